/*
 * Builds the common config: upgrade slot counts per gear category, proficiency gain rates and
 * limits, and a few upgrade rules. Every value is copied into a public static field when the
 * config loads or reloads. Each setting pairs a private spec handle with a public mirror field.
 * The static block defines them in three sections, SPEC seals the builder, and reload reads all
 * the handles. The mirrors hold Java defaults (0, false, null) until the first Loading event.
 */
package com.mivitec.gearupgrades.Config;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "gearupgrades", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CommonConfig
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue SLOTS_CURIOS;
    /**
     * Each public mirror field is written only by reload, never by the spec itself.
     */
    public static int slotsCurios;

    private static final ForgeConfigSpec.IntValue SLOTS_SHIELDS;
    public static int slotsShields;

    private static final ForgeConfigSpec.IntValue SLOTS_DIGGERS;
    public static int slotsDiggers;

    private static final ForgeConfigSpec.IntValue SLOTS_WEAPONS;
    public static int slotsWeapons;

    private static final ForgeConfigSpec.IntValue SLOTS_ARMOR;
    public static int slotsArmor;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_ON_KILL;
    public static double proficiencyKill;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_DEAL_DAMAGE;
    public static double proficiencyDealt;

    private static final ForgeConfigSpec.BooleanValue PROFICIENCY_DEAL_DAMAGE_LIMITER;
    public static boolean proficiencyDamagingLimiter;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_MINING;
    public static double proficiencyMining;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_RECEIVE_DAMAGE;
    public static double proficiencyDamaged;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_PICKUP_EXP;
    public static double proficiencyExp;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_MULT_GLOBAL;
    public static double proficiencyGlobal;

    private static final ForgeConfigSpec.DoubleValue PROFICIENCY_MULT_NONPLAYER;
    public static double proficiencyNonPlayer;

    private static final ForgeConfigSpec.IntValue PROFICIENCY_MAX;
    public static int proficiencyMax;

    private static final ForgeConfigSpec.ConfigValue<String> REMOVAL_ITEM;
    public static String removalItem;

    private static final ForgeConfigSpec.BooleanValue LIMIT_BREAK;
    public static boolean limitBreak;
    
    private static final ForgeConfigSpec.BooleanValue STRICT_QUANTITY;
    public static boolean strictQuantity;


    /**
     * Each define lands in whichever section was most recently opened by push. The sections are
     * Default Slots, Proficiency and Misc, and each must be popped before the next is pushed.
     */
    static
    {
        // Every slot count is an integer bounded by the spec to 0 through 100.
        SLOTS_CURIOS = BUILDER
                .push("Default Slots")
                .comment("Curio Slots")
                .defineInRange("slotsCurios", 2, 0, 100);
        SLOTS_SHIELDS = BUILDER
                .comment("Shield Slots")
                .defineInRange("slotsShields", 3, 0, 100);
        SLOTS_DIGGERS = BUILDER
                .comment("Digger Slots")
                .defineInRange("slotsDiggers", 3, 0, 100);
        SLOTS_WEAPONS = BUILDER
                .comment("Weapon Slots")
                .defineInRange("slotsWeapons", 5, 0, 100);
        SLOTS_ARMOR = BUILDER
                .comment("Armor Slots")
                .defineInRange("slotsArmor", 5, 0, 100);

        // The pop closes Default Slots before Proficiency opens. The kill rate may go up to 100,
        // while the damage, mining and damaged rates are capped at 1.
        PROFICIENCY_ON_KILL = BUILDER
                .pop()
                .push("Proficiency")
                .comment("Proficiency per Kill (Also mob Max Health / 100)")
                .defineInRange("proficiencyKill", 0.01, 0, 100);
        PROFICIENCY_DEAL_DAMAGE = BUILDER
                .comment("Proficiency per Damage Dealt")
                .defineInRange("proficiencyDealt", 0.01, 0, 1);
        PROFICIENCY_DEAL_DAMAGE_LIMITER = BUILDER
                .comment("Should Damage Dealing proficiency account for victims current health")
                .define("proficiencyDamagingLimiter", true);
        // The key written to the file is proficiencyMined, which differs from the mirror field
        // name proficiencyMining.
        PROFICIENCY_MINING = BUILDER
                .comment("Proficiency per Destroy Time of Block Mined")
                .defineInRange("proficiencyMined", 0.025, 0, 1);
        PROFICIENCY_RECEIVE_DAMAGE = BUILDER
                .comment("Proficiency per % Damage as Health Taken")
                .defineInRange("proficiencyDamaged", 0.025, 0, 1);
        PROFICIENCY_PICKUP_EXP = BUILDER
                .comment("Proficiency per Experience (Orb)")
                .defineInRange("proficiencyExp", 0.02, 0, 100);
        // The global and non-player multipliers range from 0 to 1000000, so a value of 0 is
        // allowed.
        PROFICIENCY_MULT_GLOBAL = BUILDER
                .comment("Global gain multiplier")
                .defineInRange("proficiencyGlobal", 1.0, 0, 1000000);
        PROFICIENCY_MULT_NONPLAYER = BUILDER
                .comment("Non-player gain multiplier")
                .defineInRange("proficiencyNonPlayer", 3.0, 0, 1000000);
        // The lower bound of 1 keeps the proficiency maximum positive.
        PROFICIENCY_MAX = BUILDER
                .comment("Maximum Proficiency")
                .defineInRange("proficiencyMax", 100, 1, 1000000);

        // The pop closes Proficiency and opens Misc. A removal item value is accepted only when it
        // is a string that passes the resource location check. A non-string value throws on the
        // cast, and the catch turns that into rejection.
        REMOVAL_ITEM = BUILDER
                .pop()
                .push("Misc")
                .comment("Upgrade Removal Item")
                .define("removalItem", "minecraft:crying_obsidian", value -> {
                    try {
                        return ResourceLocation.m_135830_((String) value);
                    } catch (Exception e) {
                        return false;
                    }
                });
        LIMIT_BREAK = BUILDER
                .comment("Limit Breaking Enabled - +1 Upgrade Capacity by combining with max upgraade base item")
                .define("limitBreak", true);
        STRICT_QUANTITY = BUILDER
                .comment("Strict Quantity Enabled - Upgrading items requires the exact amount of a material")
                .define("strictQuantity", false);
    }


    /**
     * Built after the static block has run. This final pop closes the Misc section so the builder
     * is balanced.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.pop().build();


    /**
     * Copies every spec handle into its mirror field: seventeen values in all.
     */
    private static void reload()
    {
        slotsCurios = SLOTS_CURIOS.get();
        slotsShields = SLOTS_SHIELDS.get();
        slotsDiggers = SLOTS_DIGGERS.get();
        slotsWeapons = SLOTS_WEAPONS.get();
        slotsArmor = SLOTS_ARMOR.get();
        proficiencyKill = PROFICIENCY_ON_KILL.get();
        proficiencyDealt = PROFICIENCY_DEAL_DAMAGE.get();
        proficiencyDamagingLimiter = PROFICIENCY_DEAL_DAMAGE_LIMITER.get();
        proficiencyMining = PROFICIENCY_MINING.get();
        proficiencyDamaged = PROFICIENCY_RECEIVE_DAMAGE.get();
        proficiencyExp = PROFICIENCY_PICKUP_EXP.get();
        proficiencyGlobal = PROFICIENCY_MULT_GLOBAL.get();
        proficiencyNonPlayer = PROFICIENCY_MULT_NONPLAYER.get();
        proficiencyMax = PROFICIENCY_MAX.get();
        removalItem = REMOVAL_ITEM.get();
        limitBreak = LIMIT_BREAK.get();
        strictQuantity = STRICT_QUANTITY.get();
    }


    // --- Events ---

    @SubscribeEvent static void onLoad(final ModConfigEvent.Loading event) {reload();}
    /**
     * Loading and Reloading both call the same reload, so the mirrors are refreshed whenever the
     * file changes as well as at first load.
     */
    @SubscribeEvent static void onReload(final ModConfigEvent.Reloading event) {reload();}
}
