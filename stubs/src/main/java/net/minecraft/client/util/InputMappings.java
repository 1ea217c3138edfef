// Stand-in for the host (Minecraft): the kinds of input a key binding can name.
package net.minecraft.client.util;

public class InputMappings {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
