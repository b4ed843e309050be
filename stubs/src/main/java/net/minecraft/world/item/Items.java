// Stand-in for Minecraft's Items (host; not rebuilt): the vanilla items the launcher, data and tests use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item());
    public static final Item f_42754_ = register("crying_obsidian", new Item());

    static {
        // Registers only these few vanilla items, while Minecraft's Items registers every vanilla
        // item, so other ids are absent here.
        for (String name : new String[]{"diamond", "iron_ingot", "gold_ingot", "string", "redstone", "leather", "emerald", "stick"})
            register(name, new Item());
        register("iron_sword", new SwordItem());
        register("diamond_sword", new SwordItem());
        register("iron_axe", new AxeItem());
        register("iron_pickaxe", new DiggerItem());
        register("bow", new BowItem());
        register("crossbow", new CrossbowItem());
        register("trident", new TridentItem());
        register("shield", new ShieldItem());
        register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD));
        register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST));
        register("iron_leggings", new ArmorItem(EquipmentSlot.LEGS));
        register("iron_boots", new ArmorItem(EquipmentSlot.FEET));
    }

    private static Item register(String name, Item item) {
        item.descriptionId = "item.minecraft." + name;
        return ForgeRegistries.ITEMS.register(ResourceLocation.parse(name), item);
    }
}
