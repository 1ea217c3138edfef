// Stand-in for the host (Forge): fired when a player is rendered; Post comes after the player model.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge, where this extends PlayerEvent and also passes the PlayerRenderer, the stub keeps
 * only player, partial tick, matrices, buffers and light.
 */
public class RenderPlayerEvent extends Event {
    private final PlayerEntity player;
    private final float partialRenderTick;
    private final MatrixStack matrixStack;
    private final IRenderTypeBuffer buffers;
    private final int light;

    public RenderPlayerEvent(PlayerEntity player, float partialRenderTick, MatrixStack matrixStack,
                             IRenderTypeBuffer buffers, int light) {
        this.player = player;
        this.partialRenderTick = partialRenderTick;
        this.matrixStack = matrixStack;
        this.buffers = buffers;
        this.light = light;
    }

    public PlayerEntity getPlayer() {
        return player;
    }

    public float getPartialRenderTick() {
        return partialRenderTick;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    public IRenderTypeBuffer getBuffers() {
        return buffers;
    }

    public int getLight() {
        return light;
    }

    public static class Post extends RenderPlayerEvent {
        public Post(PlayerEntity player, float partialRenderTick, MatrixStack matrixStack,
                    IRenderTypeBuffer buffers, int light) {
            super(player, partialRenderTick, matrixStack, buffers, light);
        }
    }
}
