/*
 * Defines one upgrade that is decoded from data through CODEC: which items it targets, what it
 * costs, which material and steps it accepts, and how its name is coloured. supports combines the
 * include and exclude targets, isValidMaterial reads the material string either as a tag (leading
 * '#') or as one item id, and getColor turns the colour string into a text colour. On decode the
 * codec fills in defaults for the optional fields: no incompatibilities, 5 anvil levels, a
 * material count of 1 and "white". On encode it writes "white" in place of a colour it cannot
 * parse.
 */
package com.mivitec.gearupgrades.Upgrades;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mivitec.gearupgrades.Records.RefinedBonus;
import com.mivitec.gearupgrades.Records.UpgradeTarget;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class UpgradeOption {
    public final String id;
    public final String key;
    /**
     * Ids of other options that conflict with this one; UpgradeOptionRegistry copies each pair
     * into both directions, so listing it on one side is enough.
     */
    public final List<String> incompat;
    /**
     * Decoded from the JSON field "type", not "targets"; entries marked inverted exclude items
     * instead of including them.
     */
    public final List<UpgradeTarget> targets;
    public final int proficiencyCost;
    public final int anvilLevels;
    public final List<RefinedBonus> bonuses;
    /**
     * Refinement step numbers at which this option may be chosen; the first refinement on an item
     * is step 1, because applyRefinement stores the existing entry count plus one.
     */
    public final List<Integer> allowedSteps;
    public final String materialId;
    public final int materialCount;
    /**
     * Either a '#'-prefixed hex colour or a formatting name in any case, because getColor
     * upper-cases names before the lookup.
     */
    public final String color;

    public UpgradeOption(String id, String key, List<String> incompat, List<UpgradeTarget> targets, int profCost, int anvilLevels, String materialId, int materialCount, List<RefinedBonus> bonuses, List<Integer> allowedSteps, String color) {
        this.id = id;
        this.key = key;
        this.incompat = incompat;
        this.targets = targets;
        this.proficiencyCost = profCost;
        this.anvilLevels = anvilLevels;
        this.materialId = materialId;
        this.materialCount = materialCount;
        this.bonuses = bonuses;
        this.allowedSteps = allowedSteps;
        this.color = color;
    }

    /**
     * Example with targets [A, !B]: a stack matching A but not B gives true, and a stack matching
     * both gives false. With only [!B], every stack except B gives true, and an empty target list
     * supports every stack.
     */
    public boolean supports(ItemStack stack) {
        // Whether any positive (non-inverted) target matches
        boolean positiveMatch = targets.stream()
                .filter(target -> !target.inverted())
                .anyMatch(target -> target.matches(stack));

        // Any negative (inverted) target that matches will invalidate
        boolean negativeMatch = targets.stream()
                .filter(UpgradeTarget::inverted)
                .anyMatch(target -> target.matches(stack));

        // Without positive targets, everything not excluded is supported
        boolean hasPositiveTargets = targets.stream()
                .anyMatch(target -> !target.inverted());

        // Exclusion always wins; the positive match is only required when at least one positive
        // target exists.
        return (!hasPositiveTargets || positiveMatch) && !negativeMatch;
    }

    public boolean canApplyAtStep(int step) {
        // An empty list means the option can never be applied; duplicate entries change nothing.
        return allowedSteps.contains(step);
    }

    public Component getDisplayName() {
        return Component.m_237115_(key);
    }

    /**
     * Checks only the item's identity; materialCount is not compared here.
     */
    public boolean isValidMaterial(ItemStack input) {
        if(materialId.startsWith("#")) {
            // Parse the tag (e.g., #minecraft:coals)
            String tagName = materialId.substring(1);
            // Construct the tag ResourceLocation (e.g., minecraft:coals)
            ResourceLocation tagId = ResourceLocation.m_135820_(tagName);

            // A null parse result rejects every input instead of building a tag key from it.
            if (tagId == null)
                return false;

            // Create a TagKey for item registry
            TagKey<Item> tag = TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), tagId);
            return input.m_204117_(tag);
        } else {
            // Handle direct item registry names (e.g., minecraft:coal)
            ResourceLocation itemId = ResourceLocation.m_135820_(materialId);

            if (itemId == null)
                return false;

            // Direct comparison with the item registry name
            return Objects.equals(ForgeRegistries.ITEMS.getKey(input.m_41720_()), itemId);
        }
    }

    /**
     * Hex strings are tried first; a name only counts if the formatting found for it passes the
     * m_126664_ check, so any other name or a bad hex string falls back to white.
     */
    public TextColor getColor() {
        if (color.startsWith("#")) {
            TextColor parsed = TextColor.m_131268_(color);
            return parsed != null ? parsed : TextColor.m_131266_(0xFFFFFF); // fallback to white
        }

        ChatFormatting fmt = ChatFormatting.m_126657_(color.toUpperCase());
        if (fmt != null && fmt.m_126664_())
            return TextColor.m_131270_(fmt);

        return TextColor.m_131266_(0xFFFFFF); // fallback to white
    }

    /**
     * The group order must match the constructor's parameter order (profCost, anvilLevels,
     * materialId, materialCount, bonuses, allowedSteps, color), since apply passes the fields
     * positionally. The fields id, key, type, proficiency_cost, material, bonuses and
     * allowed_steps are required.
     */
    public static final Codec<UpgradeOption> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.fieldOf("id").forGetter(u -> u.id),
        Codec.STRING.fieldOf("key").forGetter(u -> u.key),
        Codec.list(Codec.STRING).optionalFieldOf("incompat", Collections.emptyList()).forGetter(u -> u.incompat),
        Codec.list(UpgradeTarget.CODEC).fieldOf("type").forGetter(u -> u.targets),
        Codec.INT.fieldOf("proficiency_cost").forGetter(u -> u.proficiencyCost),
        Codec.INT.optionalFieldOf("anvil_levels", 5).forGetter(u -> u.anvilLevels),
        Codec.STRING.fieldOf("material").forGetter(u -> u.materialId),
        Codec.INT.optionalFieldOf("material_count", 1).forGetter(u -> u.materialCount),
        Codec.list(RefinedBonus.CODEC).fieldOf("bonuses").forGetter(u -> u.bonuses),
        Codec.list(Codec.INT).fieldOf("allowed_steps").forGetter(u -> u.allowedSteps),
        Codec.STRING.optionalFieldOf("color", "white").forGetter(s -> {
            // Look for hexadecimal color format first
            String value = s.color;

            // Runs only when encoding and uses the same tests as getColor, so an unparsable stored
            // colour is written out as "white".
            if (value.startsWith("#")) {
                return TextColor.m_131268_(value) != null ? value : "white";
            } else {
                // Decode named color, default to white if not found
                ChatFormatting fmt = ChatFormatting.m_126657_(value.toUpperCase());

                return fmt != null && fmt.m_126664_() ? value : "white";
            }
        })
    ).apply(instance, UpgradeOption::new));
}
