// Stand-in for the host (Minecraft): an amount added to an attribute, known by its UUID.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double func_111164_d() {
        return amount;
    }

    public enum Operation {
        ADDITION
    }
}
