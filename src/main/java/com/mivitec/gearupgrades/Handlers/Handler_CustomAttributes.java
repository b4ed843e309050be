/*
 * Forge-bus subscriber declaring no handlers, so it receives no events.
 */
package com.mivitec.gearupgrades.Handlers;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "gearupgrades",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class Handler_CustomAttributes {
}
