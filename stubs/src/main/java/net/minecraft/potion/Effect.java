// Stand-in for the host (Minecraft): a status effect kind with its type and colour.
package net.minecraft.potion;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Effect extends ForgeRegistryEntry<Effect> {
    private final EffectType type;
    private final int color;

    protected Effect(EffectType type, int color) {
        this.type = type;
        this.color = color;
    }

    public EffectType getType() {
        return type;
    }

    public int getColor() {
        return color;
    }
}
