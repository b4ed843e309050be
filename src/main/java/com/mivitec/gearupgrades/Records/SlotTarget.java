package com.mivitec.gearupgrades.Records;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

/**
 * matches never reads inverted, so callers must apply the negation themselves.
 */
public record SlotTarget(boolean isTag, boolean inverted, ResourceLocation id) {

    public boolean matches(Item item){
        if (isTag){
            TagKey<Item> tag = TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(),id());
            ITagManager<Item> tagManager = ForgeRegistries.ITEMS.tags();
            // A missing tag manager counts as no match.
            return tagManager != null && tagManager.getTag(tag).contains(item);
        }else {
            return id().equals(ForgeRegistries.ITEMS.getKey(item));
        }
    }

    public static final Codec<SlotTarget> CODEC = Codec.STRING.xmap(
            str -> {
                // "!" is stripped before "#" is checked, so "!#forge:ingots" is an inverted tag
                // and "#!…" is not. The encoder writes the prefixes back in the same order. An
                // invalid id throws, so the file fails to parse instead of matching with a null id.
                boolean inverted = str.startsWith("!");
                String target = inverted ? str.substring(1) : str;

                if (target.startsWith("#")) {
                    return new SlotTarget(true, inverted, ResourceLocation.parse(target.substring(1)));
                }
                return new SlotTarget(false, inverted, ResourceLocation.parse(target));
            },
            target -> {
                String prefix = target.inverted() ? "!" : "";
                return target.isTag() ? prefix + "#" + target.id() : prefix + target.id().toString();
            }
    );
}
