/*
 * Draws up to three stacked HUD panels in the bottom-left corner on each full overlay pass: the
 * Determined Rush timer or cooldown, the Determination Strike charge while the real knife is in
 * use, and the Chara Mode II countdown. onRenderGameOverlay is the only entry point and calls the
 * three panel methods in a fixed order. Each panel shares one layout of a title line, a framed bar
 * 120 px wide and 7 px high 11 px below it, and an optional label under the bar. The Rush panel
 * reads the tick counts held in DeterminedRushClientData. The Chara panel keeps its own remembered
 * maximum between frames so that its bar can show a fraction.
 */
package com.callavo.realknifemod.client;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod", value = Dist.CLIENT)
public class CharaModeIIHudOverlay extends AbstractGui {

    /**
     * Largest remaining duration seen since the Chara Mode II effect last appeared, used as the
     * bar's full length; zero means nothing is remembered and the next frame starts fresh.
     */
    private static int rememberedCharaModeIIMaxTicks = 0;

    @SubscribeEvent
    public static void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // The overlay event fires for many element types each frame, so drawing only on ALL keeps
        // the panels from being drawn more than once per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();

        // With no player, or with this options flag set, both stored states are reset so that a
        // stale bar or an old maximum cannot show up once drawing resumes.
        if (minecraft.field_71439_g == null || minecraft.field_71474_y.field_74319_N) {
            rememberedCharaModeIIMaxTicks = 0;
            DeterminedRushClientData.clear();
            return;
        }

        PlayerEntity player = minecraft.field_71439_g;

