/*
 * Tests the anvil refinement handler. Each case posts an AnvilUpdateEvent with gear on the left
 * and an ingredient on the right, then checks the output, the level cost and the material cost.
 * Ingredients cover refinement materials (a single item, or a tag with a required count), the
 * removal item, mastery items holding a Mastery value, and a fully refined copy used for limit
 * break. A datapack written before boot adds a shield refinement for the tag and allowed-step
 * cases. Tests that change CommonConfig statics restore them in finally blocks, because the host
 * and config are shared across tests.
 */
package com.mivitec.gearupgrades.Handlers;

import static com.mivitec.gearupgrades.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivitec.gearupgrades.Config.CommonConfig;
import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.RefinementUtil;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.server.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Handler_AnvilRefinementTest
{
    @TempDir
    static Path work;

    @BeforeAll
    static void boot()
    {
        // A shield refinement paid with 3 items of a tag, allowed at steps 1 and 3 only.
        TestHost.write(work, "world/datapacks/t/data/t/tags/items/gems.json", "{\"values\":[\"minecraft:emerald\"]}");
        TestHost.write(work, "world/datapacks/t/data/t/refinements/honed.json", "{\"id\":\"honed\",\"key\":\"k\",\"type\":[\"shield\"],"
                + "\"proficiency_cost\":20,\"anvil_levels\":7,\"material\":\"#t:gems\",\"material_count\":3,\"bonuses\":[],\"allowed_steps\":[1,3]}");
        // The datapack files are written before the host starts, so the world boots with them.
        TestHost.start(work);
    }

    static AnvilUpdateEvent anvil(ItemStack left, ItemStack right)
    {
        return MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right));
    }

    static ItemStack item(String id, int count)
    {
        return new ItemStack(TestHost.item(id), count);
    }

    /**
     * Sets proficiency, then applies the named refinements directly without an anvil or any
     * material. This lets tests set up step counts cheaply.
     */
    static ItemStack refined(String id, double prof, String... options)
    {
        ItemStack gear = stack(id);
        TagUtil.setProficiency(gear, prof);
        for (String option : options)
            RefinementUtil.applyRefinement(gear, UpgradeOptionRegistry.get(option));
        return gear;
    }

    /**
     * A stick stack whose tag holds Mastery as a double per item. The stack count limits how many
     * items the anvil may consume.
     */
    static ItemStack mastery(double perItem, int count)
    {
        ItemStack book = item("stick", count);
        book.m_41784_().m_128347_("Mastery", perItem);
        return book;
    }

    /**
     * Compares refinements through the list's toString, for example [RefinementEntry[step=1,
     * upgradeId=sharpened]].
     */
    static String steps(ItemStack gear)
    {
        return RefinementUtil.getRefinements(gear).toString();
    }

    @Test
    void applyGivesTheNextStepForProficiencyAndMaterial()
    {
        // Going from 25 to 15 proficiency shows a cost of 10 for sharpened. The level cost is 5,
        // and only 1 of the 4 offered diamonds is used.
        ItemStack sword = refined("diamond_sword", 25);
        AnvilUpdateEvent event = anvil(sword, item("diamond", 4));
        assertEquals("[RefinementEntry[step=1, upgradeId=sharpened]]", steps(event.getOutput()));
        assertEquals(15.0, TagUtil.getProficiency(event.getOutput()));
        assertEquals(5, event.getCost());
        assertEquals(1, event.getMaterialCost());
        // The left input keeps no refinement, because the result is built on a separate output
        // stack.
        assertEquals("[]", steps(sword));

        // The anvil refuses a sword with 9 proficiency (below the cost of 10), an emerald (the
        // wrong material), and a left stack of two swords.
        assertTrue(anvil(refined("diamond_sword", 9), item("diamond", 1)).getOutput().m_41619_());
        assertTrue(anvil(sword, item("emerald", 1)).getOutput().m_41619_());
        assertTrue(anvil(item("diamond_sword", 2), item("diamond", 1)).getOutput().m_41619_());
    }

    @Test
    void tagMaterialCountAndStrictQuantity()
    {
        ItemStack shield = refined("shield", 50);
        // honed needs 3 items from the gems tag, so 2 emeralds fail. With 4 offered, exactly 3 are
        // taken and 50 - 20 = 30 proficiency remains, at honed's 7 levels.
        assertTrue(anvil(shield, item("emerald", 2)).getOutput().m_41619_());
        AnvilUpdateEvent event = anvil(shield, item("emerald", 4));
        assertEquals("[RefinementEntry[step=1, upgradeId=honed]]", steps(event.getOutput()));
        assertEquals(30.0, TagUtil.getProficiency(event.getOutput()));
        assertEquals(7, event.getCost());
        assertEquals(3, event.getMaterialCost());

        // With strictQuantity on, the offered count must equal material_count, so 4 fails and 3
        // passes.
        CommonConfig.strictQuantity = true;
        try {
            assertTrue(anvil(shield, item("emerald", 4)).getOutput().m_41619_());
            assertEquals(3, anvil(shield, item("emerald", 3)).getMaterialCost());
        } finally {
            CommonConfig.strictQuantity = false;
        }
    }

    @Test
    void incompatibleDisallowedStepAndFullyRefinedGiveNothing()
    {
        // With lightweight at step 1, a diamond gives nothing for the trident, while string still
        // yields step 2.
        ItemStack trident = refined("trident", 50, "lightweight");
        assertTrue(anvil(trident, item("diamond", 1)).getOutput().m_41619_());
        assertEquals(2, RefinementUtil.getCurrentStep(anvil(trident, item("string", 1)).getOutput()));

        // honed is allowed only at steps 1 and 3. With step 1 filled, emeralds fail at step 2;
        // once leather fills step 2, emeralds succeed at step 3.
        ItemStack shield = refined("shield", 50, "honed");
        assertTrue(anvil(shield, item("emerald", 3)).getOutput().m_41619_());
        shield = anvil(shield, item("leather", 1)).getOutput();
        assertEquals(3, RefinementUtil.getCurrentStep(anvil(shield, item("emerald", 3)).getOutput()));

        // Five steps fill an iron sword at the default weapon slot count of 5, so nothing more
        // applies.
        ItemStack full = refined("iron_sword", 50, "sharpened", "sharpened", "sharpened", "sharpened", "sharpened");
        assertTrue(anvil(full, item("diamond", 1)).getOutput().m_41619_());
    }

    @Test
    void removalItemClearsRefinementsAndKeepsProficiency()
    {
        ItemStack sword = refined("iron_sword", 30, "sharpened", "sharpened");
        // Removal clears every entry, takes 1 of the 3 obsidian, and costs 5 levels. The stored
        // proficiency is left as it is.
        AnvilUpdateEvent event = anvil(sword, item("crying_obsidian", 3));
        assertEquals("[]", steps(event.getOutput()));
        assertEquals(10.0, TagUtil.getProficiency(event.getOutput()));
        assertEquals(5, event.getCost());
        assertEquals(1, event.getMaterialCost());
        // Gear with no refinements gives no output for the removal item.
        assertTrue(anvil(refined("iron_sword", 30), stack("crying_obsidian")).getOutput().m_41619_());

        // System.err is captured so the warning about an unknown removal id can be checked, then
        // restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            CommonConfig.removalItem = "gearupgrades:no_such_item";
            // With an unresolvable id configured, crying obsidian still clears refinements, and
            // the bad id is logged.
            assertEquals("[]", steps(anvil(sword, stack("crying_obsidian")).getOutput()));
            assertTrue(log.toString().contains("Invalid removal item: gearupgrades:no_such_item"));
            // A valid configured id replaces the default, so gold clears and obsidian no longer
            // does.
            CommonConfig.removalItem = "minecraft:gold_ingot";
            assertEquals("[]", steps(anvil(sword, stack("gold_ingot")).getOutput()));
            assertTrue(anvil(sword, stack("crying_obsidian")).getOutput().m_41619_());
        } finally {
            System.setErr(err);
            CommonConfig.removalItem = "minecraft:crying_obsidian";
        }
    }

    @Test
    void masteryItemsAddTheirDoubleUpToTheCap()
    {
        // 3 items at 2.5 each add 7.5. Both the level cost and the material cost equal the number
        // of items used.
        AnvilUpdateEvent event = anvil(refined("iron_axe", 0), mastery(2.5, 3));
        assertEquals(7.5, TagUtil.getProficiency(event.getOutput()));
        assertEquals(3, event.getCost());
        assertEquals(3, event.getMaterialCost());

        event = anvil(refined("iron_axe", 0), mastery(0.5, 1));
        assertEquals(0.5, TagUtil.getProficiency(event.getOutput()));
        assertEquals(1, event.getCost());

        // From 95, two items reach the cap of 100 (95 + 2.5 + 2.5), so only 2 of 5 are consumed.
        // At 100, nothing applies.
        event = anvil(refined("iron_axe", 95), mastery(2.5, 5));
        assertEquals(100.0, TagUtil.getProficiency(event.getOutput()));
        assertEquals(2, event.getMaterialCost());
        assertTrue(anvil(refined("iron_axe", 100), mastery(2.5, 5)).getOutput().m_41619_());

        // A Mastery value stored as an int is not accepted.
        ItemStack asInt = stack("stick");
        asInt.m_41784_().m_128405_("Mastery", 5);
        assertTrue(anvil(refined("iron_axe", 0), asInt).getOutput().m_41619_());
    }

    @Test
    void limitBreakAddsOneCapacityOnceWhenEnabled()
    {
        // Combining fully refined gear with a fully refined copy of itself adds one bonus
        // capacity, so the maximum goes from 5 to 6, at 30 levels.
        String[] five = {"sharpened", "sharpened", "sharpened", "sharpened", "sharpened"};
        ItemStack full = refined("iron_sword", 0, five);
        AnvilUpdateEvent event = anvil(full, full.m_41777_());
        assertEquals(1, RefinementUtil.getBonusCapacity(event.getOutput()));
        assertEquals(6, RefinementUtil.getMaxUpgrades(event.getOutput()));
        assertEquals(30, event.getCost());

        ItemStack broken = event.getOutput();
        RefinementUtil.applyRefinement(broken, UpgradeOptionRegistry.get("sharpened"));
        // Limit break works only once, so gear already broken and filled to 6 is refused. The
        // right-hand copy must also be fully refined, so a sword with one step is refused too.
        assertTrue(anvil(broken, full).getOutput().m_41619_());
        assertTrue(anvil(full, refined("iron_sword", 0, "sharpened")).getOutput().m_41619_());

        // With limitBreak off, the same combination gives nothing.
        CommonConfig.limitBreak = false;
        try {
            assertTrue(anvil(full, full.m_41777_()).getOutput().m_41619_());
        } finally {
            CommonConfig.limitBreak = true;
        }
    }
}
