// Stand-in for the host (Forge): inter-mod messages, queued until the loader hands them to their target.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> thing) {
    }

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    public static synchronized boolean sendTo(String modId, String method, Supplier<?> thing) {
        if (!ModList.get().isLoaded(modId)) {
            return false;
        }
        QUEUE.add(new IMCMessage(ModLoadingContext.get().activeModId, modId, method, thing));
        return true;
    }

    /**
     * Returns the drained messages as a List, where Forge's getMessages returns a Stream.
     */
    public static synchronized List<IMCMessage> getMessages(String modId) {
        List<IMCMessage> out = new ArrayList<>();
        QUEUE.removeIf(m -> m.modId().equals(modId) && out.add(m));
        return out;
    }
}
