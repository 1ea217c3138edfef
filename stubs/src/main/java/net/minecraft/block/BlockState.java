// Stand-in for the host (Minecraft): the state of a block (no blocks are modelled).
package net.minecraft.block;

public class BlockState {
}
