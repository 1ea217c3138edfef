// Stand-in for the host (Minecraft): the six block faces (a capability's side; null means "no side").
package net.minecraft.util;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
