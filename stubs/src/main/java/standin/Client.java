// Stand-in for the host (Minecraft): the integrated client's part: key presses and rendered frames.
package standin;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;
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
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;
    public static final IRenderTypeBuffer BUFFERS = new IRenderTypeBuffer() {};
    // The pose stack of each player render, kept after the frame (a balanced render leaves depth 0).
    public static final List<MatrixStack> PLAYER_POSES = new ArrayList<>();

    private Client() {
    }

    public static void pressKey(KeyBinding key) {
        key.press();
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(key.getKey()));
    }

    public static void renderFrame(float partialTicks) {
        PlayerEntity local = Minecraft.func_71410_x().field_71439_g;
        if (local == null) {
            return;
        }
        for (Entity entity : local.field_70170_p.getEntities()) {
            if (entity instanceof PlayerEntity player) {
                // A fresh pose stack per player, where the game passes its shared world-render
                // stack.
                MatrixStack pose = new MatrixStack();
                PLAYER_POSES.add(pose);
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTicks, pose, BUFFERS, FULL_BRIGHT));
            }
        }
        // Every element type gets a Post event each frame, where the game skips elements it does
        // not draw.
        for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new MatrixStack(), type));
        }
    }

    public static void clearRecords() {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71466_p.drawn.clear();
        mc.field_71460_t.activated.clear();
        mc.func_175599_af().rendered.clear();
        AbstractGui.FILLS.clear();
        PLAYER_POSES.clear();
    }
}
