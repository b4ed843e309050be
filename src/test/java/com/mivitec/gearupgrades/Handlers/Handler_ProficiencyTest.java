/*
 * Tests how proficiency is earned from game events: kills, dealing and taking damage, mining, and
 * experience pickup. Each event is posted on the Forge bus against test entities. Helpers equip
 * stacks in equipment slots or Curios ring slots and read back the stored proficiency. The tests
 * also cover the Mastery attribute and effect that scale gains, the global and non-player
 * multipliers, the cap, and which stacks may receive proficiency at all. After each test an empty
 * common config is reloaded, so one test's settings do not carry into the next.
 */
package com.mivitec.gearupgrades.Handlers;

import static com.mivitec.gearupgrades.TestHost.stack;
import static com.mivitec.gearupgrades.Utils.TagUtil.*;
import static net.minecraft.world.damagesource.DamageTypes.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivitec.gearupgrades.Attributes.ModAttributes;
import com.mivitec.gearupgrades.Effects.GUEffects;
import com.mivitec.gearupgrades.TestHost;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.RefinementUtil;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.server.Launcher;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.CuriosApi;

class Handler_ProficiencyTest
{
    @TempDir
    static Path work;
    /**
     * One shared level from the launcher backs every entity and damage source built here.
     */
    static final Level L = Launcher.LEVEL;

    @BeforeAll
    static void boot()
    {
        // Gold ingots are tagged as ring curios so they can be equipped as curio gear.
        TestHost.write(work, "world/datapacks/t/data/curios/tags/items/ring.json", "{\"values\":[\"minecraft:gold_ingot\"]}");
        TestHost.start(work);
    }

    @AfterEach
    void defaults() throws Exception
    {
        // An empty common file returns every proficiency key to its default.
        config("");
    }

    static void config(String toml) throws Exception
    {
        TestHost.write(work, "config/gearupgrades-common.toml", toml);
        Launcher.loadConfigs(work, true);
    }

    static ServerPlayer player()
    {
        return new ServerPlayer(L, "Alex");
    }

    static LivingEntity zombie()
    {
        return new LivingEntity(EntityType.ZOMBIE, L, "Zombie");
    }

    static ItemStack hold(LivingEntity e, EquipmentSlot slot, String id)
    {
        var s = stack(id);
        e.setItemSlot(slot, s);
        return s;
    }

    static ItemStack ring(LivingEntity e)
    {
        var s = stack("gold_ingot");
        CuriosApi.getCuriosInventory(e).resolve().get().setEquippedCurio("ring", 0, s);
        return s;
    }

    static DamageSource source(ResourceKey<DamageType> key, LivingEntity by)
    {
        // Looks the damage type up in the level's damage type registry, with by as both the direct
        // and the causing entity. by may be null for attacker-less damage.
        return new DamageSource(L.m_9598_().m_175515_(Registries.f_268580_).get(key), by, by);
    }

    /**
     * Puts a fresh iron sword in the killer's main hand, sets the victim's max health, kills it,
     * and returns what the sword gained.
     */
    static double killGain(LivingEntity killer, LivingEntity victim, float maxHealth)
    {
        var sword = hold(killer, MAINHAND, "iron_sword");
        victim.maxHealth = maxHealth;
        die(victim, killer);
        return getProficiency(sword);
    }

