// Stand-in for Forge's ForgeRegistries (host; not rebuilt), with the vanilla attributes and items that
// the shipped data, the launcher and the tests name.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.parse("item")));
    public static final ForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.parse("attribute")));
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(Registries.f_256929_);

    static {
        // Each attribute here gets a default of 0, unlike the game, where max health defaults to
        // 20 and attack damage to 2.
        for (String name : List.of("generic.max_health", "generic.attack_damage", "generic.attack_speed", "generic.armor",
                "generic.movement_speed", "generic.knockback_resistance", "generic.luck"))
            ATTRIBUTES.register(ResourceLocation.parse(name), new Attribute("attribute.name." + name, 0));
        ITEMS.defaultValue = Items.f_41852_;
    }

    static ForgeRegistry<?> byKey(ResourceKey<?> key) {
        return List.of(ITEMS, ATTRIBUTES, MOB_EFFECTS).stream().filter(r -> r.getRegistryKey().equals(key)).findFirst().orElseThrow();
    }
}
