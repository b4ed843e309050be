/*
 * Declares a deferred attribute register under the gearupgrades namespace and adds one ranged
 * attribute, mastery, to it. The RegistryObject resolves only after the register is attached to a
 * mod event bus and registration runs.
 */
package com.mivitec.gearupgrades.Attributes;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes
{
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "gearupgrades");

    /**
     * The attribute is created with a default value of 1.0 and is clamped to the range -1024 to
     * 1024. The supplier runs at registration time, not when the class loads.
     */
    public static final RegistryObject<Attribute> MASTERY = ATTRIBUTES.register("mastery",
            () -> new RangedAttribute("attribute.name.gearupgrades.mastery", 1.0D, -1024D, 1024D).m_22084_(true));
}
