// Stand-in for Forge's ItemAttributeModifierEvent (host; not rebuilt).
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final List<Map.Entry<Attribute, AttributeModifier>> modifiers = new ArrayList<>();

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot) {
        this.stack = stack;
        this.slot = slot;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public EquipmentSlot getSlotType() {
        return slot;
    }

    /**
     * Forge hands back an unmodifiable Multimap view, while this stub returns its own mutable list
     * of entries.
     */
    public List<Map.Entry<Attribute, AttributeModifier>> getModifiers() {
        return modifiers;
    }

    // As in the game, a modifier whose UUID the attribute already has is not added.
    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        if (modifiers.stream().anyMatch(e -> e.getKey() == attribute && e.getValue().id().equals(modifier.id()))) return false;
        return modifiers.add(Map.entry(attribute, modifier));
    }
}
