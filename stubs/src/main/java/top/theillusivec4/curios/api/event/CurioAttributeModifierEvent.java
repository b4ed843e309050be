// Stand-in for the Curios API's CurioAttributeModifierEvent (outside library; small working replacement).
package top.theillusivec4.curios.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Holds a stack, its slot and a modifier list that getModifiers hands out directly, so callers can
 * add to it without addModifier's id check.
 */
public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final SlotContext slotContext;
    private final List<Map.Entry<Attribute, AttributeModifier>> modifiers = new ArrayList<>();

    public CurioAttributeModifierEvent(ItemStack stack, SlotContext slotContext) {
        this.stack = stack;
        this.slotContext = slotContext;
    }

    public SlotContext getSlotContext() {
        return slotContext;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public List<Map.Entry<Attribute, AttributeModifier>> getModifiers() {
        return modifiers;
    }

    // As in the game, a modifier whose UUID the attribute already has is not added.
    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        if (modifiers.stream().anyMatch(e -> e.getKey() == attribute && e.getValue().id().equals(modifier.id()))) return false;
        return modifiers.add(Map.entry(attribute, modifier));
    }
}
