/*
 * Tests the gearupgrades server command on a booted test host. Each case joins a named player
 * holding a given stack, runs the command text, and checks the returned feedback lines and the
 * held stack's stored proficiency. Both tests share one host, started once before them.
 */
package com.mivitec.gearupgrades.Commands;

import static com.mivitec.gearupgrades.TestHost.run;
import static com.mivitec.gearupgrades.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GUCommandsTest
{
    @TempDir
    static Path work;

    @BeforeAll
    static void boot()
    {
        TestHost.start(work);
    }

    @Test
    void addRemoveAndSetChangeTheHeldItemsProficiency()
    {
        ServerPlayer player = Launcher.join("Alex", stack("diamond_sword"));

        assertEquals(List.of("Added 10.0 proficiency to Alex's Diamond Sword"), run("gearupgrades Alex add 10"));
        // The action word is matched without regard to case, so REMOVE works like remove; 10 added
        // minus 4 removed leaves 6.
        assertEquals(List.of("Removed 4.0 proficiency from Alex's Diamond Sword"), run("gearupgrades Alex REMOVE 4"));
        assertEquals(6.0, TagUtil.getProficiency(player.m_21205_()));

        // set replaces the stored value instead of adding to it, and the tooltip shows it with two
        // decimals.
        assertEquals(List.of("Set Alex's Diamond Sword proficiency to 3.0"), run("gearupgrades Alex set 3"));
        assertEquals(3.0, TagUtil.getProficiency(player.m_21205_()));
        assertTrue(Launcher.tooltip(player.m_21205_()).contains("Proficiency: 3.00"));
    }

    @Test
    void failuresLeaveTheItemAsItWas()
    {
        // The expected message shows that this stack leaves Sam holding nothing.
        Launcher.join("Sam", ItemStack.f_41583_);
        assertEquals(List.of("Sam is not holding an item"), run("gearupgrades Sam add 5"));

        ServerPlayer kim = Launcher.join("Kim", stack("stick"));
        assertEquals(List.of("Stick cannot gain proficiency"), run("gearupgrades Kim add 5"));
        // A refused item is left with a null tag, so it does not even get a stored zero.
        assertEquals(null, kim.m_21205_().m_41783_());

        ServerPlayer lee = Launcher.join("Lee", stack("iron_sword"));
        // An unknown action returns the usage line and does not touch the item, so its proficiency
        // stays at 0.
        assertEquals(List.of("Usage: /gearupgrades <player> <add|remove|set> <amount>"), run("gearupgrades Lee jump 1"));
        assertEquals(0.0, TagUtil.getProficiency(lee.m_21205_()));

        // An unknown player and a non-numeric amount each produce exactly one feedback line. Only
        // the count is checked, not the wording.
        assertEquals(1, run("gearupgrades Nobody add 1").size());
        assertEquals(1, run("gearupgrades Lee add many").size());
    }
}
