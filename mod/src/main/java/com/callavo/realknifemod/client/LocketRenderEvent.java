/*
 * After each player is rendered on the client, checks whether they have the locket equipped in a
 * Curios slot and, if so, draws that stack in front of their chest. The pose matrix is pushed,
 * turned to the body's yaw, moved to chest height, pushed further forward when the chest armor
 * slot is filled, flipped, scaled down and then popped once the item is drawn.
 */
package com.callavo.realknifemod.client;

import com.callavo.realknifemod.registry.ModItems;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The annotation registers the static handlers on the Forge event bus for this mod id, on the
 * client side only.
 */
@Mod.EventBusSubscriber(modid = "real_knife_mod", value = Dist.CLIENT)
public class LocketRenderEvent {

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        PlayerEntity player = event.getPlayer();

        // Отрисовка медальона на игроке
        CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
                .ifPresent(result -> {
                    // The right element of the found result is the equipped stack itself, and that
                    // stack is what gets drawn.
                    ItemStack locketStack = result.getRight();
                    MatrixStack matrixStack = event.getMatrixStack();
                    IRenderTypeBuffer buffer = event.getBuffers();

                    // Must stay paired with the pop at the end, or these transforms would carry
                    // into later rendering in the same frame.
                    matrixStack.func_227860_a_(); // push -> func_227860_a_

                    // Поворачиваем по направлению тела с учетом partialTicks
                    float partialTicks = event.getPartialRenderTick();
                    float bodyYaw = MathHelper.func_219799_g(partialTicks,
                            player.field_70760_ar, player.field_70761_aq);
                    // Rotating by 180 minus the body yaw puts the following offsets in the body's
                    // frame; at a yaw of 90 the turn is 90 degrees.
                    matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - bodyYaw)); // rotationDegrees -> func_229187_a_

                    // Проверяем надета ли нагрудник
                    boolean hasChestplate = !player.func_184582_a(EquipmentSlotType.CHEST).func_190926_b();

                    // Позиция перед грудью - по центру
                    double x = 0.0;
                    double y = 1.25;
                    // With a chest piece the locket sits 0.06 further forward (-0.18 instead of
                    // -0.12), so it stays outside the armor layer.
                    double z = hasChestplate ? -0.18 : -0.12;

                    matrixStack.func_227861_a_(x, y, z);

                    // Поворот предмета
                    matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F));
                    matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(0.0F));
                    // Scaling comes after the translation, so the chest offset is not shrunk; the
                    // item is drawn at 18% of its FIXED size.
                    matrixStack.func_227862_a_(0.18F, 0.18F, 0.18F); // scale -> func_227862_a_

                    // Отрисовка медальона
                    ItemRenderer itemRenderer = Minecraft.func_71410_x().func_175599_af(); // getItemRenderer -> func_175599_af
                    // The event's light value lights the locket like the player, and NO_OVERLAY
                    // adds no hurt tint.
                    itemRenderer.func_229110_a_( // renderItem -> func_229110_a_
                        locketStack,
                        ItemCameraTransforms.TransformType.FIXED,
                        event.getLight(),
                        OverlayTexture.field_229196_a_, // NO_OVERLAY -> field_229196_a_
                        matrixStack,
                        buffer
                    );

                    matrixStack.func_227865_b_(); // pop -> func_227865_b_
                });
    }
}
