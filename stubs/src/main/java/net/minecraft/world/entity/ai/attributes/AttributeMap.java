// Stand-in for Minecraft's AttributeMap (host; not rebuilt).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    /**
     * Takes a plain attribute list, where Minecraft's constructor takes an AttributeSupplier.
     */
    public AttributeMap(List<Attribute> attributes) {
        attributes.forEach(attribute -> instances.put(attribute, new AttributeInstance(attribute)));
    }

    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }
}
