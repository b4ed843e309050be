/*
 * Tests how applied refinement bonuses become attribute modifiers. Ordinary gear goes through
 * ItemAttributeModifierEvent for an equipment slot, and curios go through
 * CurioAttributeModifierEvent for a ring slot index. A datapack adds an emerald ring tag and two
 * refinements. k has one bonus on an unknown property and one luck bonus limited to listed slots;
 * two has two armor bonuses. Modifiers are compared as attribute, amount and operation text, and
 * their ids are compared to check that each bonus, slot and curio index gets its own modifier.
 */
package com.mivitec.gearupgrades.Handlers;

import static com.mivitec.gearupgrades.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.RefinementUtil;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

class Handler_RefinementAttributesTest
{
    @TempDir
    static Path work;

    @BeforeAll
    static void boot()
    {
        TestHost.write(work, "world/datapacks/t/data/curios/tags/items/ring.json", "{\"values\":[\"emerald\"]}");
        // Apostrophes are swapped for double quotes to keep the JSON readable inside Java strings.
        // The slot names are written in mixed case and with a namespace.
        TestHost.write(work, "world/datapacks/t/data/t/refinements/k.json", ("{'id':'k','key':'K','type':[],'proficiency_cost':0,'material':'stick','allowed_steps':[1],'bonuses':["
                + "{'property':'nope','amount':1,'operation':'addition'},"
                + "{'property':'generic.luck','amount':0.5,'operation':'multiply_total','slots':['MINECRAFT:OFFHAND','minecraft:mainhand']}]}").replace('\'', '"'));
        TestHost.write(work, "world/datapacks/t/data/t/refinements/two.json", ("{'id':'two','key':'T','type':[],'proficiency_cost':0,'material':'stick','allowed_steps':[1],'bonuses':["
                + "{'property':'generic.armor','amount':1,'operation':'addition'},{'property':'generic.armor','amount':0.5,'operation':'multiply_base'}]}").replace('\'', '"'));
        TestHost.start(work);
    }

    static ItemStack refined(String item, String... ids)
    {
        ItemStack stack = stack(item);
        for (String id : ids)
            RefinementUtil.applyRefinement(stack, UpgradeOptionRegistry.get(id));
        return stack;
    }

    // No slot: the curio event, in ring slot curioIndex
    static List<Map.Entry<Attribute, AttributeModifier>> added(ItemStack stack, EquipmentSlot slot, int curioIndex)
    {
        return slot == null ? MinecraftForge.EVENT_BUS.post(new CurioAttributeModifierEvent(stack, new SlotContext("ring", curioIndex))).getModifiers()
                : MinecraftForge.EVENT_BUS.post(new ItemAttributeModifierEvent(stack, slot)).getModifiers();
    }

    static List<String> mods(ItemStack stack, EquipmentSlot slot)
    {
        // Turns each modifier into text like attack_damage 1.0 ADDITION by stripping the generic
        // prefix from the attribute's name key. A null slot uses curio index 0.
        return added(stack, slot, 0).stream().map(e -> e.getKey().m_22087_().replace("attribute.name.generic.", "") + " " + e.getValue().amount() + " " + e.getValue().operation()).toList();
    }

    @Test
    void eachAppliedBonusBecomesAModifierInItsSlot()
    {
        ItemStack sword = refined("iron_sword", "sharpened", "sharpened");
        // Two sharpened steps give two separate +1 modifiers instead of one merged +2, and their
        // ids differ.
        assertEquals(List.of("attack_damage 1.0 ADDITION", "attack_damage 1.0 ADDITION"), mods(sword, EquipmentSlot.MAINHAND));
        var added = added(sword, EquipmentSlot.MAINHAND, 0);
        assertNotEquals(added.get(0).getValue().id(), added.get(1).getValue().id());

        // The off hand gets nothing from a sword's bonuses, and unrefined gear gets nothing at
        // all.
        assertEquals(List.of(), mods(sword, EquipmentSlot.OFFHAND));
        assertEquals(List.of(), mods(stack("iron_sword"), EquipmentSlot.MAINHAND));
    }

    @Test
    void slotListsArmorSlotsAndMissingAttributes()
    {
        String luck = "luck 0.5 MULTIPLY_TOTAL";
        // k's luck reaches the sword in the off hand, so its slot names match despite case and
        // namespace. The bonus on the unknown property adds no modifier.
        assertEquals(List.of(luck), mods(refined("iron_sword", "k"), EquipmentSlot.OFFHAND));

        // reinforced's armor appears only in the helmet's head slot.
        ItemStack helmet = refined("iron_helmet", "reinforced", "k");
        assertEquals(List.of("armor 1.0 ADDITION", luck), mods(helmet, EquipmentSlot.HEAD));
        assertEquals(List.of(luck), mods(helmet, EquipmentSlot.OFFHAND));
        assertEquals(List.of(), mods(helmet, EquipmentSlot.MAINHAND));
        assertEquals(List.of(), mods(helmet, EquipmentSlot.CHEST));
    }

    @Test
    void curiosGetTheirBonusesOnlyThroughTheCurioEvent()
    {
        // An emerald is a ring curio here, so the equipment event gives it nothing and all its
        // bonuses come through the curio event, with vital giving +2 max health.
        ItemStack ring = refined("emerald", "vital", "k");
        assertEquals(List.of(), mods(ring, EquipmentSlot.MAINHAND));

        assertEquals(List.of("max_health 2.0 ADDITION", "luck 0.5 MULTIPLY_TOTAL"), mods(ring, null));
    }

    @Test
    void twoBonusesOnOneAttributeAndOneStackInTwoSlotsKeepTheirOwnModifiers()
    {
        List<String> both = List.of("armor 1.0 ADDITION", "armor 0.5 MULTIPLY_BASE");
        // Two bonuses on one attribute stay as two modifiers with their own operations, for gear
        // and curios alike.
        assertEquals(both, mods(refined("iron_sword", "two"), EquipmentSlot.MAINHAND));
        assertEquals(both, mods(refined("emerald", "two"), null));

        // Ids differ between curio indexes and between equipment slots, so one stack counted in
        // two places gets two distinct modifiers.
        ItemStack ring = refined("emerald", "vital");
        assertNotEquals(added(ring, null, 0).get(0).getValue().id(), added(ring, null, 1).get(0).getValue().id());
        ItemStack sword = refined("iron_sword", "k");
        assertNotEquals(added(sword, EquipmentSlot.MAINHAND, 0).get(0).getValue().id(), added(sword, EquipmentSlot.OFFHAND, 0).get(0).getValue().id());
    }
}
