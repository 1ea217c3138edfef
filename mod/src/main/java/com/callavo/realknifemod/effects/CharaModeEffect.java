/*
 * Defines a beneficial status effect that has no behaviour of its own beyond its colour.
 */
package com.callavo.realknifemod.effects;

import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;

public class CharaModeEffect extends Effect {
    public CharaModeEffect() {
        super(EffectType.BENEFICIAL, 0xFF0000); // Красный цвет
    }
}
