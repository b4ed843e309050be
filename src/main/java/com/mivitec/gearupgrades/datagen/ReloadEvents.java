/*
 * Registers two JSON reload listeners on the Forge event bus each time datapacks reload: one loads
 * upgrade options, the other loads upgrade slot rules.
 */
package com.mivitec.gearupgrades.datagen;

import com.mivitec.gearupgrades.Utils.LogUtil;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gearupgrades", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ReloadEvents {
    /** Registers the datapack reload listeners for upgrade options and upgrade slots */
    @SubscribeEvent
    public static void onReloadListeners(AddReloadListenerEvent event) {
        LogUtil.info("Registering UpgradeOptionLoader reload listener", true);
        // A fresh loader is built per event; both loaders keep their results in static state
        // rather than in the instance.
        event.addListener(new UpgradeOptionLoader());
        LogUtil.info("Registering UpgradeSlotLoader reload listener", true);
        event.addListener(new UpgradeSlotLoader());
    }
}
