/*
 * Awards proficiency to gear through five Forge event listeners. Kills and dealt damage credit the
 * attacker's held item, and mining credits a DiggerItem in the player's main hand. Damage taken or
 * experience picked up credits one randomly chosen eligible piece of the entity's gear. Each
 * listener computes a gain from event data and a CommonConfig factor, asks
 * TagUtil.canReceiveProficiency whether a stack qualifies, logs the award through LogUtil, then
 * hands the stack, amount and entity to TagUtil.modProficiency. The only state the listeners share
 * is the static ignoreSources list.
 */
package com.mivitec.gearupgrades.Handlers;

import com.mivitec.gearupgrades.Config.CommonConfig;
import com.mivitec.gearupgrades.Utils.LogUtil;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "gearupgrades", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Handler_Proficiency {
    /**
     * Damage type keys for which onReceiveDamage awards nothing; a damage type that cannot be
     * found in the registry yields a null key and is never skipped.
     */
    private static final List<ResourceKey<DamageType>> ignoreSources = List.of(
            DamageTypes.f_268585_,
            DamageTypes.f_268631_,
            DamageTypes.f_268546_,
            DamageTypes.f_268724_,
            DamageTypes.f_268722_,
            DamageTypes.f_268650_,
            DamageTypes.f_268434_,
            DamageTypes.f_268576_,
            DamageTypes.f_268612_,
            DamageTypes.f_268669_,
            DamageTypes.f_268441_,
            DamageTypes.f_268469_,
            DamageTypes.f_268613_,
            DamageTypes.f_268513_,
            DamageTypes.f_268659_,
            DamageTypes.f_268526_,
            DamageTypes.f_286973_
    );

    @SubscribeEvent
    public static void onKillSomething(LivingDeathEvent event) {
        // Check if the victim is a player
        LivingEntity victim = event.getEntity();

        // Check if the killer is a player
        LivingEntity killer = event.getEntity().m_21232_();
        // Kills where both victim and killer are players are dropped first, so PvP never grants
        // kill proficiency.
        if(victim instanceof Player && killer instanceof Player) {
            return;
        }

        // Check if the killer is null (e.g. environmental death)
        if(killer == null) {
            return;
        }

        ItemStack weaponStack = killer.m_21205_();

        // Fall back to the offhand if the main hand is empty
        if(weaponStack.m_41619_()) {
            weaponStack = killer.m_21206_();
        }

        // Only the off hand is tried as a fallback; if both hands are empty the kill is ignored.
        if (weaponStack.m_41619_()) {
            return;
        }

        // Base gain is the configured kill value plus one hundredth of the victim's m_21233_
        // value; the division is in float, so a value of 20 adds 0.2 instead of truncating to 0.
        double profGain = CommonConfig.proficiencyKill + victim.m_21233_() / 100;

        // Handle boss special cases
        if(victim instanceof WitherBoss wither) {
            profGain = 5.0 * (1 + wither.m_21233_() / 60);
        }
        if(victim instanceof Warden warden) {
            profGain = 5.0 * (1 + warden.m_21233_() / 60);
        }
        if(victim instanceof EnderDragon dragon) {
            profGain = 20.0 * (1 + dragon.m_21233_() / 60);
        }

        // If the chosen hand's stack does not qualify, nothing is awarded and the other hand is
        // not tried.
        if(TagUtil.canReceiveProficiency(weaponStack)) {
            LogUtil.info("{} killed [{}] - and gained [{}] prof for {}",
                    false,
                    killer.m_5446_().getString(), victim.m_5446_().getString(), profGain, weaponStack.m_41611_().getString()
            );

            TagUtil.modProficiency(weaponStack, profGain, killer);
        }
    }

    @SubscribeEvent public static void onDealDamage(LivingHurtEvent event) {
        // Check if the damage source is null
        if(event.getSource() == null) return;

        // Check if the event is an attack (by a living entity)
        Entity trueSource = event.getSource().m_7639_();
        // The source's m_7639_ entity is the one credited; non-living or absent sources end here,
        // and the pattern binds attacker for the rest of the method.
        if (!(trueSource instanceof LivingEntity attacker)) {
            return;
        }

        // Get the victim and damage dealt
        LivingEntity victim = event.getEntity();
        float damage = event.getAmount();

        float effectiveDamage = damage;
        // With the limiter on, damage is capped at the victim's m_21223_ value, so overkill earns
        // nothing extra: 10 damage against 4 gives 4, and with proficiencyDealt 0.5 a gain of 2
        // instead of 5.
        if (CommonConfig.proficiencyDamagingLimiter) {
            effectiveDamage = Math.min(victim.m_21223_(), damage);
        }
        double profGain = effectiveDamage * CommonConfig.proficiencyDealt;
        // Used only in the log line, to show the uncapped gain next to the awarded one.
        double potentialProfGain = damage * CommonConfig.proficiencyDealt;

        // Only the main hand is credited here; unlike onKillSomething there is no off-hand
        // fallback.
        ItemStack weapon = attacker.m_21205_();

        if (!weapon.m_41619_()) {
            if (TagUtil.canReceiveProficiency(weapon)) {
                LogUtil.info("{} hurt [{}] for {}/{} damage - and gained [{}/{}] prof for {}",
                        false,
                        attacker.m_5446_().getString(), victim.m_5446_().getString(), damage, effectiveDamage, profGain, potentialProfGain, weapon.m_41611_().getString()
                );

                TagUtil.modProficiency(weapon, profGain, attacker);
            }
        }

    }

    /**
     * Assign Proficiency when mining blocks
     */
    @SubscribeEvent public static void onMinedBlock(BlockEvent.BreakEvent event) {
        // Get the tool stack being used
        if(event.getPlayer() == null) return;

        Player player = event.getPlayer();

        // Make sure the item is a tool
        if(!(player.m_21205_().m_41720_() instanceof DiggerItem)) {
            return;
        }

        // The tool type check above reads the same main-hand stack, so toolStack is always a
        // DiggerItem stack.
        ItemStack toolStack = player.m_21205_();
        BlockState state = event.getState();
        Block block = state.m_60734_();

        float destroyTime = block.m_155943_();
        // Gain scales with the block's m_155943_ value: proficiencyMining 1.5 and a value of 2
        // give 3; a value of 0 still calls modProficiency with a gain of 0.
        float profGain = (float)(CommonConfig.proficiencyMining * destroyTime);

        if (TagUtil.canReceiveProficiency(toolStack)) {
            TagUtil.modProficiency(toolStack, profGain, player);

            LogUtil.info("{} mined [{}] - which has default destroy time of [{}], awarding {} prof",
                    false,
                    player.m_5446_().getString(), block.m_49954_().getString(), destroyTime, profGain
            );
        }
    }

    /**
     * Handles gaining proficiency when damaged
     */
    @SubscribeEvent public static void onReceiveDamage(LivingHurtEvent event) {
        if(event.getEntity() == null) return;

        DamageType type = event.getSource().m_269415_();
        // The source's DamageType is mapped back to its registry key through the level's registry
        // access, because ignoreSources holds keys rather than DamageType instances.
        var damageTypeKey = event.getEntity().m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_7854_(type).orElse(null);
        if(damageTypeKey != null && ignoreSources.contains(damageTypeKey)) return;

        LivingEntity victim = event.getEntity();
        Entity attackerEntity = event.getSource().m_7639_();
        Entity attackerDirectEntity = event.getSource().m_7640_();
        String damageSourceString = event.getSource().toString();
        float damage = event.getAmount();
        float maxHealth = victim.m_21233_();

        // Guards the division below against a zero or negative maximum.
        if(maxHealth <= 0) return;

        // Damage becomes a fraction of maximum health capped at 1, so 5 damage on 20 gives 0.25
        // and a gain of 25 × proficiencyDamaged, while overkill counts as at most 100%.
        float damagePercent = Math.min(1.0F, damage / maxHealth);
        double profGain = (100.0F * damagePercent) * CommonConfig.proficiencyDamaged; // gain per 1% of max health taken

        // Collect the victim's armor and curios to pick a random piece of gear
        List<ItemStack> gearStacks = new ArrayList<>();
        // This list may contain empty stacks; they are filtered in the selection loop, not here.
        victim.m_6168_().forEach(gearStacks::add);

        // CuriosApi is only reached when the curios mod is loaded; only non-empty curio slots are
        // added.
        if(ModList.get().isLoaded("curios")) {
            CuriosApi.getCuriosInventory(victim).ifPresent(curiosHandler -> {
                curiosHandler.getCurios().forEach((key, itemHandler) -> {
                    for(int i = 0; i < itemHandler.getSlots(); i++) {
                        ItemStack stackInSlot = itemHandler.getStacks().getStackInSlot(i);
                        if(!stackInSlot.m_41619_()) {
                            gearStacks.add(stackInSlot);
                        }
                    }
                });
            });
        }

        // Shuffling and then taking the first eligible stack picks one eligible piece at random;
        // that single piece gets the whole gain.
        Collections.shuffle(gearStacks);

        // Loop through the shuffled gear stacks and find the first valid one
        for (ItemStack stack : gearStacks) {
            if (!stack.m_41619_() && TagUtil.canReceiveProficiency(stack)) {
                LogUtil.info("{} was hurt by [{}/{}] ({}) for {} damage - and gained [{}] prof for {}",
                        false,
                        victim.m_5446_().getString(),
                        attackerEntity != null ? attackerEntity.m_5446_().getString() : "Unknown",
                        attackerDirectEntity != null ? attackerDirectEntity.m_5446_().getString() : "Unknown",
                        damageSourceString, damage, profGain, stack.m_41611_().getString());

                TagUtil.modProficiency(stack, profGain, victim);
                break;
            }
        }
    }

    /**
     * Handle XP Pickup
     */
    @SubscribeEvent public static void onPickupExperience(PlayerXpEvent.PickupXp event) {
        // get the player
        Player player = event.getEntity();

        ExperienceOrb orb = event.getOrb();
        // The orb's f_20770_ field is the experience amount that scales the gain.
        int xpAmount = orb.f_20770_;

        List<ItemStack> gearStacks = new ArrayList<>();
        player.m_6168_().forEach(gearStacks::add);
        // Unlike onReceiveDamage, both hands are candidates too, so held items can earn from
        // experience.
        gearStacks.add(player.m_21205_());
        gearStacks.add(player.m_21206_());

        if(ModList.get().isLoaded("curios")) {
            CuriosApi.getCuriosInventory(player).ifPresent(curiosHandler -> {
                curiosHandler.getCurios().forEach((key, itemHandler) -> {
                    for(int i = 0; i < itemHandler.getSlots(); i++) {
                        ItemStack stackInSlot = itemHandler.getStacks().getStackInSlot(i);
                        if(!stackInSlot.m_41619_()) {
                            gearStacks.add(stackInSlot);
                        }
                    }
                });
            });
        }

        Collections.shuffle(gearStacks);

        // Initialize the selected gear stack
        ItemStack selectedGear = ItemStack.f_41583_;

        // Loop through the shuffled gear stacks and find the first valid one
        for (ItemStack stack : gearStacks) {
            if (!stack.m_41619_() && TagUtil.canReceiveProficiency(stack)) {
                selectedGear = stack;
                break;
            }
        }

        // With no eligible stack the pickup grants nothing, and the gain is never computed.
        if(selectedGear.m_41619_()) {
            return;
        }

        // For example, an orb worth 7 with proficiencyExp 0.1 gives 0.7.
        double profGain = xpAmount * CommonConfig.proficiencyExp;
        LogUtil.info("{} picked up [{}] exp - awarding {} prof for [{}]",
                false,
                player.m_5446_().getString(), xpAmount, profGain, selectedGear.m_41611_().getString());
        TagUtil.modProficiency(selectedGear, profGain, player);
    }
}
