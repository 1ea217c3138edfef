// Stand-in for Curios: an item that acts while worn in a curio slot; defaults as Curios gives them.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;

public interface ICurioItem {
    default void curioTick(String identifier, int index, LivingEntity livingEntity, ItemStack stack) {
    }

    default void onUnequip(String identifier, int index, LivingEntity livingEntity, ItemStack stack) {
    }

    default boolean canEquip(String identifier, LivingEntity livingEntity, ItemStack stack) {
        return true;
    }

    default boolean canUnequip(String identifier, LivingEntity livingEntity, ItemStack stack) {
        return true;
    }
}
