/*
 * Defines a client config with one boolean, showUpgrades, under a Tooltips section, and copies its
 * value into a plain static field on load and reload. Other code reads the static field, which
 * holds Java's default false until the first Loading event arrives.
 */
package com.mivitec.gearupgrades.Config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "gearupgrades", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientConfig
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue SHOW_UPGRADES;
    public static boolean showUpgrades;

    static
    {
        SHOW_UPGRADES = BUILDER
                .push("Tooltips")
                .comment("Show Upgrades Always")
                .define("showUpgrades", true);
    }

    /**
     * Static initialisers run in textual order, so SPEC is built only after the static block has
     * defined the value. The pop here closes the Tooltips section.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.pop().build();

    /**
     * Called from both config events, so the mirrored field always follows the file after a
     * reload.
     */
    private static void reload()
    {
        showUpgrades = SHOW_UPGRADES.get();
    }


    // --- Events ---

    @SubscribeEvent static void onLoad(final ModConfigEvent.Loading event) {reload();}
    @SubscribeEvent static void onReload(final ModConfigEvent.Reloading event) {reload();}
}
