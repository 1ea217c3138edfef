// Stand-in for the host (Minecraft): a living entity: health, attributes, effects, hands and armour, item use, hurt (with hurt-resistance, armour and Resistance) and death, worn curios.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public abstract class LivingEntity extends Entity {
    public final Map<String, ItemStack> curios = new LinkedHashMap<>();
    public final List<Hand> swings = new ArrayList<>();
    public float field_70760_ar;
    public float field_70761_aq;
    private final Map<Attribute, ModifiableAttributeInstance> attributes = new HashMap<>();
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlotType.values().length];
    private float health;
    private float lastHurt;
    protected ItemStack useItem = ItemStack.field_190927_a;
    protected Hand useHand = Hand.MAIN_HAND;
    protected int useItemRemaining;

    protected LivingEntity(World world, float width, float height, double maxHealth) {
        super(world, width, height);
        for (Attribute attribute : List.of(Attributes.field_233818_a_, Attributes.field_233826_i_,
                Attributes.field_233827_j_, Attributes.field_233825_h_)) {
            attributes.put(attribute, new ModifiableAttributeInstance(attribute));
        }
        attributes.get(Attributes.field_233818_a_).func_111128_a(maxHealth);
        health = (float) maxHealth;
        Arrays.fill(equipment, ItemStack.field_190927_a);
    }

    /**
     * The game's tick also moves the entity and runs its AI and item use; here it only advances
     * counters, curios and effects.
     */
    public void tick() {
        field_70173_aa++;
        field_70760_ar = field_70761_aq;
        field_70172_ad = Math.max(0, field_70172_ad - 1);
        tickCurios();
        tickEffects();
    }

    protected void tickCurios() {
        for (Map.Entry<String, ItemStack> slot : new ArrayList<>(curios.entrySet())) {
            if (slot.getValue().func_77973_b() instanceof ICurioItem curio) {
                curio.curioTick(slot.getKey(), 0, this, slot.getValue());
            }
        }
    }

    protected void tickEffects() {
        // Effects only count down and are dropped when expired; the game's effect tick also
        // applies the effect, such as Poison's damage.
        effects.values().removeIf(effect -> !effect.tickDown());
    }

    public float func_110143_aJ() {
        return health;
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(health, func_110138_aP()));
    }

    public float func_110138_aP() {
        return (float) attributes.get(Attributes.field_233818_a_).func_111126_e();
    }

    @Nullable
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return attributes.get(attribute);
    }

    public boolean func_195064_c(EffectInstance effect) {
        EffectInstance old = effects.get(effect.func_188419_a());
        // A weaker or shorter effect is simply dropped here, while the game's update keeps it as a
        // hidden effect that resumes after the stronger one ends.
        if (old == null || effect.func_76458_c() > old.func_76458_c()
                || effect.func_76458_c() == old.func_76458_c() && effect.func_76459_b() > old.func_76459_b()) {
            effects.put(effect.func_188419_a(), effect);
            return true;
        }
        return false;
    }

    @Nullable
    public EffectInstance func_70660_b(Effect effect) {
        return effects.get(effect);
    }

    protected ItemStack getSlot(int index) {
        return equipment[index];
    }

    protected void setSlot(int index, ItemStack stack) {
        equipment[index] = stack;
    }

    public ItemStack func_184582_a(EquipmentSlotType slot) {
        return getSlot(slot.ordinal());
    }

    public void setItemSlot(EquipmentSlotType slot, ItemStack stack) {
        setSlot(slot.ordinal(), stack);
    }

    public ItemStack func_184586_b(Hand hand) {
        return getSlot(hand == Hand.MAIN_HAND ? 0 : 1);
    }

    public void setItemInHand(Hand hand, ItemStack stack) {
        setSlot(hand == Hand.MAIN_HAND ? 0 : 1, stack);
    }

    public ItemStack func_184614_ca() {
        return func_184586_b(Hand.MAIN_HAND);
    }

    public ItemStack func_184592_cb() {
        return func_184586_b(Hand.OFF_HAND);
    }

    public void func_226292_a_(Hand hand, boolean updateSelf) {
        swings.add(hand);
    }

    public void func_184598_c(Hand hand) {
        ItemStack stack = func_184586_b(hand);
        if (!stack.func_190926_b() && !func_184587_cr()) {
            useItem = stack;
            useHand = hand;
            useItemRemaining = stack.func_77988_m();
        }
    }

    public boolean func_184587_cr() {
        return !useItem.func_190926_b();
    }

    public ItemStack func_184607_cu() {
        return useItem;
    }

    public int func_184605_cv() {
        return useItemRemaining;
    }

    protected void tickUsingItem() {
        // Running out only stops the use here; the game first finishes it, calling the item's
        // use-finished hook.
        if (func_184587_cr() && (func_184586_b(useHand) != useItem || --useItemRemaining <= 0)) {
            stopUsingItem();
        }
    }

    public void releaseUsingItem() {
        useItem.func_77973_b().func_77615_a(useItem, field_70170_p, this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.field_190927_a;
        useItemRemaining = 0;
    }

    /**
     * Unlike the game, absorption hearts, enchantment protection and shield blocking never reduce
     * the damage here, and only the hurt-resistance window, armour and Resistance do.
     */
    public boolean func_70097_a(DamageSource source, float amount) {
        if (dead) {
            return false;
        }
        // Hurt-resistance: inside the window only the excess over the last landed hit is dealt.
        float dealt = amount;
        if (field_70172_ad > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            dealt = amount - lastHurt;
        } else {
            field_70172_ad = 20;
        }
        lastHurt = amount;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        float damage = hurt.getAmount();
        float armor = (float) attributes.get(Attributes.field_233826_i_).func_111126_e();
        float toughness = (float) attributes.get(Attributes.field_233827_j_).func_111126_e();
        damage *= 1 - Math.min(20, Math.max(armor / 5, armor - damage / (2 + toughness / 4))) / 25;
        EffectInstance resistance = effects.get(Effects.field_76429_m);
        if (resistance != null) {
            damage *= Math.max(0, 1 - 0.2F * (resistance.func_76458_c() + 1));
        }
        LivingDamageEvent damaged = new LivingDamageEvent(this, damage);
        if (MinecraftForge.EVENT_BUS.post(damaged)) {
            return false;
        }
        func_70606_j(health - damaged.getAmount());
        if (health <= 0.0F && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            dead = true;
        }
        return true;
    }
}
