/*
 * Adds attribute modifiers to refined items whenever Forge asks for an item's modifiers in an
 * equipment slot. The handler reads the stack's refinement entries through RefinementUtil,
 * resolves each entry's upgrade in UpgradeOptionRegistry, and turns every bonus that fits the
 * queried slot into an AttributeModifier. Each modifier gets a name-based UUID, so repeated events
 * for the same item, step, slot and bonus produce the same identifier. Items with no refinements
 * are left untouched, as are items the curios mod recognises when it is loaded.
 */
package com.mivitec.gearupgrades.Handlers;

import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.RefinementUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "gearupgrades", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Handler_RefinementAttributes {
    @SubscribeEvent
    public static void onAttributeModify(ItemAttributeModifierEvent event) {
        var itemStack = event.getItemStack();

        if (!RefinementUtil.isRefineable(itemStack)) {
            return;
        }

        // Curios compatibility check
        if (ModList.get().isLoaded("curios")) {
            // Stacks that CuriosApi reports as curios get no modifiers from this handler.
            if (CuriosApi.getCurio(itemStack).isPresent()) {
                return;
            }
        }

        var refinements = RefinementUtil.getRefinements(itemStack);

        if(refinements.isEmpty()) {
            return;
        }

        EquipmentSlot slot = event.getSlotType();

        for(var entry : refinements) {
            var upgrade = UpgradeOptionRegistry.get(entry.upgradeId());

            // Entries whose upgrade id is not registered are skipped rather than failing the
            // event.
            if(upgrade == null) {
                continue;
            }

            for(var bonus : upgrade.bonuses) {
                // Check slot match
                if (bonus.slots() != null) {
                    // A bonus with a slots list must name the queried slot as "minecraft:" plus
                    // the slot's m_20751_ string, compared ignoring case; a null list accepts
                    // every slot.
                    boolean valid = bonus.slots().stream()
                            .anyMatch(s -> s.equalsIgnoreCase("minecraft:" + slot.m_20751_()));

                    // Fallback for armor items if explicitly using a weapon slot
                    if(!valid) {
                        // A bonus that names another slot is still applied when the stack is an
                        // ArmorItem queried for its own slot.
                        if(!isArmorApplicableInSlot(itemStack, slot)) {
                            continue;
                        }
                    }
                }

                // Armor items never get refinements in the main hand
                if(slot == EquipmentSlot.MAINHAND && itemStack.m_41720_() instanceof ArmorItem) {
                    continue;
                }

                // Get the attribute from the bonus
                var attribute = bonus.getAttribute();

                // Bonuses whose attribute cannot be resolved are skipped.
                if(attribute == null) {
                    continue;
                }

                // Add the attribute modifier to the item
                var uniqueUUID = UUID.nameUUIDFromBytes((attribute + ":i." + ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()) + entry.step() + ":" + slot.m_20751_() + ":" + upgrade.bonuses.indexOf(bonus)).getBytes(StandardCharsets.UTF_8));
                // The UUID above is derived with UUID.nameUUIDFromBytes from the attribute, item
                // registry key, refinement step, slot name and bonus index, so it is identical on
                // every call for that combination; indexOf returns the first equal entry, so two
                // equal bonuses share an index.
                var modifier = new AttributeModifier(uniqueUUID, "gearupgrades.refinement." + bonus.attributeId(), bonus.amount(), bonus.operation());

                event.addModifier(attribute, modifier);
            }
        }
    }

    /**
     * True only for an ArmorItem whose own m_40402_ slot equals the queried slot; every other item
     * returns false.
     */
    private static boolean isArmorApplicableInSlot(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_41720_() instanceof ArmorItem armorItem) {
            return armorItem.m_40402_().equals(slot);
        }
        return false;
    }
}
