// Stand-in for the host (Minecraft): the item renderer; records each item drawn with its transform and pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemCameraTransforms.TransformType type, int light, int overlay,
                           List<MatrixStack.Op> pose, int depth) {}

    public final List<Rendered> rendered = new ArrayList<>();

    public void func_229110_a_(ItemStack stack, ItemCameraTransforms.TransformType type, int light, int overlay,
                               MatrixStack matrixStack, IRenderTypeBuffer buffer) {
        rendered.add(new Rendered(stack, type, light, overlay, matrixStack.pose(), matrixStack.depth()));
    }
}
