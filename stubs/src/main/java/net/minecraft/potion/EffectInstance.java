// Stand-in for the host (Minecraft): an effect with its remaining duration and amplifier.
package net.minecraft.potion;

public class EffectInstance {
    private final Effect effect;
    private int duration;
    private final int amplifier;

    /**
     * Ambient and visible are ignored here; Minecraft's EffectInstance keeps both flags.
     */
    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Effect func_188419_a() {
        return effect;
    }

    public int func_76459_b() {
        return duration;
    }

    public int func_76458_c() {
        return amplifier;
    }

    public boolean tickDown() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.getRegistryName() + " x" + (amplifier + 1) + " " + duration + "t";
    }
}
