/*
 * Turns an item's stored refinements into attribute modifiers while it is worn in a curio slot.
 * For each refinement entry it finds the registered upgrade option and, for each of that option's
 * bonuses with a resolvable attribute, adds one modifier whose UUID comes from the item, step,
 * bonus position and slot. Deterministic UUIDs let each firing of the event rebuild identical
 * modifiers rather than new ones.
 */
package com.mivitec.gearupgrades.Handlers;

import com.mivitec.gearupgrades.Records.RefinedBonus;
import com.mivitec.gearupgrades.Records.RefinementEntry;
import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.RefinementUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

public class Handler_CurioAttributes {

    /**
     * Adds nothing unless the stack is refineable and has at least one refinement; the modifiers
     * then depend only on the stack and the slot.
     */
    @SubscribeEvent
    public static void onCurioAttributeModify(
            CurioAttributeModifierEvent event) {

        ItemStack itemStack = event.getItemStack();

        // Non-refineable stacks leave the event untouched, keeping the item's normal curio
        // modifiers.
        if (!RefinementUtil.isRefineable(itemStack)) return;

        List<RefinementEntry> refinements =
                RefinementUtil.getRefinements(itemStack);

        // An empty refinement list means no bonuses to grant, so the loops are skipped.
        if (refinements.isEmpty()) return;

        for (RefinementEntry entry : refinements) {

            // Entries name options by id; the option supplies the bonus list that is actually
            // applied.
            UpgradeOption option =
                    UpgradeOptionRegistry.get(entry.upgradeId());

            // An id with no registered option is skipped silently, so stale refinements on an item
            // grant nothing.
            if (option == null) continue;

            for (RefinedBonus bonus : option.bonuses) {

                Attribute attribute = bonus.getAttribute();
                // A bonus whose attribute cannot be resolved is skipped while the other bonuses
                // still apply.
                if (attribute == null) continue;

                // Name-based UUID built from the m_22087_ value, the item registry key, the
                // refinement step, the bonus index, the curio slot and ":curio", so every firing
                // rebuilds the same UUIDs for the same stack in the same slot while different
                // steps, bonuses and slots stay distinct.
                UUID uuid = UUID.nameUUIDFromBytes(
                        (attribute.m_22087_() + ":" +
                                ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()) + ":" +
                                entry.step() + ":" + option.bonuses.indexOf(bonus) + ":" +
                                event.getSlotContext().identifier() + event.getSlotContext().index() + ":curio")
                                .getBytes(StandardCharsets.UTF_8)
                );

                // One modifier per bonus per refinement: two entries whose options hold three
                // bonuses each add six. Amount and operation come straight from the bonus, and the
                // name carries the bonus's attribute id.
                event.addModifier(
                        attribute,
                        new AttributeModifier(
                                uuid,
                                "gearupgrades.refinement." + bonus.attributeId(),
                                bonus.amount(),
                                bonus.operation()
                        )
                );
            }
        }
    }
}
