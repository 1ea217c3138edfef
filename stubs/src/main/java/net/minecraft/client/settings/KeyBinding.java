// Stand-in for the host (Minecraft): a key binding; the host queues presses, func_151468_f consumes one.
package net.minecraft.client.settings;

import net.minecraft.client.util.InputMappings;

public class KeyBinding {
    private final String name;
    private final int key;
    private int queuedPresses;

    public KeyBinding(String name, InputMappings.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public boolean func_151468_f() {
        if (queuedPresses == 0) {
            return false;
        }
        queuedPresses--;
        return true;
    }

    public void press() {
        queuedPresses++;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }
}
