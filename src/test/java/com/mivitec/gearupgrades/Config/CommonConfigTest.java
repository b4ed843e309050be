/*
 * Tests loading and reloading of the common and client TOML files. Each case writes both files
 * into the host's config folder and asks the launcher to load them. It then reads the static
 * fields of CommonConfig and ClientConfig. The last case also runs anvil events and tooltips to
 * show that the refinement code reads the reloaded values at use time. The config fields are
 * shared static state, so every load overwrites whatever an earlier test left.
 */
package com.mivitec.gearupgrades.Config;

import static com.mivitec.gearupgrades.Config.CommonConfig.*;
import static com.mivitec.gearupgrades.TestHost.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivitec.gearupgrades.Handlers.Handler_AnvilRefinement;
import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Utils.RefinementUtil;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.server.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonConfigTest
{
    @TempDir
    static Path work;

    @BeforeAll
    static void boot()
    {
        TestHost.start(work);
        Launcher.join("Alex", ItemStack.f_41583_);
    }

    /**
     * Both files are rewritten on every call, so passing an empty string returns every key of that
     * file to its default. reloading chooses between a first load and a reload.
     */
    static void load(boolean reloading, String common, String client) throws Exception
    {
        TestHost.write(work, "config/gearupgrades-common.toml", common);
        TestHost.write(work, "config/gearupgrades-client.toml", client);
        Launcher.loadConfigs(work, reloading);
    }

    /**
     * Puts the gear on the left and the given number of diamonds on the right, then returns the
     * output. The output is an empty stack when no refinement applies.
     */
    static ItemStack anvil(ItemStack gear, int diamonds)
    {
        return MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(gear, new ItemStack(item("diamond"), diamonds))).getOutput();
    }

    @Test
    void loadingReadsEveryKeyOfBothFiles() throws Exception
    {
        // The TOML key proficiencyMined is read into the field proficiencyMining.
        load(false, """
                ["Default Slots"]
                slotsCurios = 4
                slotsShields = 6
                slotsDiggers = 7
                slotsWeapons = 8
                slotsArmor = 9
                [Proficiency]
                proficiencyKill = 0.5
                proficiencyDealt = 0.25
                proficiencyDamagingLimiter = false
                proficiencyMined = 0.75
                proficiencyDamaged = 0.125
                proficiencyExp = 2.5
                proficiencyGlobal = 3.5
                proficiencyNonPlayer = 4.5
                proficiencyMax = 60
                [Misc]
                removalItem = "minecraft:emerald"
                limitBreak = false
                strictQuantity = true
                """, "[Tooltips]\nshowUpgrades = false\n");

        assertEquals(List.of(4, 6, 7, 8, 9, 60), List.of(slotsCurios, slotsShields, slotsDiggers, slotsWeapons, slotsArmor, proficiencyMax));
        assertEquals(List.of(0.5, 0.25, 0.75, 0.125, 2.5, 3.5, 4.5), List.of(proficiencyKill, proficiencyDealt, proficiencyMining,
                proficiencyDamaged, proficiencyExp, proficiencyGlobal, proficiencyNonPlayer));
        assertEquals(List.of(false, false, true, false), List.of(proficiencyDamagingLimiter, limitBreak, strictQuantity, ClientConfig.showUpgrades));
        // The configured id string is turned into an item by the anvil handler, so emerald becomes
        // the removal item.
        assertEquals(item("emerald"), Handler_AnvilRefinement.getRemovalItem());
    }

    @Test
    void outOfRangeOrRefusedValuesFallBackToDefaults() throws Exception
    {
        // Values outside their ranges fall back: 101 and -1 for slots both become 5,
        // proficiencyMax 0 becomes 100, and proficiencyDealt 1.01 becomes 0.01. A slot count of 0
        // and a mined rate of 1 (an integer, read as 1.0) are accepted as in range.
        load(false, """
                ["Default Slots"]
                slotsWeapons = 101
                slotsArmor = -1
                slotsShields = 0
                [Proficiency]
                proficiencyDealt = 1.01
                proficiencyMined = 1
                proficiencyMax = 0
                [Misc]
                removalItem = "Not An Id!"
                """, "");

        // slotsCurios is absent from this file, so it takes its default 2 rather than keeping the
        // 4 from the previous test.
        assertEquals(List.of(5, 5, 0, 100, 2), List.of(slotsWeapons, slotsArmor, slotsShields, proficiencyMax, slotsCurios));
        assertEquals(List.of(0.01, 1.0), List.of(proficiencyDealt, proficiencyMining));
        // An id that cannot be parsed falls back to the default string, and the handler resolves
        // that default.
        assertEquals("minecraft:crying_obsidian", removalItem);
        assertEquals(item("crying_obsidian"), Handler_AnvilRefinement.getRemovalItem());
        assertTrue(ClientConfig.showUpgrades);
    }

    @Test
    void reloadingAnEditedFileUpdatesTheFieldsAndTheJobsFollow() throws Exception
    {
        // One weapon slot with strictQuantity on. The offered diamonds must then match the
        // material count exactly, so 2 are refused and 1 is accepted.
        load(false, "[\"Default Slots\"]\nslotsWeapons = 1\n[Misc]\nstrictQuantity = true\n", "[Tooltips]\nshowUpgrades = false\n");
        ItemStack sword = TestHost.stack("iron_sword");
        TagUtil.setProficiency(sword, 50);
        assertTrue(anvil(sword, 2).m_41619_());
        // The sword still holds its 50 proficiency here because the refused call left the input
        // unchanged.
        ItemStack refined = anvil(sword, 1);
        List<String> tip = Launcher.tooltip(refined);
        // With showUpgrades off, the tooltip still shows the count but not the list entry.
        assertTrue(tip.contains("Refinements: 1 / 1") && !tip.contains(" - Sharpened"));
        // The only slot is taken, so a second refinement is refused.
        assertTrue(anvil(refined, 1).m_41619_());

        // This reload omits strictQuantity and the whole client file, so both return to defaults
        // while slotsWeapons becomes 2.
        load(true, "[\"Default Slots\"]\nslotsWeapons = 2\n", "");
        assertEquals(List.of(2, false, true), List.of(slotsWeapons, strictQuantity, ClientConfig.showUpgrades));
        // The already refined stack now shows 1 / 2 and its list entry, so capacity and tooltip
        // settings are read live, not stored on the item.
        tip = Launcher.tooltip(refined);
        assertTrue(tip.contains("Refinements: 1 / 2") && tip.contains(" - Sharpened"));
        // With strictQuantity off, 2 diamonds are accepted for the second step.
        assertEquals(2, RefinementUtil.getCurrentStep(anvil(refined, 2)));
    }
}
