/*
 * Declares the mod's three items in a deferred register under the "real_knife_mod" namespace and
 * attaches it to an event bus. The RegistryObject fields stay unresolved until registration has
 * run, so calling get() on them, as CharaModeIIManager does, works only after that point.
 */
package com.callavo.realknifemod.registry;

import com.callavo.realknifemod.items.BrokenKnifeItem;
import com.callavo.realknifemod.items.RealKnifeItem;
import com.callavo.realknifemod.items.TheLocketCharaItem;

import net.minecraft.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "real_knife_mod");
    public static final RegistryObject<Item> REAL_KNIFE = ITEMS.register("real_knife", RealKnifeItem::new);
    public static final RegistryObject<Item> THE_LOCKET_CHARA = ITEMS.register("the_locket_chara", TheLocketCharaItem::new);
    public static final RegistryObject<Item> BROKEN_KNIFE = ITEMS.register("broken_knife", BrokenKnifeItem::new);

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
