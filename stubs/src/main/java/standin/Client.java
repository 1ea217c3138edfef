// Stand-in for the host (Minecraft): the integrated client's part: key presses and rendered frames.
package standin;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public final class Client {
    public static final int GLFW_PRESS = 1;
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;
    public static final IRenderTypeBuffer BUFFERS = new IRenderTypeBuffer() {};

    private Client() {
    }

    public static void pressKey(KeyBinding key) {
        key.press();
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(key.getKey(), GLFW_PRESS));
    }

    public static void renderFrame(float partialTicks) {
        PlayerEntity local = Minecraft.func_71410_x().field_71439_g;
        if (local == null) {
            return;
        }
        for (Entity entity : local.field_70170_p.getEntities()) {
            if (entity instanceof PlayerEntity player) {
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTicks, new MatrixStack(), BUFFERS, FULL_BRIGHT));
            }
        }
        for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new MatrixStack(), partialTicks, type));
        }
    }

    public static void clearRecords() {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71466_p.drawn.clear();
        mc.field_71460_t.activated.clear();
        mc.func_175599_af().rendered.clear();
        AbstractGui.FILLS.clear();
    }
}
