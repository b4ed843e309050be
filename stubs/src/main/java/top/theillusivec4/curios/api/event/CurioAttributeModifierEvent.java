// Stand-in for the Curios API's CurioAttributeModifierEvent (outside library; small working replacement).
package top.theillusivec4.curios.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final List<Map.Entry<Attribute, AttributeModifier>> modifiers = new ArrayList<>();

    public CurioAttributeModifierEvent(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public List<Map.Entry<Attribute, AttributeModifier>> getModifiers() {
        return modifiers;
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.add(Map.entry(attribute, modifier));
    }
}
