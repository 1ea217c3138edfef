// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.util;

public class SoundEvents {
    public static final SoundEvent field_191263_gW = make("item.totem.use");
    public static final SoundEvent field_206938_K = make("block.beacon.activate");
    public static final SoundEvent field_187718_dS = make("entity.player.attack.crit");
    public static final SoundEvent field_187730_dW = make("entity.player.attack.sweep");

    private static SoundEvent make(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return new SoundEvent(id).setRegistryName(id);
    }
}
