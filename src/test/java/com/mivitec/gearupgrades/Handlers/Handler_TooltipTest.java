/*
 * Checks the tooltip lines the mod adds to items. The world is booted once from a temporary folder
 * that holds two extra refinements, k and l. Most tests join the tooltip lines with "|" and
 * compare a single string, in which an empty line shows as "||". The Screen key flags,
 * ClientConfig.showUpgrades and the player joined as "T" are static shared state, and keys()
 * resets them after each test so one test's settings never reach the next.
 */
package com.mivitec.gearupgrades.Handlers;

import static com.mivitec.gearupgrades.Handlers.Handler_RefinementAttributesTest.refined;
import static com.mivitec.gearupgrades.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivitec.gearupgrades.Config.ClientConfig;
import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Utils.RefinementUtil;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.server.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Handler_TooltipTest
{
    @TempDir
    static Path work;

    static final String HINTS = "Hold SHIFT for refinements|Hold ALT for available refinements";
    /**
     * Begins with its own separator so it can be appended straight after HINTS; the shield's
     * expected tooltip leaves it out.
     */
    static final String END = "|Combine with a material at an anvil to refine";

    @BeforeAll
    static void boot()
    {
        String dir = "world/datapacks/t/data/t/refinements/";
        // k carries an unknown property "nope", which the ALT view lists as a missing attribute.
        // It also carries a luck multiplier of 0.125, that is 12.5%, shown as +13%. Single quotes
        // are swapped for double quotes so the JSON needs no escapes.
        TestHost.write(work, dir + "k.json", ("{'id':'k','key':'K','type':['melee_weapon'],'proficiency_cost':0,'material':'#minecraft:coals','allowed_steps':[2],"
                + "'bonuses':[{'property':'nope','amount':0.5,'operation':'addition'},{'property':'generic.luck','amount':0.125,'operation':'multiply_total'}]}").replace('\'', '"'));
        // l's material id matches no item and shows as ??? x2; of its steps 4 and 9, the trident's
        // ALT view lists only 4.
        TestHost.write(work, dir + "l.json", ("{'id':'l','key':'L','type':['melee_weapon'],'proficiency_cost':5,"
                + "'material':'no_such_item','material_count':2,'allowed_steps':[4,9],'bonuses':[]}").replace('\'', '"'));
        // The files must exist before this boot for it to load them.
        TestHost.start(work);
        // Without a joined player the tooltip is only the item name, as the end of the
        // default-view test shows.
        Launcher.join("T", ItemStack.f_41583_);
    }

    @AfterEach
    void keys()
    {
        Screen.shiftDown = Screen.altDown = false;
        ClientConfig.showUpgrades = true;
        // Rejoining replaces a player that a test set to null or changed.
        Launcher.join("T", ItemStack.f_41583_);
    }

    static String tip(ItemStack stack)
    {
        return String.join("|", Launcher.tooltip(stack));
    }

    @Test
    void masteryItemsShowWhatTheyAdd()
    {
        ItemStack item = stack("stick");
        item.m_41784_().m_128347_("Mastery", 2.5);
        assertEquals("Stick|Adds 2.5 proficiency at an anvil", tip(item));
        // Overwriting the Mastery of 2.5 with 2 through m_128405_ removes the proficiency line
        // again.
        item.m_41784_().m_128405_("Mastery", 2);
        assertEquals("Stick", tip(item));
    }

    @Test
    void defaultViewShowsProficiencyStepsAndAppliedRefinements()
    {
        ItemStack sword = refined("iron_sword", "sharpened");
        String full = "Iron Sword|Proficiency: 0.00|Refinements: 1 / 5| - Sharpened||" + HINTS + END;
        assertEquals(full, tip(sword));
        // Holding SHIFT and ALT together still gives the default view.
        Screen.shiftDown = Screen.altDown = true;
        assertEquals(full, tip(sword));

        // With showUpgrades off the list of applied refinements disappears, and bonus capacity
        // shows as +1 on the base of 5.
        ClientConfig.showUpgrades = false;
        RefinementUtil.addBonusCapacity(sword);
        assertEquals("Iron Sword|Proficiency: 0.00|Refinements: 1 / 5+1||" + HINTS + END, tip(sword));

        ItemStack shield = refined("shield", "braced", "braced", "braced", "braced");
        RefinementUtil.addBonusCapacity(shield);
        assertEquals("Shield|Refinements: 4 / 3+1||" + HINTS, tip(shield));

        Minecraft.m_91087_().f_91074_ = null;
        assertEquals("Iron Sword", tip(sword));
    }

    @Test
    void shiftListsAppliedBonusesAndFreeSlots()
    {
        // SHIFT drops the count and the key hints and lists each applied refinement with its
        // bonuses. k shows only its luck bonus, and the two empty slots are the 5 slots minus the
        // 3 applied.
        Screen.shiftDown = true;
        assertEquals("Iron Sword|Proficiency: 0.00|Refinements:| - Sharpened|    +1.00 Attack Damage| - K|    +13% Luck| - L|    No bonuses"
                + "| - Empty slot| - Empty slot" + END, tip(refined("iron_sword", "sharpened", "k", "l")));
    }

    @Test
    void altListsOptionsCheapestFirstAndFlagsEach()
    {
        Screen.altDown = true;
        ItemStack trident = refined("trident", "sharpened");
        TagUtil.setProficiency(trident, 7);
        Minecraft.m_91087_().f_91074_.f_36078_ = 5;
        // Posting the event directly keeps the Component objects, whose styles and format
        // arguments are checked below.
        List<Component> lines = MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(trident, new ArrayList<>())).getToolTip();
        List<String> text = lines.stream().map(Component::getString).toList();

        String steps = "steps [1, 2, 3, 4, 5, 6], 10 proficiency, 5 levels, ";
        assertEquals(List.of("Proficiency: 7.00", "Refinements:", "K - steps [2], 0 proficiency, 5 levels, #minecraft:coals x1",
                "    +0.50 Missing attribute minecraft:nope", "    +13% Luck", "L - steps [4], 5 proficiency, 5 levels, ??? x2"), text.subList(0, 6));
        // Sharpened and Lightweight both cost 10, so they are found by index; only the two
        // cheapest, k and then l, have fixed places.
        int s = text.indexOf("Sharpened - " + steps + "Diamond x1"), l = text.indexOf("Lightweight - " + steps + "String x1");
        assertEquals(List.of("    Incompatible with: Lightweight", "    +1.00 Attack Damage"), text.subList(s + 1, s + 3));
        assertEquals(List.of("    Incompatible with: Sharpened", "    +5% Speed"), text.subList(l + 1, l + 3));
        // Fixing the size catches an extra or missing line that the index checks would miss.
        assertEquals(13, text.size());

        assertColor(ChatFormatting.DARK_GREEN, arg(lines.get(2), 0));
        assertColor(ChatFormatting.RED, arg(lines.get(3), 0));
        assertColor(ChatFormatting.DARK_RED, arg(lines.get(5), 1));
        assertColor(ChatFormatting.YELLOW, arg(lines.get(s), 2));
        assertEquals(5, ((MutableComponent) lines.get(s)).getArgs()[3]);
        // Lightweight, which is incompatible with the applied Sharpened, has its first argument
        // struck through and that argument's first sibling in red.
        assertTrue(arg(lines.get(l), 0).getStyle().formats().contains(ChatFormatting.STRIKETHROUGH));
        assertColor(ChatFormatting.RED, arg(lines.get(l), 0).getSiblings().get(0));
    }

    static void assertColor(ChatFormatting expected, Component text)
    {
        assertEquals(TextColor.m_131270_(expected), text.getStyle().color());
    }

    static Component arg(Component line, int index)
    {
        return (Component) ((MutableComponent) line).getArgs()[index];
    }
}
