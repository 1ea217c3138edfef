// Stand-in for Curios: finds a worn curio among the entity's equipped slots.
package top.theillusivec4.curios.api.type.util;

import java.util.Map;
import java.util.Optional;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.apache.commons.lang3.tuple.ImmutableTriple;

/**
 * Returns the first worn match with slot index always 0, unlike Curios, which reports the real
 * index.
 */
public interface ICuriosHelper {
    default Optional<ImmutableTriple<String, Integer, ItemStack>> findEquippedCurio(Item item, LivingEntity entity) {
        for (Map.Entry<String, ItemStack> slot : entity.curios.entrySet()) {
            if (!slot.getValue().func_190926_b() && slot.getValue().func_77973_b() == item) {
                return Optional.of(ImmutableTriple.of(slot.getKey(), 0, slot.getValue()));
            }
        }
        return Optional.empty();
    }
}
