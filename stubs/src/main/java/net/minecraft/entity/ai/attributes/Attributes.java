// Stand-in for the host (Minecraft): the attributes living entities have.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    public static final Attribute field_233818_a_ = new Attribute("generic.max_health", 20);
    public static final Attribute field_233826_i_ = new Attribute("generic.armor", 0);
    public static final Attribute field_233827_j_ = new Attribute("generic.armor_toughness", 0);
    public static final Attribute field_233825_h_ = new Attribute("generic.attack_speed", 4);
}
