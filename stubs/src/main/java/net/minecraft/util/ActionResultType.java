// Stand-in for the host (Minecraft): the outcome of using an item.
package net.minecraft.util;

public enum ActionResultType {
    SUCCESS, CONSUME, PASS, FAIL
}