        renderDeterminedRushHudIfNeeded(event.getMatrixStack(), minecraft);
        renderDeterminationStrikeChargeIfActive(event.getMatrixStack(), minecraft, player);
        renderCharaModeIIHudIfActive(event.getMatrixStack(), minecraft, player);
    }

    /**
     * Shows the active timer when one is running and otherwise the cooldown, never both; with both
     * counts at zero it draws nothing.
     */
    private static void renderDeterminedRushHudIfNeeded(MatrixStack matrixStack, Minecraft minecraft) {
        int active = DeterminedRushClientData.getActiveTicks();
        int cooldown = DeterminedRushClientData.getCooldownTicks();

        if (active <= 0 && cooldown <= 0) {
            return;
        }

        FontRenderer font = minecraft.field_71466_p;
        int screenHeight = minecraft.func_228018_at_().func_198087_p();

        int x = 8;
        // Highest of the three panels: 26 px above the strike panel at -96, which is itself 26 px
        // above the Chara panel at -70.
        int y = screenHeight - 122;
        int barWidth = 120;
        int barHeight = 7;

        if (active > 0) {
            int maxTicks = ModConfig.DETERMINED_RUSH_DURATION_TICKS.get();
            float percent = 0F;

            // A config value of zero or less leaves the fraction at 0 instead of dividing by zero,
            // so the bar stays empty.
            if (maxTicks > 0) {
                percent = (float) active / maxTicks;
            }

            // The clamp keeps the fill inside the frame when the received count is larger than the
            // current config maximum.
            percent = clamp(percent);

            String title = "Determined Rush: " + formatTicks(active);
            font.func_238421_b_(matrixStack, title, x, y, 0xFFFF7744);

            int barX = x;
            int barY = y + 11;

            func_238467_a_(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xAA000000);
            func_238467_a_(matrixStack, barX, barY, barX + barWidth, barY + barHeight, 0xAA331100);

            // Example: 100 active ticks out of a 200-tick duration gives 0.5, and 120 * 0.5 fills
            // 60 px.
            int filled = (int) (barWidth * percent);
            func_238467_a_(matrixStack, barX, barY, barX + filled, barY + barHeight, 0xFFFF5522);

            font.func_238421_b_(matrixStack, "Rush", barX + 2, barY + 10, 0xFFFFAA55);
            // Returning here is what hides the cooldown panel for as long as the rush is active.
            return;
        }

        if (cooldown > 0) {
            int maxCooldown = ModConfig.DETERMINED_RUSH_COOLDOWN_TICKS.get();
            float percent = 0F;

            if (maxCooldown > 0) {
                percent = (float) cooldown / maxCooldown;
            }

            percent = clamp(percent);

            String title = "Determined Rush CD: " + formatTicks(cooldown);
            font.func_238421_b_(matrixStack, title, x, y, 0xFFAAAAAA);

            int barX = x;
            int barY = y + 11;

            func_238467_a_(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xAA000000);
            func_238467_a_(matrixStack, barX, barY, barX + barWidth, barY + barHeight, 0xAA222222);

            int filled = (int) (barWidth * percent);
            func_238467_a_(matrixStack, barX, barY, barX + filled, barY + barHeight, 0xFF666666);
        }
    }

    /**
     * The panel is shown only while the effect exists with func_76458_c() of at least 1. Otherwise
     * the remembered maximum is reset, so the next activation measures its own length.
     */
    private static void renderCharaModeIIHudIfActive(MatrixStack matrixStack, Minecraft minecraft, PlayerEntity player) {
        EffectInstance effect = player.func_70660_b(ModEffects.CHARA_MODE.get());

        if (effect == null || effect.func_76458_c() < 1) {
            rememberedCharaModeIIMaxTicks = 0;
            return;
        }

        int current = effect.func_76459_b();

        if (current <= 0) {
            rememberedCharaModeIIMaxTicks = 0;
            return;
        }

        // The maximum only grows, so if the effect is reapplied with a longer duration the bar
        // refills against the new, longer value.
        if (current > rememberedCharaModeIIMaxTicks) {
            rememberedCharaModeIIMaxTicks = current;
        }

        if (rememberedCharaModeIIMaxTicks <= 0) {
            rememberedCharaModeIIMaxTicks = current;
        }

        FontRenderer font = minecraft.field_71466_p;
        int screenHeight = minecraft.func_228018_at_().func_198087_p();

        int x = 8;
        int y = screenHeight - 70;
        int barWidth = 120;
        int barHeight = 7;

        String title = "Chara Mode II: " + formatTicks(current);

        font.func_238421_b_(matrixStack, title, x, y, 0xFFFF5555);

        int barX = x;
        int barY = y + 11;

        func_238467_a_(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xAA000000);
        func_238467_a_(matrixStack, barX, barY, barX + barWidth, barY + barHeight, 0xAA330000);

        float percent = 0F;

        if (rememberedCharaModeIIMaxTicks > 0) {
            // Example: first seen at 600 ticks, so the maximum is 600; at 300 ticks the fraction
            // is 0.5 and 60 px are filled.
            percent = (float) current / rememberedCharaModeIIMaxTicks;
        }

        percent = clamp(percent);

        int filled = (int) (barWidth * percent);

        func_238467_a_(matrixStack, barX, barY, barX + filled, barY + barHeight, 0xFFFF2222);

        font.func_238421_b_(matrixStack, "Awakened", barX + 2, barY + 10, 0xFFAA0000);
    }

    /**
     * Shown only while the feature is enabled in config and the player is actively using an item
     * that is the real knife. Any other item, or no use in progress, draws nothing.
     */
    private static void renderDeterminationStrikeChargeIfActive(MatrixStack matrixStack, Minecraft minecraft, PlayerEntity player) {
        if (!ModConfig.ENABLE_DETERMINATION_STRIKE.get()) {
            return;
        }

        if (!player.func_184587_cr()) {
            return;
        }

        ItemStack using = player.func_184607_cu();

        if (using.func_190926_b()) {
            return;
        }

        if (using.func_77973_b() != ModItems.REAL_KNIFE.get()) {
            return;
        }

        FontRenderer font = minecraft.field_71466_p;
        int screenHeight = minecraft.func_228018_at_().func_198087_p();

        int maxCharge = ModConfig.DETERMINATION_STRIKE_MAX_CHARGE_TICKS.get();
        int total = using.func_77988_m();
        int remaining = player.func_184605_cv();
        // The charge is the number of ticks the item has been in use: the stack's full use count
        // minus what is left.
        int charged = total - remaining;

        if (charged < 0) {
            charged = 0;
        }

        // Holding the item past the configured maximum does not overfill the bar. Example:
        // maxCharge 40 and 20 ticks held give 0.5, shown as "50%", with 60 px filled.
        if (charged > maxCharge) {
            charged = maxCharge;
        }

        float percent = 0F;

        if (maxCharge > 0) {
            percent = (float) charged / maxCharge;
        }

        percent = clamp(percent);

        // The cast truncates, so "READY" appears only at a full charge; 0.999 shows as 99%.
        int percentInt = (int) (percent * 100F);

        int x = 8;
        int y = screenHeight - 96;
        int barWidth = 120;
        int barHeight = 7;

        String title;

        if (percentInt >= 100) {
            title = "Determination Strike: READY";
        } else {
            title = "Determination Strike: " + percentInt + "%";
        }

        font.func_238421_b_(matrixStack, title, x, y, 0xFFFFAA00);

        int barX = x;
        int barY = y + 11;

        func_238467_a_(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xAA000000);
        func_238467_a_(matrixStack, barX, barY, barX + barWidth, barY + barHeight, 0xAA332200);

        int filled = (int) (barWidth * percent);
        func_238467_a_(matrixStack, barX, barY, barX + filled, barY + barHeight, 0xFFFFAA00);
    }

    /**
     * Limits a fraction to the range 0 to 1 so that bar fills stay between 0 and barWidth.
     */
    private static float clamp(float value) {
        if (value < 0F) {
            return 0F;
        }

        if (value > 1F) {
            return 1F;
        }

        return value;
    }

    /**
     * Converts game ticks at 20 per second, truncating partial seconds. Example: 1500 ticks is 75
     * seconds, shown as 1 minute and 15 seconds, while 39 ticks shows as 1 second.
     */
    private static String formatTicks(int ticks) {
        int seconds = ticks / 20;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (minutes > 0) {
            return minutes + " мин " + remainingSeconds + " сек";
        }

        return remainingSeconds + " сек";
    }
}