    static void die(LivingEntity victim, LivingEntity killer)
    {
        // Credit is set on the victim as well as in the damage source.
        victim.killCredit = killer;
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source(MOB_ATTACK, killer)));
    }

    static void hurt(LivingEntity victim, ResourceKey<DamageType> key, LivingEntity by, float amount)
    {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(victim, source(key, by), amount));
    }

    static ItemStack mine(ItemStack tool, float destroyTime)
    {
        var p = player();
        p.setItemSlot(MAINHAND, tool);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(new BlockState(new Block("B", destroyTime)), p));
        return tool;
    }

    static void pickup(ServerPlayer p)
    {
        MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(p, new ExperienceOrb(7)));
    }

    static void oneGained(double gain, ItemStack... gear)
    {
        // Passes when exactly one of the stacks gained anything and that gain equals the given
        // amount. It does not check which stack it was.
        assertEquals(List.of(gain), List.of(gear).stream().map(s -> getProficiency(s)).filter(g -> g > 0).toList());
    }

    @Test
    void killingCreditsTheHeldWeaponWithTheBossFormulas()
    {
        var alex = player();
        var off = hold(alex, OFFHAND, "iron_axe");
        assertEquals(0.21, killGain(alex, zombie(), 20), 1e-6); // 0.01 + 20 / 100
        // Only the main hand is credited while it holds an item. With the main hand emptied, the
        // same kill credits the off hand.
        assertEquals(0, getProficiency(off));
        alex.setItemSlot(MAINHAND, ItemStack.f_41583_);
        die(zombie(), alex);
        assertEquals(0.21, getProficiency(off), 1e-6);

        // Bosses follow their own formulas: the wither at 300 health gives 30, the warden 5 × (1 +
        // health / 60), and the dragon 20 × (1 + health / 60). A player victim gives nothing.
        assertEquals(30, killGain(alex, new WitherBoss(L), 300), 1e-4);
        assertEquals(5 * (1 + 500 / 60.0), killGain(alex, new Warden(L), 500), 1e-4);
        assertEquals(20 * (1 + 200 / 60.0), killGain(alex, new EnderDragon(L), 200), 1e-4);
        assertEquals(0, killGain(alex, player(), 20));
        die(zombie(), null); // no killer, no crash
    }

    @Test
    void dealingDamageCreditsTheMainHandUpToTheVictimsHealth() throws Exception
    {
        var alex = player();
        var sword = hold(alex, MAINHAND, "iron_sword");
        var victim = zombie();
        victim.health = 4;
        // With the limiter on, a 10 hit on a victim at 4 health counts as 4, and 4 × the dealt
        // rate of 0.01 = 0.04.
        hurt(victim, MOB_ATTACK, alex, 10);
        assertEquals(0.04, getProficiency(sword), 1e-6);

        // With the limiter off, the full 10 counts, adding 0.10 for a total of 0.14.
        config("[Proficiency]\nproficiencyDamagingLimiter = false");
        hurt(victim, MOB_ATTACK, alex, 10);
        assertEquals(0.14, getProficiency(sword), 1e-6);
    }

    @Test
    void miningCreditsADiggerByTheBlocksDestroyTime()
    {
        // Destroy time 1.5 × 0.025 = 0.0375 for a pickaxe. A sword is not a digger and gets no
        // tag.
        assertEquals(0.0375, getProficiency(mine(stack("iron_pickaxe"), 1.5F)), 1e-6);
        assertNull(mine(stack("iron_sword"), 1.5F).m_41783_());
    }

    @Test
    void takingDamageCreditsOneArmorPieceOrCurio()
    {
        var alex = player();
        var chest = hold(alex, CHEST, "iron_chestplate");
        // With no attacker, 5 damage against 20 health is 25 %, times 0.025 per percent = 0.625.
        hurt(alex, MOB_ATTACK, null, 5);
        assertEquals(0.625, getProficiency(chest), 1e-6); // 25 % of health
        // 50 damage is capped at 100 %, adding 2.5.
        hurt(alex, MOB_ATTACK, null, 50);
        assertEquals(3.125, getProficiency(chest), 1e-6); // at most 100 %
        // None of these damage types credit armor, so the total stays at 3.125.
        for (ResourceKey<DamageType> key : List.of(f_268585_, f_268631_, f_268546_, f_268724_, f_268722_, f_268650_,
                f_268434_, f_268576_, f_268612_, f_268669_, f_268441_, f_268469_, f_268613_, f_268513_, f_268659_,
                f_268526_, f_286973_))
            hurt(alex, key, null, 5);
        assertEquals(3.125, getProficiency(chest), 1e-6);

        // With only a ring equipped, the curio takes the gain. With armor and a ring together,
        // exactly one piece is credited.
        var bob = player();
        var curio = ring(bob);
        hurt(bob, MOB_ATTACK, null, 5);
        oneGained(25 * 0.025, curio);
        var cid = player();
        ItemStack[] gear = {hold(cid, HEAD, "iron_helmet"), hold(cid, FEET, "iron_boots"), ring(cid)};
        hurt(cid, MOB_ATTACK, null, 5);
        oneGained(25 * 0.025, gear);
    }

    @Test
    void pickingUpExperienceCreditsOneEligiblePiece()
    {
        var alex = player();
        // The stick cannot gain, so the off-hand shield takes the pickup: 7 experience × 0.02 =
        // 0.14.
        hold(alex, MAINHAND, "stick");
        var off = hold(alex, OFFHAND, "shield");
        pickup(alex);
        oneGained(7 * 0.02, off);
        var bob = player();
        var curio = ring(bob);
        pickup(bob);
        oneGained(7 * 0.02, curio);
        var cid = player();
        ItemStack[] gear = {hold(cid, HEAD, "iron_helmet"), hold(cid, MAINHAND, "bow"), hold(cid, OFFHAND, "shield"), ring(cid)};
        pickup(cid);
        oneGained(7 * 0.02, gear);
    }

    @Test
    void everyEntityHasMasteryAndTheEffectRaisesItByAQuarterPerLevel()
    {
        var mastery = ModAttributes.MASTERY.get();
        // Every entity type starts with Mastery at 1.0.
        for (var type : EntityType.ALL)
            assertEquals(1.0, new LivingEntity(type, L, "E").m_21133_(mastery));

        var alex = player();
        var effect = GUEffects.MASTERY.get();
        // The effect multiplies Mastery by 1 + 0.25 per level, so level II on base 1 gives 1.5,
        // which scales the zombie kill gain of 0.21 to 0.315.
        effect.m_6385_(alex, alex.getAttributes(), 1); // Mastery II
        assertEquals(1.5, alex.m_21133_(mastery));
        assertEquals(1.5 * 0.21, killGain(alex, zombie(), 20), 1e-6);
        alex.m_21051_(mastery).m_22125_(new AttributeModifier(new UUID(0, 0), "Gear", 1, AttributeModifier.Operation.ADDITION));
        effect.m_6385_(alex, alex.getAttributes(), 0); // Mastery I on base 2
        assertEquals(2.5, alex.m_21133_(mastery));
        // Removing the effect leaves only the +1 modifier, so Mastery is 2.0.
        effect.m_6386_(alex, alex.getAttributes(), 0);
        assertEquals(2.0, alex.m_21133_(mastery));
    }

    @Test
    void gainIsMultipliedForNonPlayersAndGloballyThenClamped() throws Exception
    {
        // A zombie killing a player earns 3 × 0.21, so a non-player killer gets the non-player
        // multiplier of 3 even though a player victim gives a player nothing.
        assertEquals(3 * 0.21, killGain(zombie(), player(), 20), 1e-6);
        // A negative destroy time adds nothing.
        assertEquals(0, getProficiency(mine(stack("iron_pickaxe"), -1))); // bedrock

        // Global ×2 turns 0.21 into 0.42, and the wither's 30 becomes 60 before the cap of 5
        // clamps it.
        config("[Proficiency]\nproficiencyGlobal = 2.0\nproficiencyMax = 5");
        assertEquals(0.42, killGain(player(), zombie(), 20), 1e-6);
        assertEquals(5, killGain(player(), new WitherBoss(L), 300));
    }

    @Test
    void stackedUnrefineableAndCappedItemsGainNothing() throws Exception
    {
        // A stack of two pickaxes gains nothing and keeps no tag. A stick cannot receive
        // proficiency, and neither can a sword already at the default cap of 100.
        assertNull(mine(new ItemStack(TestHost.item("iron_pickaxe"), 2), 1).m_41783_());
        assertFalse(canReceiveProficiency(stack("stick")));
        var capped = stack("iron_sword");
        setProficiency(capped, 100);
        assertFalse(canReceiveProficiency(capped));

        var pick = stack("iron_pickaxe"); // 3 slots
        var balanced = UpgradeOptionRegistry.get("balanced");
        for (int i = 0; i < 3; i++)
            RefinementUtil.applyRefinement(pick, balanced);
        assertTrue(canReceiveProficiency(pick)); // the limit-break step
        // With limitBreak off, a full pickaxe cannot gain. Adding bonus capacity directly opens a
        // fourth slot, so it can gain again.
        config("[Misc]\nlimitBreak = false");
        assertFalse(canReceiveProficiency(pick));
        RefinementUtil.addBonusCapacity(pick);
        assertTrue(canReceiveProficiency(pick));
        // Once the fourth slot is filled, the pickaxe cannot gain even with limit break back on,
        // because the bonus step is used up.
        RefinementUtil.applyRefinement(pick, balanced);
        config("");
        assertFalse(canReceiveProficiency(pick));
    }
}
