package com.callavo.realknifemod.registry;

import com.callavo.realknifemod.items.RealKnifeItem;
import com.callavo.realknifemod.items.TheLocketCharaItem;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    /**
     * Entries exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "real_knife_mod");
    /**
     * Registry names are stored in saved worlds, so renaming one orphans existing items.
     */
    public static final RegistryObject<Item> REAL_KNIFE = ITEMS.register("real_knife", RealKnifeItem::new);
    public static final RegistryObject<Item> THE_LOCKET_CHARA = ITEMS.register("the_locket_chara", TheLocketCharaItem::new);
}
