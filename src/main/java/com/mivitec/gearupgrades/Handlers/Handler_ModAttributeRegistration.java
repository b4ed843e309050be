/*
 * On the mod bus, attaches the MASTERY attribute to entity types during attribute setup, which
 * lets MasteryEffect later find an attribute instance on those entities.
 */
package com.mivitec.gearupgrades.Handlers;

import com.mivitec.gearupgrades.Attributes.ModAttributes;

import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "gearupgrades",
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public class Handler_ModAttributeRegistration {

    @SubscribeEvent
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        // Every type offered by getTypes() receives MASTERY; a type missing from that list keeps
        // no instance, and MasteryEffect then skips it.
        event.getTypes().forEach(entityType ->
                event.add(
                        entityType,
                        ModAttributes.MASTERY.get()
                )
        );
    }
}
