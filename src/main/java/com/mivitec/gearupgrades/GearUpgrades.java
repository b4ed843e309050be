/*
 * Mod entry point, run once when the mod is constructed. It attaches the attribute and effect
 * registers to the mod event bus, registers the common and client config specs, and sets up
 * networking. It puts the Curios attribute handler on the game event bus only when Curios is
 * loaded.
 */
package com.mivitec.gearupgrades;

import com.mivitec.gearupgrades.Attributes.ModAttributes;
import com.mivitec.gearupgrades.Config.ClientConfig;
import com.mivitec.gearupgrades.Config.CommonConfig;
import com.mivitec.gearupgrades.Effects.GUEffects;
import com.mivitec.gearupgrades.Handlers.Handler_CurioAttributes;
import com.mivitec.gearupgrades.Network.GUNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("gearupgrades")
public class GearUpgrades
{
    public GearUpgrades()
    {
        // The deferred attribute and effect registers must join the mod bus during construction so
        // their entries exist when registry events fire.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModAttributes.ATTRIBUTES.register(modBus);
        GUEffects.EFFECTS.register(modBus);

        // Both specs are registered under the mod id, so Forge names the files
        // gearupgrades-common.toml and gearupgrades-client.toml, which are the paths the tests
        // write.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        GUNetwork.register();

        // Handler_CurioAttributes has no subscriber annotation; it joins the game bus only with Curios.
        if (ModList.get().isLoaded("curios"))
            MinecraftForge.EVENT_BUS.register(Handler_CurioAttributes.class);
    }
}
