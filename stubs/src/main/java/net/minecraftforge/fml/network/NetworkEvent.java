// Stand-in for the host (Forge): network message context handed to a message handler.
package net.minecraftforge.fml.network;

import net.minecraft.entity.player.ServerPlayerEntity;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayerEntity sender;
        private boolean packetHandled;

        public Context(ServerPlayerEntity sender) {
            this.sender = sender;
        }

        /**
         * Runs the work at once here; Forge hands it to the main thread.
         */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public ServerPlayerEntity getSender() {
            return sender;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
