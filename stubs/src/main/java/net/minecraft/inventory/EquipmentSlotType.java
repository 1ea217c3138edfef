// Stand-in for the host (Minecraft): the hand and armour slots of an entity.
package net.minecraft.inventory;

public enum EquipmentSlotType {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
