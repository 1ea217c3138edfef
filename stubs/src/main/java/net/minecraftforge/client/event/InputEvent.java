// Stand-in for the host (Forge): input events; KeyInputEvent is fired for each key press.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
        private final int key;

        public KeyInputEvent(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }
}
