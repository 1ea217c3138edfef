// Stand-in for the host (Minecraft): attribute value = base + ADDITION modifiers; nothing is saved, so permanent = transient.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;

    public ModifiableAttributeInstance(Attribute attribute) {
        this.base = attribute.getDefaultValue();
    }

    public void func_111128_a(double base) {
        this.base = base;
    }

    public AttributeModifier func_111127_a(UUID id) {
        return modifiers.get(id);
    }

    public void func_188479_b(UUID id) {
        modifiers.remove(id);
    }

    public void func_233767_b_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void func_233769_c_(AttributeModifier modifier) {
        func_233767_b_(modifier);
    }

    /**
     * Every modifier is added whatever its operation, and the sum is not clamped; the game also
     * applies multiplying operations and clamps to the attribute's range.
     */
    public double func_111126_e() {
        double value = base;
        for (AttributeModifier modifier : modifiers.values()) {
            value += modifier.func_111164_d();
        }
        return value;
    }
}
