// Stand-in for the host (Minecraft): a count of one item with a damage value and an optional tag.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;

public final class ItemStack {
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack field_190927_a = new ItemStack(AIR, 0);

    private final Item item;
    private final int count;
    private int damage;
    private CompoundNBT tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item == null ? AIR : item;
        this.count = count;
    }

    public Item func_77973_b() {
        return func_190926_b() ? AIR : item;
    }

    public boolean func_190926_b() {
        return item == AIR || count <= 0;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public int func_77952_i() {
        return damage;
    }

    public void func_196085_b(int damage) {
        this.damage = Math.max(0, damage);
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    public CompoundNBT func_77978_p() {
        return tag;
    }

    public void func_77982_d(CompoundNBT tag) {
        this.tag = tag;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public int func_77988_m() {
        return func_77973_b().func_77626_a(this);
    }

    /**
     * Only the name and the item's own lines are gathered; the game's tooltip also adds lines such
     * as enchantments and attribute modifiers.
     */
    public List<String> getTooltipLines() {
        List<ITextComponent> lines = new ArrayList<>();
        lines.add(func_77973_b().func_200295_i(this));
        func_77973_b().func_77624_a(this, null, lines, ITooltipFlag.TooltipFlags.NORMAL);
        return lines.stream().map(ITextComponent::getString).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + (func_190926_b() ? "air" : item.getRegistryName());
    }
}
