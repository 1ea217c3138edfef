/*
 * Defers creation of the chara_mode CharaModeEffect to Forge's potion registry under the
 * real_knife_mod namespace; EFFECTS must be attached to the mod event bus for CHARA_MODE to
 * resolve.
 */
package com.callavo.realknifemod.registry;

import com.callavo.realknifemod.effects.CharaModeEffect;

import net.minecraft.potion.Effect;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEffects {
    public static final DeferredRegister<Effect> EFFECTS = DeferredRegister.create(ForgeRegistries.POTIONS, "real_knife_mod");
    public static final RegistryObject<Effect> CHARA_MODE = EFFECTS.register("chara_mode", CharaModeEffect::new);
}
