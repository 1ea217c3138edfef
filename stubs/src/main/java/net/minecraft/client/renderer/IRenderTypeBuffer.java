// Stand-in for the host (Minecraft): the render buffers handed to render events (nothing is really drawn).
package net.minecraft.client.renderer;

public interface IRenderTypeBuffer {
}
