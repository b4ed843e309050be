/*
 * Parses the strings that say which items an upgrade applies to, and tests item stacks against
 * them. Decoding sorts a string into an item tag ("#" prefix), a TYPE (a built-in UpgradeType name
 * or a curios id) or an exact item id, each optionally negated by a leading "!", and the encoder
 * writes the same forms back. matches dispatches on the kind, asking the Curios API about curios
 * ids when that mod is loaded. The inverted flag survives decoding and encoding, but matches never
 * reads it.
 */
package com.mivitec.gearupgrades.Records;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mivitec.gearupgrades.Enum.UpgradeType;

import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurio;

public record UpgradeTarget(UpgradeTarget.Type type, ResourceLocation itemId, boolean inverted) {

    public enum Type {
        TYPE,   // built-in category OR custom namespace (e.g. "curios:head")
        ITEM,   // exact item id
        TAG     // item tag
    }

    public static final Codec<UpgradeTarget> CODEC = Codec.STRING.comapFlatMap(
            s -> {
                boolean inverted = s.startsWith("!");
                String target = inverted ? s.substring(1) : s;

                if (target.startsWith("#")) {
                    // A malformed tag does not fail here: when m_135820_ gives null, parsing falls
                    // through to the checks below, so "#Bad Id" fails the enum test and the id
                    // parse and ends in the final error.
                    ResourceLocation id = ResourceLocation.m_135820_(target.substring(1));
                    if (id != null) return DataResult.success(new UpgradeTarget(Type.TAG, id, inverted));
                }

                // "curios" shortcut → Type.TYPE, itemId="curios:curios"
                if (target.equalsIgnoreCase("curios")) {
                    // Compared case-insensitively, so "Curios" and "!curios" both yield the
                    // curios:curios id.
                    return DataResult.success(new UpgradeTarget(Type.TYPE, ResourceLocation.fromNamespaceAndPath("curios", "curios"), inverted));
                }

                try {
                    // valueOf serves only as a test; when it succeeds, the id is the lower-cased
                    // string parsed as a location, so with a constant SWORD the input "Sword"
                    // becomes minecraft:sword.
                    UpgradeType.valueOf(target.toUpperCase(Locale.ROOT));
                    // Only built-in types reject "!"; tags, the curios shortcut, curios ids and
                    // item ids may be negated.
                    if (inverted) return DataResult.error(() -> "Cannot invert built-in UpgradeType: " + s);

                    return DataResult.success(new UpgradeTarget(Type.TYPE, ResourceLocation.parse(target.toLowerCase(Locale.ROOT)), false));

                } catch (IllegalArgumentException e) {
                    try {
                        ResourceLocation id = ResourceLocation.m_135820_(target);
                        if (id != null) {
                            // "curios:ring" → namespace=curios → TYPE
                            if ("curios".equals(id.m_135827_())) {
                                return DataResult.success(new UpgradeTarget(Type.TYPE, id, inverted));
                            }
                            // "minecraft:diamond" → ITEM
                            return DataResult.success(new UpgradeTarget(Type.ITEM, id, inverted));
                        }
                    } catch (Exception ignored) {}

                    // Reached when the id cannot be parsed or parsing throws, so the codec reports
                    // an error instead of a target.
                    return DataResult.error(() -> "Invalid type or item id: " + s);
                }
            },
            t -> {
                String prefix = t.inverted ? "!" : "";
                if (t.type == Type.TAG) return prefix + "#" + t.itemId;
                // Keep the "curios" shortcut — curios:curios → "curios"
                if (t.itemId.equals(ResourceLocation.fromNamespaceAndPath("curios", "curios")))
                    return prefix + "curios";
                // built-in type → path only (e.g. "sword")
                if (t.type == Type.TYPE && !"curios".equals(t.itemId.m_135827_()))
                    return prefix + t.itemId.m_135815_();
                return prefix + t.itemId.toString();
            }
    );

    public boolean matches(ItemStack stack) {
        if (stack.m_41619_()) return false;

        boolean matches;
        // Every curios id takes this branch when Curios is loaded, whatever its type; without
        // Curios such an id falls to the branch for its stored type.
        if (itemId.m_135827_().equals("curios") && ModList.get().isLoaded("curios")) {
            LazyOptional<ICurio> curioOptional = CuriosApi.getCurio(stack);
            if (!curioOptional.isPresent()) {
                matches = false;
            } else {
                // "curios" shortcut → matches any curios slot, not a specific one
                // true when the item fits any curios slot
                String targetSlot = itemId.m_135815_();
                if (targetSlot.equals("curios")) {
                    matches = true;
                } else {
                    // a specific slot needs an exact match
                    Set<String> itemSlots = CuriosApi.getItemStackSlots(stack).keySet();
                    // Slot names compare case-insensitively, so curios:ring matches an item whose
                    // slot set holds "Ring" or "ring".
                    matches = itemSlots.stream().anyMatch(slot -> slot.equalsIgnoreCase(targetSlot));
                }
            }
        } else if (type == UpgradeTarget.Type.TYPE) {
            try {
                // The stored part is upper-cased back to an enum name; a TYPE id naming no
                // constant yields false instead of throwing.
                UpgradeType upgradeType = UpgradeType.valueOf(itemId.m_135815_().toUpperCase(Locale.ROOT));
                matches = upgradeType.supports(stack.m_41720_());
            } catch (IllegalArgumentException e) {
                matches = false;
            }
        } else if (type == UpgradeTarget.Type.TAG) {
            TagKey<Item> tag = TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), itemId);
            matches = stack.m_204117_(tag);
        } else {
            // An item the registry has no key for gives null and never matches.
            ResourceLocation actualId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            matches = actualId != null && actualId.equals(itemId);
        }

        return matches;
    }
}
