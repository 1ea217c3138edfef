// Stand-in for the host (Minecraft): the vanilla effects the mod applies, named minecraft:<name>.
package net.minecraft.potion;

import net.minecraft.util.ResourceLocation;

public class Effects {
    public static final Effect field_76420_g = make("strength");
    public static final Effect field_76424_c = make("speed");
    public static final Effect field_76429_m = make("resistance");
    public static final Effect field_76428_l = make("regeneration");
    public static final Effect field_76444_x = make("absorption");

    private static Effect make(String name) {
        return new Effect(EffectType.BENEFICIAL, 0xFFFFFF).setRegistryName(new ResourceLocation("minecraft", name));
    }
}
