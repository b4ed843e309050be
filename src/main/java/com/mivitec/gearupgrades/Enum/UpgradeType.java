/*
 * Categories of gear, each a test on an Item's class, that upgrade options use to decide which
 * items they accept. Categories overlap on purpose: a trident counts as MELEE_WEAPON,
 * RANGED_WEAPON and TRIDENT, and an axe counts as MELEE_WEAPON, AXE and DIGGER. Broad groups such
 * as ARMOR sit beside narrow ones such as HEAD, so one item can satisfy several constants. CURIOS
 * alone depends on another mod and returns false while that mod is absent.
 */
package com.mivitec.gearupgrades.Enum;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;

public enum UpgradeType {

    ARMOR(item -> item instanceof ArmorItem),
    /**
     * The four slot constants each compare the value of m_40402_ to one EquipmentSlot, so an
     * ArmorItem outside those four slots matches ARMOR only.
     */
    HEAD(item -> item instanceof ArmorItem armorItem && armorItem.m_40402_().equals(EquipmentSlot.HEAD)),
    CHEST(item -> item instanceof ArmorItem armorItem && armorItem.m_40402_().equals(EquipmentSlot.CHEST)),
    LEGS(item -> item instanceof ArmorItem armorItem && armorItem.m_40402_().equals(EquipmentSlot.LEGS)),
    FEET(item -> item instanceof ArmorItem armorItem && armorItem.m_40402_().equals(EquipmentSlot.FEET)),

    SHIELD(item -> item instanceof ShieldItem),

    /**
     * TridentItem appears here and again in RANGED_WEAPON, so trident options from either group
     * accept it.
     */
    MELEE_WEAPON(item -> item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem),

    // MELEE_WEAPON subtypes
    SWORD(item -> item instanceof SwordItem),
    AXE(item -> item instanceof AxeItem),

    RANGED_WEAPON(item -> item instanceof BowItem || item instanceof CrossbowItem || item instanceof TridentItem),

    // RANGED_WEAPON subtypes
    BXBOW(item -> item instanceof BowItem || item instanceof CrossbowItem),
    BOW(item -> item instanceof BowItem),
    XBOW(item -> item instanceof CrossbowItem),
    TRIDENT(item -> item instanceof TridentItem),

    // DIGGER
    DIGGER(item -> item instanceof DiggerItem),
    //only items that are digger but not axes, for pickaxe / shovel / hoe
    DIGGER_ONLY(item -> item instanceof DiggerItem && !(item instanceof AxeItem)),

    CURIOS(item -> {
        // Checking the loaded mod list first keeps CuriosApi from being touched when that mod is
        // not installed.
        if (!ModList.get().isLoaded("curios")) return false;
        // A fresh one-item stack is built on every test because the curio lookup takes a stack,
        // not an Item; stack data is therefore never considered.
        ItemStack stack = new ItemStack(item);
        return CuriosApi.getCurio(stack).isPresent();
    });

    private final Predicate<Item> predicate;

    UpgradeType(Predicate<Item> predicate) {
        this.predicate = predicate;
    }

    /**
     * Pure delegation to the constant's predicate; the result depends only on the item's class,
     * plus the loaded mods for CURIOS.
     */
    public boolean supports(Item item) {
        return predicate.test(item);
    }

}
