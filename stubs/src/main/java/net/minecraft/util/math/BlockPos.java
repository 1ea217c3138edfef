// Stand-in for the host (Minecraft): the integer position of a block.
package net.minecraft.util.math;

public class BlockPos {
}
