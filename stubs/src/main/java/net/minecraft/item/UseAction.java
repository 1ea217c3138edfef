// Stand-in for the host (Minecraft): how an item is held while in use.
package net.minecraft.item;

public enum UseAction {
    NONE, SPEAR
}
