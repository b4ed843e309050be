/*
 * Boots the launcher once and records the stick's tooltip. It then writes a gutest datapack of
 * item tags, refinements and upgrade_slots files, some of them invalid, and reloads with
 * System.err captured into log so the tests can check what was reported. Registered on the Forge
 * event bus, beforeSync copies the option registry into sent just before each datapack sync, and
 * assertSynced compares that snapshot with the registry afterwards. The remaining tests parse
 * targets, slot targets and whole options straight through their codecs.
 */
package com.mivitec.gearupgrades.datagen;

import static com.mivitec.gearupgrades.TestHost.stack;
import static com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Records.SlotTarget;
import com.mivitec.gearupgrades.Records.UpgradeTarget;
import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.RefinementUtil;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatapackTest
{
    @TempDir
    static Path work;
    /**
     * Taken right after boot, before any pack file exists or any player has joined.
     */
    static List<String> plainStick;
    static String log;
    static Map<String, UpgradeOption> sent;

    @BeforeAll
    static void boot() throws Exception
    {
        // Booting before the pack is written means only the reload below loads it.
        TestHost.start(work);
        plainStick = Launcher.tooltip(stack("stick"));
        MinecraftForge.EVENT_BUS.register(DatapackTest.class);
        // Adding stick to minecraft:swords makes it both a target and a material of keen, and
        // gives it 4 slots from b_swords.
        write("minecraft/tags/items/swords", "{'values': ['iron_sword', 'diamond_sword', 'stick']}");
        write("curios/tags/items/ring", "{'values': ['emerald']}");
        // keen omits anvil_levels, material_count, color and bonus slots, so it exercises the
        // defaults of 5, 1, white and mainhand. Its '#swords' material matches the
        // minecraft:swords tag.
        write("gutest/refinements/keen", "{'id': 'keen', 'key': 'refinement.gutest.keen', 'incompat': ['sharpened'],"
                + " 'type': ['#minecraft:swords', '!minecraft:diamond_sword'], 'proficiency_cost': 0, 'material': '#swords',"
                + " 'allowed_steps': [1, 2], 'bonuses': [{'property': 'generic.attack_damage', 'amount': 0.5, 'operation': 'multiply_total'}]}");
        write("gutest/refinements/ringed", "{'id': 'ringed', 'key': 'k', 'type': ['curios:ring', '!#swords'], 'proficiency_cost': 3,"
                + " 'anvil_levels': 2, 'material': 'emerald', 'material_count': 4, 'allowed_steps': [1], 'color': '#FFAA00',"
                + " 'bonuses': [{'property': 'generic.armor', 'amount': 1, 'operation': 'ADDITION', 'slots': ['ring']}]}");
        // nomaterial has no material and badop uses an unknown operation; both are expected to be
        // logged and left out of the registry.
        write("gutest/refinements/nomaterial", "{'id': 'nomaterial', 'key': 'k', 'type': ['sword'], 'proficiency_cost': 1, 'bonuses': [], 'allowed_steps': [1]}");
        write("gutest/refinements/badop", "{'id': 'badop', 'key': 'k', 'type': ['sword'], 'proficiency_cost': 1, 'material': 'stick',"
                + " 'allowed_steps': [1], 'bonuses': [{'property': 'generic.armor', 'amount': 1, 'operation': 'squash'}]}");
        // stick matches b_swords (4) and d_rest (1) and is expected to get 4. diamond_sword,
        // excluded from b_swords, is expected to take 0 from c_items rather than d_rest's 1.
        // a_broken has a non-number max_slots, and a_bad_id uses an id with a space and capitals.
        write("gutest/upgrade_slots/a_broken", "{'items': ['stick'], 'max_slots': 'many'}");
        write("gutest/upgrade_slots/a_bad_id", "{'items': ['Iron Sword'], 'max_slots': 2}");
        write("gutest/upgrade_slots/b_swords", "{'items': ['#swords', '!diamond_sword'], 'max_slots': 4}");
        write("gutest/upgrade_slots/c_items", "{'items': ['diamond_sword', 'minecraft:bow'], 'max_slots': 0}");
        // d_rest covers every item outside the curios ring tag except iron_pickaxe, so
        // iron_pickaxe (3) and emerald (2) get values that come from none of these files.
        write("gutest/upgrade_slots/d_rest", "{'items': ['!#curios:ring', '!iron_pickaxe'], 'max_slots': 1}");
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Errors printed during the reload go to a capturing stream, and the finally block
        // restores System.err even if reload throws.
        System.setErr(new PrintStream(out, true));
        try {
            Launcher.reload(work);
        } finally {
            System.setErr(err);
        }
        log = out.toString();
    }

    static void write(String file, String json)
    {
        TestHost.write(work, "world/datapacks/gutest/data/" + file + ".json", json.replace('\'', '"'));
    }

    /**
     * HIGHEST priority runs this ahead of normal-priority listeners of the same event, so the
     * snapshot is taken before they act.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    static void beforeSync(OnDatapackSyncEvent event)
    {
        sent = UpgradeOptionRegistry.getAllAsMap();
    }

    @Test
    void userRefinementsLoadWithDefaultsAndBrokenFilesAreLoggedAndSkipped() throws Exception
    {
        UpgradeOptionRegistry.clear();
        UpgradeOptionRegistry.rebuildCrossIncompatCache();
        // Lower-case names load and match under a Turkish default locale too
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            Launcher.loadDatapacks(work);
            assertTrue(get("balanced").supports(stack("iron_pickaxe")));
        } finally {
            Locale.setDefault(locale);
        }
        // The six options that come from outside the pack, plus keen and ringed; nomaterial and
        // badop are absent.
        assertEquals(Set.of("sharpened", "lightweight", "reinforced", "balanced", "braced", "vital", "keen", "ringed"),
                UpgradeOptionRegistry.getAllAsMap().keySet());
        // log holds the messages of the reload in boot, not of this load.
        assertTrue(log.contains("UpgradeOption gutest:nomaterial") && log.contains("UpgradeOption gutest:badop"), log);
        UpgradeOption keen = get("keen");
        assertEquals(List.of(5, 1, "white", List.of("minecraft:mainhand")),
                List.of(keen.anvilLevels, keen.materialCount, keen.color, keen.bonuses.get(0).slots()));
        // Only keen declares sharpened as incompatible, yet sharpened's list gains keen, shown by
        // its raw key, so the incompatibility is recorded in both directions.
        assertEquals(Set.of("Lightweight", "refinement.gutest.keen"), Set.copyOf(UpgradeOptionRegistry.getCrossIncompatNames("sharpened")));
        assertEquals(List.of("Sharpened"), UpgradeOptionRegistry.getCrossIncompatNames("keen"));
    }

    @Test
    void upgradeSlotsWinOverConfigDefaultsAndABrokenFileIsSkipped()
    {
        assertTrue(log.contains("upgrade_slots entry: gutest:a_broken") && log.contains("upgrade_slots entry: gutest:a_bad_id"), log);
        Map.of("stick", 4, "iron_sword", 4, "diamond_sword", 0, "bow", 0, "shield", 1, "iron_axe", 1, "iron_pickaxe", 3, "emerald", 2)
                .forEach((id, slots) -> assertEquals(slots, RefinementUtil.getBaseMaxUpgrades(stack(id)), id));
    }

    @Test
    void packItemTagsDriveTagTargetsMaterialsAndCuriosSlots()
    {
        // keen's material tag includes stick but not diamond, while diamond_sword is excluded from
        // keen's targets although it is in the tag.
        assertTrue(get("keen").supports(stack("stick")) && get("keen").isValidMaterial(stack("stick")));
        assertFalse(get("keen").supports(stack("diamond_sword")) || get("keen").isValidMaterial(stack("diamond")));
        assertTrue(get("ringed").supports(stack("emerald")) && get("vital").supports(stack("emerald")));
        assertFalse(get("ringed").supports(stack("iron_sword")) || get("vital").supports(stack("stick")));
    }

    @Test
    void aTagRefinementAndUpgradeSlotsChangeTheLaunchersTooltip()
    {
        assertEquals(List.of("Stick"), plainStick);
        // Once Alex has joined holding the stick, its tooltip shows 0 / 4 slots from b_swords plus
        // the key hints.
        assertEquals(List.of("Stick", "Proficiency: 0.00", "Refinements: 0 / 4", "", "Hold SHIFT for refinements",
                "Hold ALT for available refinements", "Combine with a material at an anvil to refine"),
                Launcher.tooltip(Launcher.join("Alex", stack("stick")).m_21205_()));
    }

    @Test
    void joinAndReloadSyncEqualOptionsThroughBytes() throws Exception
    {
        Launcher.join("Sam", stack("bow"));
        assertSynced();
        Launcher.reload(work);
        assertSynced();
    }

    static void assertSynced()
    {
        Map<String, UpgradeOption> got = UpgradeOptionRegistry.getAllAsMap();
        assertEquals(8, got.size());
        assertEquals(sent.keySet(), got.keySet());
        sent.forEach((id, o) -> {
            // Each option must be a new object with equal fields rather than the same instance
            // that was snapshotted.
            assertNotSame(o, got.get(id));
            assertEquals(fields(o), fields(got.get(id)));
        });
    }

    static List<Object> fields(UpgradeOption o)
    {
        return List.of(o.id, o.key, o.incompat, o.targets, o.proficiencyCost, o.anvilLevels, o.materialId, o.materialCount, o.bonuses, o.allowedSteps, o.color);
    }

    @Test
    void targetsParsePrefixesTagsCuriosAndBuiltInTypes()
    {
        // A leading ! inverts, # marks a tag, a bare name takes the minecraft namespace, and the
        // capitalised Curios and Sword parse as built-in types. '!sword' fails although both
        // 'Sword' and '!curios:ring' parse.
        assertEquals("TAG minecraft:swords true", target("!#minecraft:swords"));
        assertEquals("TYPE curios:curios false", target("Curios"));
        assertEquals("TYPE curios:ring true", target("!curios:ring"));
        assertEquals("TYPE minecraft:sword false", target("Sword"));
        assertEquals("ITEM minecraft:diamond true", target("!diamond"));
        assertEquals("error", target("!sword"));
        assertEquals("error", target("#Not Valid"));
        // Both SlotTarget flags are true for '!#curios:ring' and both are false for a bare bow,
        // which gains the minecraft namespace.
        assertEquals(new SlotTarget(true, true, ResourceLocation.parse("curios:ring")), slot("!#curios:ring"));
        assertEquals(new SlotTarget(false, false, ResourceLocation.parse("minecraft:bow")), slot("bow"));
    }

    static String target(String text)
    {
        return UpgradeTarget.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive(text)).result()
                .map(t -> t.type() + " " + t.itemId() + " " + t.inverted()).orElse("error");
    }

    static SlotTarget slot(String text)
    {
        return SlotTarget.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive(text)).result().get();
    }

    @Test
    void exclusionsWinInSupportsAndBadRefinementsFailToParse()
    {
        // An empty type list supports the stick, and a list made only of exclusions supports the
        // shield, which it does not exclude.
        assertTrue(option("[]").result().get().supports(stack("stick")));
        UpgradeOption notSwords = option("['!#swords', '!minecraft:bow']").result().get();
        assertTrue(notSwords.supports(stack("shield")));
        assertFalse(notSwords.supports(stack("iron_sword")) || notSwords.supports(stack("bow")));
        // The exclusion keeps iron_axe out, while trident matches melee_weapon.
        UpgradeOption melee = option("['melee_weapon', '!minecraft:iron_axe']").result().get();
        assertTrue(melee.supports(stack("trident")));
        assertFalse(melee.supports(stack("iron_axe")) || melee.supports(stack("bow")));
        // The bad inputs are an inverted bare type, a type that is not a list, a text
        // proficiency_cost, a bonus with no operation and a non-number step.
        for (String bad : List.of("['!sword']", "'sword'", "[], 'proficiency_cost': 'ten'",
                "[], 'bonuses': [{'property': 'generic.armor', 'amount': 1}]", "[], 'allowed_steps': ['x']"))
            assertTrue(option(bad).result().isEmpty(), bad);
    }

    static DataResult<UpgradeOption> option(String type)
    {
        // Builds a valid option with the type text spliced in last, so any text after the type's
        // value adds keys that restate fields set earlier.
        String json = "{'id': 'x', 'key': 'k', 'proficiency_cost': 1, 'material': 'm', 'bonuses': [], 'allowed_steps': [1], 'type': " + type + "}";
        return UpgradeOption.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json.replace('\'', '"')));
    }
}
