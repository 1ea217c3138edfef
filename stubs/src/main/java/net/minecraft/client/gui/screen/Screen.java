// Stand-in for the host (Minecraft): an open GUI screen (none while playing).
package net.minecraft.client.gui.screen;

public class Screen {
}
