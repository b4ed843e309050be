// Stand-in for Forge's EntityAttributeModificationEvent (host; not rebuilt).
package net.minecraftforge.event.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge, this stub has no add overload that takes a base value.
 */
public class EntityAttributeModificationEvent extends Event {
    public List<EntityType<? extends LivingEntity>> getTypes() {
        return EntityType.ALL;
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        if (!type.attributes.contains(attribute)) type.attributes.add(attribute);
    }
}
