/*
 * Loads slot rules from upgrade_slots JSON files into a static list on each reload, and tells how
 * many upgrade slots an item gets by scanning those rules in list order. m_5787_ passes the files
 * to apply, which rebuilds the list. The stack and registry-id overloads of getSlots reduce to the
 * Item overload, which returns the first matching rule's maxSlots, or -1.
 */
package com.mivitec.gearupgrades.datagen;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import com.mivitec.gearupgrades.Records.SlotData;
import com.mivitec.gearupgrades.Records.SlotTarget;
import com.mivitec.gearupgrades.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class UpgradeSlotLoader extends SimpleJsonResourceReloadListener {
    /**
     * Shared by all instances and by the static lookups; where rules overlap, the one earlier in
     * this list wins.
     */
    private static final List<SlotData> slotData = new ArrayList<>();

    public UpgradeSlotLoader() {
        super(new Gson(), "upgrade_slots");
    }

    protected void apply(Map<ResourceLocation, JsonElement> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
        slotData.clear();
        for (Map.Entry<ResourceLocation, JsonElement> entry : map.entrySet()) {
            try {
                // getOrThrow(false, ...) logs the codec message and then throws, so a bad file is
                // caught below, logged again with its id, and left out while the other files still
                // load.
                SlotData data = SlotData.CODEC.parse(JsonOps.INSTANCE, entry.getValue())
                        .getOrThrow(false, msg -> LogUtil.error(msg, true));
                slotData.add(data);
            } catch (Exception e) {
                LogUtil.error("Failed to parse upgrade_slots entry: " + entry.getKey() + " >> " + e.getMessage(), true);
            }
        }
    }

    // Returns max_slots for matching item
    public static int getSlots(ItemStack stack) {
        return getSlots(stack.m_41720_());
    }
    public static int getSlots(Item item) {
        for (SlotData data : slotData) {
            var targets = data.targets();

            // Special case. If there are no positive targets, only negative targets,
            // then everything that isn't blacklisted is whitelisted. Otherwise, we
            // always get -1, and nothing ever has slots.
            boolean hasPositiveTargets = targets.stream().anyMatch(t -> !t.inverted());
            boolean positiveMatch = !hasPositiveTargets ||
                targets.stream().filter(t -> !t.inverted()).anyMatch(t -> t.matches(item));

            boolean negativeMatch = targets.stream().filter(SlotTarget::inverted).anyMatch(t -> t.matches(item));
            // Example: targets [A, not B] match only A; targets [not B] alone match every item
            // except B. An item that hits both a positive and a negative target fails this rule,
            // and the next rule is tried.
            if (positiveMatch && !negativeMatch)
                return data.maxSlots();
        }
        // -1 means no rule matched, which is distinct from a rule that grants 0 slots.
        return -1;
    }
    public static int getSlots(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // A null registry lookup gives -1 without scanning any rules.
        return item == null ? -1 : getSlots(item);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        apply(map, manager, filler);
    }
}
