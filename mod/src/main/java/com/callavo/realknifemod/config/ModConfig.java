/*
 * Declares the mod's common Forge configuration. A static initializer builds one ForgeConfigSpec
 * whose named sections hold toggles, tick durations, energy amounts and two per-LV damage tables,
 * and it keeps a handle to each value in a public static final field. The handles are filled in
 * the same pass that builds the spec, and COMMON_CONFIG is assigned only after every value is
 * defined, so the built spec contains all of them. Other code reads current values through each
 * handle's get(). The two lookup methods turn an LV into a damage figure from the Real Knife or
 * Broken Knife table, and any LV outside 0..19 falls through to the 20-plus entry.
 */
package com.callavo.realknifemod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    /**
     * The built spec that holds every value below; it is the object handed to Forge so these
     * values are backed by a config file. It is assigned last in the static block, after all
     * defines.
     */
    public static final ForgeConfigSpec COMMON_CONFIG;

    /**
     * Switches read from the "General" section. Each handle returns the value currently loaded
     * from the file, not a copy taken at class load.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_UNDERTALECRAFT_LV;
    public static final ForgeConfigSpec.BooleanValue ENABLE_LEVEL_SCALING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CHARA_MODE_BONUS;

    /**
     * One handle per LV for the Real Knife damage table, read only through getDamageForLV. Slots 0
     * to 19 are exact levels, and the 20-plus slot is the fallback for every other LV.
     */
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_0;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_1;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_2;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_3;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_4;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_5;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_6;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_7;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_8;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_9;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_10;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_11;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_12;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_13;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_14;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_15;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_16;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_17;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_18;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_19;
    public static final ForgeConfigSpec.IntValue DAMAGE_LV_20_PLUS;

    /**
     * Two Chara Mode damage settings. One is a bonus used below LV 20, and the other is a damage
     * value used at LV 20 or higher.
     */
    public static final ForgeConfigSpec.IntValue CHARA_MODE_BONUS;
    public static final ForgeConfigSpec.IntValue CHARA_MODE_LV_20_PLUS_DAMAGE;

    /**
     * Toggle and cooldown for the low-HP Determination effect of The Locket Chara, in the "Locket"
     * section.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_LOCKET_DETERMINATION;
    public static final ForgeConfigSpec.IntValue DETERMINATION_COOLDOWN_TICKS;

    /**
     * Death-save toggle and cooldown, kept in the same "Locket" section as the Determination pair
     * above.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_DEATH_SAVE;
    public static final ForgeConfigSpec.IntValue DEATH_SAVE_COOLDOWN_TICKS;

    /**
     * Chara Mode II settings: two tick lengths and two switches that govern the Chara Soul
     * requirement with and without Undercraft.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_CHARA_MODE_II;
    public static final ForgeConfigSpec.IntValue CHARA_MODE_II_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue CHARA_MODE_II_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_CHARA_SOUL_FOR_CHARA_MODE_II;
    public static final ForgeConfigSpec.BooleanValue ALLOW_CHARA_MODE_II_WITHOUT_UNDERCRAFT;

    /**
     * Last Breath settings: a toggle plus one duration in ticks for each of four effects.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_LAST_BREATH;
    public static final ForgeConfigSpec.IntValue LAST_BREATH_REGENERATION_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue LAST_BREATH_RESISTANCE_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue LAST_BREATH_SPEED_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue LAST_BREATH_ABSORPTION_DURATION_TICKS;

    /**
     * Determination Energy settings: the cap, the gain for each kind of event, and the interval
     * between low-HP gains.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_DETERMINATION_ENERGY;
    public static final ForgeConfigSpec.IntValue MAX_DETERMINATION_ENERGY;
    public static final ForgeConfigSpec.IntValue DETERMINATION_GAIN_ON_REAL_KNIFE_HIT;
    public static final ForgeConfigSpec.IntValue DETERMINATION_GAIN_ON_REAL_KNIFE_KILL;
    public static final ForgeConfigSpec.IntValue DETERMINATION_GAIN_ON_TAKE_DAMAGE;
    public static final ForgeConfigSpec.IntValue DETERMINATION_GAIN_ON_LOW_HP;
    public static final ForgeConfigSpec.IntValue DETERMINATION_GAIN_ON_DEATH_SAVE;
    public static final ForgeConfigSpec.IntValue DETERMINATION_LOW_HP_INTERVAL_TICKS;

    /**
     * Settings for the automatic Chara Mode II that is tied to reaching maximum Determination
     * Energy, kept in the same config section as the energy values.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_AUTO_CHARA_MODE_ON_MAX_DETERMINATION;
    public static final ForgeConfigSpec.BooleanValue AUTO_CHARA_MODE_IGNORES_COOLDOWN;
    public static final ForgeConfigSpec.IntValue AUTO_CHARA_MODE_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue TEMPORARY_LV_ON_MAX_DETERMINATION;

    /**
     * Determination Strike settings: the charge window, range, damage span, knockback and
     * cooldown.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_DETERMINATION_STRIKE;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_MAX_CHARGE_TICKS;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_MIN_CHARGE_TICKS;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_RANGE_BLOCKS;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_MIN_BONUS_DAMAGE;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_MAX_BONUS_DAMAGE;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_KNOCKBACK;
    public static final ForgeConfigSpec.IntValue DETERMINATION_STRIKE_COOLDOWN_TICKS;

    /**
     * Determined Rush settings. The attack speed bonus is the only DoubleValue in the class, and
     * all the others are ints or booleans.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_DETERMINED_RUSH;
    public static final ForgeConfigSpec.IntValue DETERMINED_RUSH_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue DETERMINED_RUSH_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue DETERMINED_RUSH_SLASH_COUNT;
    public static final ForgeConfigSpec.DoubleValue DETERMINED_RUSH_ATTACK_SPEED_BONUS;
    public static final ForgeConfigSpec.IntValue DETERMINED_RUSH_SPEED_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue DETERMINED_RUSH_PARTICLE_COUNT;

    /**
     * Broken Knife scaling switch and the second per-LV damage table, read only through
     * getBrokenKnifeDamageForLV.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_BROKEN_KNIFE_SCALING;

    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_0;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_1;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_2;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_3;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_4;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_5;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_6;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_7;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_8;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_9;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_10;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_11;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_12;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_13;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_14;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_15;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_16;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_17;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_18;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_19;
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_DAMAGE_LV_20_PLUS;

    /**
     * Broken Knife bonuses and the awakened LV 20-plus value, defined after the table in the
     * "Broken Knife" section.
     */
    public static final ForgeConfigSpec.IntValue BROKEN_KNIFE_LOCKET_BONUS;
    public static final ForgeConfigSpec.IntValue AWAKENED_BROKEN_KNIFE_BONUS;
    public static final ForgeConfigSpec.IntValue AWAKENED_BROKEN_KNIFE_LV_20_PLUS_DAMAGE;

    static {
        // One builder produces the whole spec. Each push opens a named section, each pop closes
        // it, and every define returns the handle stored in the matching field.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Every push must be matched by a pop before the next push. Otherwise later keys would
        // nest inside this section and their paths in the file would change.
        b.push("General");
        // A comment() call applies only to the define that directly follows it. Defines without
        // one, such as the damage tables, get no explanation in the file.
        ENABLE_UNDERTALECRAFT_LV = b
                .comment("If true, Real Knife and Broken Knife will try to use LV from Undercraft / UndertaleCraft. If the mod is not installed, Minecraft XP level will be used.")
                .define("enableUndertaleCraftLV", true);
        ENABLE_LEVEL_SCALING = b
                .comment("If true, Real Knife damage depends on LV / XP level.")
                .define("enableLevelScaling", true);
        ENABLE_CHARA_MODE_BONUS = b
                .comment("If true, Chara Mode increases Real Knife damage when the player has The Locket Chara.")
                .define("enableCharaModeBonus", true);
        b.pop();

        // The defaults rise by 2 per level from 5 at LV0 to 35 at LV15, then go 38, 41, 45 and 50,
        // and finally jump to 9999 for the 20-plus slot. Every entry accepts 0 to 10000000.
        b.push("Real Knife Damage");
        // The key string, not the field name, is the path in the file. Renaming a key means an
        // existing file's entry under the old key is no longer read for this value.
        DAMAGE_LV_0 = b.defineInRange("damageAtLV0", 5, 0, 10000000);
        DAMAGE_LV_1 = b.defineInRange("damageAtLV1", 7, 0, 10000000);
        DAMAGE_LV_2 = b.defineInRange("damageAtLV2", 9, 0, 10000000);
        DAMAGE_LV_3 = b.defineInRange("damageAtLV3", 11, 0, 10000000);
        DAMAGE_LV_4 = b.defineInRange("damageAtLV4", 13, 0, 10000000);
        DAMAGE_LV_5 = b.defineInRange("damageAtLV5", 15, 0, 10000000);
        DAMAGE_LV_6 = b.defineInRange("damageAtLV6", 17, 0, 10000000);
        DAMAGE_LV_7 = b.defineInRange("damageAtLV7", 19, 0, 10000000);
        DAMAGE_LV_8 = b.defineInRange("damageAtLV8", 21, 0, 10000000);
        DAMAGE_LV_9 = b.defineInRange("damageAtLV9", 23, 0, 10000000);
        DAMAGE_LV_10 = b.defineInRange("damageAtLV10", 25, 0, 10000000);
        DAMAGE_LV_11 = b.defineInRange("damageAtLV11", 27, 0, 10000000);
        DAMAGE_LV_12 = b.defineInRange("damageAtLV12", 29, 0, 10000000);
        DAMAGE_LV_13 = b.defineInRange("damageAtLV13", 31, 0, 10000000);
        DAMAGE_LV_14 = b.defineInRange("damageAtLV14", 33, 0, 10000000);
        DAMAGE_LV_15 = b.defineInRange("damageAtLV15", 35, 0, 10000000);
        DAMAGE_LV_16 = b.defineInRange("damageAtLV16", 38, 0, 10000000);
        DAMAGE_LV_17 = b.defineInRange("damageAtLV17", 41, 0, 10000000);
        DAMAGE_LV_18 = b.defineInRange("damageAtLV18", 45, 0, 10000000);
        DAMAGE_LV_19 = b.defineInRange("damageAtLV19", 50, 0, 10000000);
        DAMAGE_LV_20_PLUS = b.defineInRange("damageAtLV20Plus", 9999, 0, 10000000);
        b.pop();

        b.push("Chara Mode");
        CHARA_MODE_BONUS = b
                .comment("Damage bonus for Real Knife when Chara Mode is active and LV is lower than 20.")
                .defineInRange("charaModeBonus", 5, 0, 10000000);
        // The default 9999999 lies just under the upper bound of 10000000, so it passes the range
        // check.
        CHARA_MODE_LV_20_PLUS_DAMAGE = b
                .comment("Real Knife damage in Chara Mode when LV is 20 or higher.")
                .defineInRange("charaModeLV20PlusDamage", 9999999, 0, 10000000);
        b.pop();

        b.push("Locket");
        ENABLE_LOCKET_DETERMINATION = b
                .comment("If true, The Locket Chara activates Determination when HP is lower than 30%.")
                .define("enableLocketDetermination", true);
        // The upper bound of 72000 ticks is 3600 seconds, which is one hour at 20 ticks per
        // second. The same cap appears on most of the tick values below.
        DETERMINATION_COOLDOWN_TICKS = b
                .comment("Cooldown for low HP Determination ability. 20 ticks = 1 second. Default 1200 ticks = 60 seconds.")
                .defineInRange("determinationCooldownTicks", 1200, 0, 72000);
        ENABLE_DEATH_SAVE = b
                .comment("If true, The Locket Chara can save the player from lethal damage.")
                .define("enableDeathSave", true);
        DEATH_SAVE_COOLDOWN_TICKS = b
                .comment("Cooldown for death-save ability. 20 ticks = 1 second. Default 6000 ticks = 5 minutes.")
                .defineInRange("deathSaveCooldownTicks", 6000, 0, 72000);
        b.pop();

        b.push("Chara Mode II");
        ENABLE_CHARA_MODE_II = b
                .comment("If true, enables Awakened Chara Mode / Chara Mode II.")
                .define("enableCharaModeII", true);
        CHARA_MODE_II_DURATION_TICKS = b
                .comment("Duration of manual Chara Mode II. 20 ticks = 1 second. Default 3600 ticks = 3 minutes.")
                .defineInRange("charaModeIIDurationTicks", 3600, 0, 72000);
        CHARA_MODE_II_COOLDOWN_TICKS = b
                .comment("Cooldown after Chara Mode II ends. Default 2400 ticks = 2 minutes.")
                .defineInRange("charaModeIICooldownTicks", 2400, 0, 72000);
        REQUIRE_CHARA_SOUL_FOR_CHARA_MODE_II = b
                .comment("If true, Chara Mode II requires Chara Soul / Red Soul when Undercraft is installed.")
                .define("requireCharaSoulForCharaModeII", true);
        ALLOW_CHARA_MODE_II_WITHOUT_UNDERCRAFT = b
                .comment("If true, Chara Soul requirement is automatically completed when Undercraft is not installed.")
                .define("allowCharaModeIIWithoutUndercraft", true);
        b.pop();

        b.push("Last Breath");
        ENABLE_LAST_BREATH = b
                .comment("If true, death-save also gives Last Breath effects.")
                .define("enableLastBreath", true);
        LAST_BREATH_REGENERATION_DURATION_TICKS = b
                .comment("Regeneration III duration for Last Breath. Default 200 ticks = 10 seconds.")
                .defineInRange("lastBreathRegenerationDurationTicks", 200, 0, 72000);
        LAST_BREATH_RESISTANCE_DURATION_TICKS = b
                .comment("Resistance II duration for Last Breath. Default 200 ticks = 10 seconds.")
                .defineInRange("lastBreathResistanceDurationTicks", 200, 0, 72000);
        LAST_BREATH_SPEED_DURATION_TICKS = b
                .comment("Speed II duration for Last Breath. Default 100 ticks = 5 seconds.")
                .defineInRange("lastBreathSpeedDurationTicks", 100, 0, 72000);
        LAST_BREATH_ABSORPTION_DURATION_TICKS = b
                .comment("Absorption IV duration for Last Breath. Default 600 ticks = 30 seconds.")
                .defineInRange("lastBreathAbsorptionDurationTicks", 600, 0, 72000);
        b.pop();

        b.push("Determination Energy");
        ENABLE_DETERMINATION_ENERGY = b
                .comment("If true, enables Determination Energy system.")
                .define("enableDeterminationEnergy", true);
        // The lower bound is 1, not 0, so the configured maximum energy can never be zero.
        MAX_DETERMINATION_ENERGY = b
                .comment("Maximum Determination Energy. Default 100.")
                .defineInRange("maxDeterminationEnergy", 100, 1, 100000);
        DETERMINATION_GAIN_ON_REAL_KNIFE_HIT = b
                .comment("Determination Energy gained when player hits an enemy with Real Knife or Broken Knife.")
                .defineInRange("determinationGainOnRealKnifeHit", 1, 0, 100000);
        DETERMINATION_GAIN_ON_REAL_KNIFE_KILL = b
                .comment("Determination Energy gained when player kills an enemy with Real Knife or Broken Knife.")
                .defineInRange("determinationGainOnRealKnifeKill", 5, 0, 100000);
        DETERMINATION_GAIN_ON_TAKE_DAMAGE = b
                .comment("Determination Energy gained when player takes damage.")
                .defineInRange("determinationGainOnTakeDamage", 2, 0, 100000);
        DETERMINATION_GAIN_ON_LOW_HP = b
                .comment("Determination Energy gained while player has low HP.")
                .defineInRange("determinationGainOnLowHP", 1, 0, 100000);
        DETERMINATION_GAIN_ON_DEATH_SAVE = b
                .comment("Determination Energy gained when The Locket Chara saves player from death.")
                .defineInRange("determinationGainOnDeathSave", 25, 0, 100000);
        // The lower bound is 1 tick, so this interval can never be zero.
        DETERMINATION_LOW_HP_INTERVAL_TICKS = b
                .comment("How often player gains Determination Energy while HP is lower than 30%. Default 100 ticks = 5 seconds.")
                .defineInRange("determinationLowHPIntervalTicks", 100, 1, 72000);
        ENABLE_AUTO_CHARA_MODE_ON_MAX_DETERMINATION = b
                .comment("If true, Chara Mode II automatically activates when Determination Energy reaches maximum.")
                .define("enableAutoCharaModeOnMaxDetermination", true);
        AUTO_CHARA_MODE_IGNORES_COOLDOWN = b
                .comment("If true, auto Chara Mode II activation ignores cooldown.")
                .define("autoCharaModeIgnoresCooldown", true);
        AUTO_CHARA_MODE_DURATION_TICKS = b
                .comment("Duration of automatic Chara Mode II from max Determination Energy. Default 600 ticks = 30 seconds.")
                .defineInRange("autoCharaModeDurationTicks", 600, 0, 72000);
        // This value is capped at 100000, a different upper bound from the 10000000 used for
        // damage values.
        TEMPORARY_LV_ON_MAX_DETERMINATION = b
                .comment("Temporary LV used during automatic Chara Mode from Determination Energy. Default 20.")
                .defineInRange("temporaryLVOnMaxDetermination", 20, 0, 100000);
        b.pop();

        b.push("Determination Strike");
        ENABLE_DETERMINATION_STRIKE = b
                .comment("If true, enables Determination Strike ability for Real Knife.")
                .define("enableDeterminationStrike", true);
        // The maximum charge must be at least 20 ticks (1 second), while the minimum charge below
        // may be 0. Each range is checked on its own value only, so this spec does not relate the
        // two charge settings to each other.
        DETERMINATION_STRIKE_MAX_CHARGE_TICKS = b
                .comment("Maximum charge time for Determination Strike. 20 ticks = 1 second. Default 100 ticks = 5 seconds.")
                .defineInRange("determinationStrikeMaxChargeTicks", 100, 20, 72000);
        DETERMINATION_STRIKE_MIN_CHARGE_TICKS = b
                .comment("Minimum charge time needed to release Determination Strike. Default 10 ticks = 0.5 seconds.")
                .defineInRange("determinationStrikeMinChargeTicks", 10, 0, 72000);
        // The range is limited to 1 to 64 blocks, unlike the broad caps on the other integer
        // values.
        DETERMINATION_STRIKE_RANGE_BLOCKS = b
                .comment("Maximum range of fully charged Determination Strike wave in blocks. Default 25 blocks.")
                .defineInRange("determinationStrikeRangeBlocks", 25, 1, 64);
        // These two settings set the low and high ends of the strike's bonus damage, with defaults
        // of 4 and 20. The spec does not require the minimum to stay below the maximum.
        DETERMINATION_STRIKE_MIN_BONUS_DAMAGE = b
                .comment("Bonus damage for weak Determination Strike.")
                .defineInRange("determinationStrikeMinBonusDamage", 4, 0, 10000000);
        DETERMINATION_STRIKE_MAX_BONUS_DAMAGE = b
                .comment("Bonus damage for fully charged Determination Strike.")
                .defineInRange("determinationStrikeMaxBonusDamage", 20, 0, 10000000);
        DETERMINATION_STRIKE_KNOCKBACK = b
                .comment("Knockback strength for fully charged Determination Strike.")
                .defineInRange("determinationStrikeKnockback", 2, 0, 20);
        DETERMINATION_STRIKE_COOLDOWN_TICKS = b
                .comment("Cooldown after Determination Strike. Default 40 ticks = 2 seconds.")
                .defineInRange("determinationStrikeCooldownTicks", 40, 0, 72000);
        b.pop();

        b.push("Determined Rush");
        ENABLE_DETERMINED_RUSH = b
                .comment("If true, enables Determined Rush ability for Real Knife.")
                .define("enableDeterminedRush", true);
        // The minimum duration is 20 ticks, so a configured Determined Rush lasts at least one
        // second.
        DETERMINED_RUSH_DURATION_TICKS = b
                .comment("Duration of Determined Rush. Default 120 ticks = 6 seconds.")
                .defineInRange("determinedRushDurationTicks", 120, 20, 72000);
        DETERMINED_RUSH_COOLDOWN_TICKS = b
                .comment("Cooldown after Determined Rush ends. Default 300 ticks = 15 seconds.")
                .defineInRange("determinedRushCooldownTicks", 300, 0, 72000);
        DETERMINED_RUSH_SLASH_COUNT = b
                .comment("How many visual extra slashes appear on each Real Knife hit during Determined Rush.")
                .defineInRange("determinedRushSlashCount", 4, 1, 32);
        // This is defined as a double with 4.4D and the bounds 0.0D to 100.0D. Adding the default
        // to the 1.6 base quoted in the comment gives 1.6 + 4.4 = 6.0.
        DETERMINED_RUSH_ATTACK_SPEED_BONUS = b
                .comment("Attack speed bonus during Determined Rush. Real Knife normally shows about 1.6 attack speed. Default +4.4 makes it about 6.0.")
                .defineInRange("determinedRushAttackSpeedBonus", 4.4D, 0.0D, 100.0D);
        DETERMINED_RUSH_SPEED_AMPLIFIER = b
                .comment("Movement Speed amplifier during Determined Rush. 1 = Speed II.")
                .defineInRange("determinedRushSpeedAmplifier", 1, 0, 10);
        DETERMINED_RUSH_PARTICLE_COUNT = b
                .comment("Particle count for each Determined Rush slash.")
                .defineInRange("determinedRushParticleCount", 8, 0, 100);
        b.pop();

        b.push("Broken Knife");
        ENABLE_BROKEN_KNIFE_SCALING = b
                .comment("If true, Broken Knife damage depends on LV / XP level.")
                .define("enableBrokenKnifeScaling", true);

        // The defaults climb by 1 from 3 at LV0 to 11 at LV8, by 2 from 13 at LV9 to 25 at LV15,
        // then go 28, 30, 32 and 35, and end at 75 for the 20-plus slot.
        BROKEN_KNIFE_DAMAGE_LV_0 = b.defineInRange("brokenKnifeDamageAtLV0", 3, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_1 = b.defineInRange("brokenKnifeDamageAtLV1", 4, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_2 = b.defineInRange("brokenKnifeDamageAtLV2", 5, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_3 = b.defineInRange("brokenKnifeDamageAtLV3", 6, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_4 = b.defineInRange("brokenKnifeDamageAtLV4", 7, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_5 = b.defineInRange("brokenKnifeDamageAtLV5", 8, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_6 = b.defineInRange("brokenKnifeDamageAtLV6", 9, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_7 = b.defineInRange("brokenKnifeDamageAtLV7", 10, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_8 = b.defineInRange("brokenKnifeDamageAtLV8", 11, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_9 = b.defineInRange("brokenKnifeDamageAtLV9", 13, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_10 = b.defineInRange("brokenKnifeDamageAtLV10", 15, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_11 = b.defineInRange("brokenKnifeDamageAtLV11", 17, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_12 = b.defineInRange("brokenKnifeDamageAtLV12", 19, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_13 = b.defineInRange("brokenKnifeDamageAtLV13", 21, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_14 = b.defineInRange("brokenKnifeDamageAtLV14", 23, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_15 = b.defineInRange("brokenKnifeDamageAtLV15", 25, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_16 = b.defineInRange("brokenKnifeDamageAtLV16", 28, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_17 = b.defineInRange("brokenKnifeDamageAtLV17", 30, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_18 = b.defineInRange("brokenKnifeDamageAtLV18", 32, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_19 = b.defineInRange("brokenKnifeDamageAtLV19", 35, 0, 10000000);
        BROKEN_KNIFE_DAMAGE_LV_20_PLUS = b
                .comment("Broken Knife damage when LV is 20 or higher. Default 75.")
                .defineInRange("brokenKnifeDamageAtLV20Plus", 75, 0, 10000000);

        // This bonus and the awakened bonus apply only below LV 20 according to their file
        // comments. At LV 20 or higher, the awakened knife uses its own fixed 20-plus value
        // instead.
        BROKEN_KNIFE_LOCKET_BONUS = b
                .comment("Damage bonus for Broken Knife when The Locket Chara is equipped. Works below LV 20.")
                .defineInRange("brokenKnifeLocketBonus", 2, 0, 10000000);

        AWAKENED_BROKEN_KNIFE_BONUS = b
                .comment("Extra damage for Awakened Broken Knife below LV 20.")
                .defineInRange("awakenedBrokenKnifeBonus", 10, 0, 10000000);

        AWAKENED_BROKEN_KNIFE_LV_20_PLUS_DAMAGE = b
                .comment("Awakened Broken Knife damage when LV is 20 or higher. Default 150.")
                .defineInRange("awakenedBrokenKnifeLV20PlusDamage", 150, 0, 10000000);
        b.pop();

        // Building comes after the last pop, so every section is closed and every handle above
        // already exists when the spec is frozen.
        COMMON_CONFIG = b.build();
    }

    /**
     * Maps an LV to a Real Knife damage value. Values 0 to 19 select their own entries, and the
     * default branch covers everything else, including negatives. For example, with the defaults,
     * lv 7 gives 19, lv 25 gives 9999, and lv -1 also gives 9999. Each call reads the live config
     * value through get().
     */
    public static int getDamageForLV(int lv) {
        return switch (lv) {
            case 0 -> DAMAGE_LV_0.get();
            case 1 -> DAMAGE_LV_1.get();
            case 2 -> DAMAGE_LV_2.get();
            case 3 -> DAMAGE_LV_3.get();
            case 4 -> DAMAGE_LV_4.get();
            case 5 -> DAMAGE_LV_5.get();
            case 6 -> DAMAGE_LV_6.get();
            case 7 -> DAMAGE_LV_7.get();
            case 8 -> DAMAGE_LV_8.get();
            case 9 -> DAMAGE_LV_9.get();
            case 10 -> DAMAGE_LV_10.get();
            case 11 -> DAMAGE_LV_11.get();
            case 12 -> DAMAGE_LV_12.get();
            case 13 -> DAMAGE_LV_13.get();
            case 14 -> DAMAGE_LV_14.get();
            case 15 -> DAMAGE_LV_15.get();
            case 16 -> DAMAGE_LV_16.get();
            case 17 -> DAMAGE_LV_17.get();
            case 18 -> DAMAGE_LV_18.get();
            case 19 -> DAMAGE_LV_19.get();
            // Any int not matched above, whether 20 and up or below 0, lands here, so the method
            // always returns a value and never throws for an out-of-table LV.
            default -> DAMAGE_LV_20_PLUS.get();
        };
    }

    /**
     * This works the same way as getDamageForLV but over the Broken Knife table. With the
     * defaults, lv 9 gives 13 and lv 40 gives 75, and negative levels also fall to the 20-plus
     * entry.
     */
    public static int getBrokenKnifeDamageForLV(int lv) {
        return switch (lv) {
            case 0 -> BROKEN_KNIFE_DAMAGE_LV_0.get();
            case 1 -> BROKEN_KNIFE_DAMAGE_LV_1.get();
            case 2 -> BROKEN_KNIFE_DAMAGE_LV_2.get();
            case 3 -> BROKEN_KNIFE_DAMAGE_LV_3.get();
            case 4 -> BROKEN_KNIFE_DAMAGE_LV_4.get();
            case 5 -> BROKEN_KNIFE_DAMAGE_LV_5.get();
            case 6 -> BROKEN_KNIFE_DAMAGE_LV_6.get();
            case 7 -> BROKEN_KNIFE_DAMAGE_LV_7.get();
            case 8 -> BROKEN_KNIFE_DAMAGE_LV_8.get();
            case 9 -> BROKEN_KNIFE_DAMAGE_LV_9.get();
            case 10 -> BROKEN_KNIFE_DAMAGE_LV_10.get();
            case 11 -> BROKEN_KNIFE_DAMAGE_LV_11.get();
            case 12 -> BROKEN_KNIFE_DAMAGE_LV_12.get();
            case 13 -> BROKEN_KNIFE_DAMAGE_LV_13.get();
            case 14 -> BROKEN_KNIFE_DAMAGE_LV_14.get();
            case 15 -> BROKEN_KNIFE_DAMAGE_LV_15.get();
            case 16 -> BROKEN_KNIFE_DAMAGE_LV_16.get();
            case 17 -> BROKEN_KNIFE_DAMAGE_LV_17.get();
            case 18 -> BROKEN_KNIFE_DAMAGE_LV_18.get();
            case 19 -> BROKEN_KNIFE_DAMAGE_LV_19.get();
            // This fallback covers every LV from 20 upward and every negative LV, so they all read
            // the single 20-plus setting.
            default -> BROKEN_KNIFE_DAMAGE_LV_20_PLUS.get();
        };
    }
}
