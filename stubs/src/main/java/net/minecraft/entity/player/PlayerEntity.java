// Stand-in for the host (Minecraft): a player: inventory, XP level, cooldowns, messages, the player tick, attacking and using items.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SwordItem;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class PlayerEntity extends LivingEntity {
    public record Message(String text, boolean actionBar) {
    }

    public final String name;
    public final PlayerInventory field_71071_by = new PlayerInventory();
    public final List<Message> messages = new ArrayList<>();
    public int field_71068_ca;
    private final CooldownTracker cooldowns = new CooldownTracker();

    protected PlayerEntity(World world, String name) {
        super(world, 0.6F, 1.8F, 20.0);
        this.name = name;
    }

    @Override
    protected ItemStack getSlot(int index) {
        return index == 0 ? field_71071_by.func_70448_g()
                : index == 1 ? field_71071_by.field_184439_c.get(0) : field_71071_by.field_70460_b.get(index - 2);
    }

    @Override
    protected void setSlot(int index, ItemStack stack) {
        if (index == 0) {
            field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        } else if (index == 1) {
            field_71071_by.field_184439_c.set(0, stack);
        } else {
            field_71071_by.field_70460_b.set(index - 2, stack);
        }
    }

    @Override
    public void tick() {
        field_70173_aa++;
        field_70760_ar = field_70761_aq;
        field_70172_ad = Math.max(0, field_70172_ad - 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        tickCurios();
        for (List<ItemStack> slots : List.of(field_71071_by.field_70462_a, field_71071_by.field_70460_b,
                field_71071_by.field_184439_c)) {
            for (int i = 0; i < slots.size(); i++) {
                ItemStack stack = slots.get(i);
                if (!stack.func_190926_b()) {
                    boolean selected = slots == field_71071_by.field_70462_a && i == field_71071_by.field_70461_c;
                    stack.func_77973_b().func_77663_a(stack, field_70170_p, this, i, selected);
                }
            }
        }
        tickUsingItem();
        tickEffects();
        cooldowns.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public CooldownTracker func_184811_cZ() {
        return cooldowns;
    }

    public void func_146105_b(ITextComponent text, boolean actionBar) {
        messages.add(new Message(text.getString(), actionBar));
    }

    /**
     * Damage here is 1 plus a sword's own damage, with no attack cooldown scaling, critical hits,
     * enchantments or attack event that the game's attack applies.
     */
    public void attack(Entity target) {
        ItemStack held = func_184614_ca();
        Item item = held.func_77973_b();
        float damage = 1.0F + (item instanceof SwordItem sword ? sword.getDamage() : 0.0F);
        if (target instanceof LivingEntity living && living.func_70097_a(DamageSource.func_76365_a(this), damage)) {
            item.func_77644_a(held, living, this);
        }
    }

    /**
     * Unlike the game's server-side item use, an item on cooldown is not refused here, so its use
     * method still runs.
     */
    public ActionResultType useItem(Hand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        return func_184586_b(hand).func_77973_b().func_77659_a(field_70170_p, this, hand).func_188397_a();
    }
}
