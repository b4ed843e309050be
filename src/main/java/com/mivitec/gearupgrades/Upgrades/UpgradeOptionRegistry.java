/*
 * Holds every loaded upgrade option in one static map keyed by id, together with a derived cache
 * that makes incompatibilities two-way. register and clear change only the option map, so
 * rebuildCrossIncompatCache has to run after loading for isIncompatible and getCrossIncompatNames
 * to see the new data; both read the cache alone. Registering an id a second time replaces the
 * earlier option.
 */
package com.mivitec.gearupgrades.Upgrades;

import com.mivitec.gearupgrades.Utils.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.network.chat.Component;

public class UpgradeOptionRegistry {
    /**
     * A plain HashMap with no synchronisation, shared by every caller.
     */
    private static final Map<String, UpgradeOption> REGISTRY = new HashMap<>();
    private static final Map<String, Set<String>> CROSS_INCOMPATS = new HashMap<>();

    public static void register(UpgradeOption option) {
        REGISTRY.put(option.id, option);
    }

    public static UpgradeOption get(String id) {
        return REGISTRY.get(id);
    }

    public static Collection<UpgradeOption> all() {
        // Returns the map's live value view, so it reflects later register and clear calls.
        return REGISTRY.values();
    }

    public static Map<String, UpgradeOption> getAllAsMap() {
        return new HashMap<>(REGISTRY);
    }

    /**
     * Leaves CROSS_INCOMPATS untouched until the next rebuild.
     */
    public static void clear() {
        REGISTRY.clear();
    }

    public static void rebuildCrossIncompatCache() {
        CROSS_INCOMPATS.clear();

        // Initialize with direct incompatibilities
        for (UpgradeOption option : all()) {
            // Every registered option gets an entry, even one with an empty incompat list.
            CROSS_INCOMPATS.computeIfAbsent(option.id, k -> new HashSet<>()).addAll(option.incompat);
        }

        // Add reverse relationships
        for (UpgradeOption option : all()) {
            for (String incompatId : option.incompat) {
                // If A is incompatible with B,
                // then B should also be incompatible with A
                CROSS_INCOMPATS.computeIfAbsent(incompatId, k -> new HashSet<>()).add(option.id);
            }
        }

        // Detailed logging
        LogUtil.info("Re-built cross-incompat cache", true);
        LogUtil.info("Cross-Incompatibility Cache Contents:", true);

        for (Map.Entry<String, Set<String>> entry : CROSS_INCOMPATS.entrySet()) {
            LogUtil.info("  {} -> {}", true, entry.getKey(), entry.getValue());
        }
    }

    public static boolean isIncompatible(String firstId, String secondId) {
        // Check bidirectional incompatibility
        return CROSS_INCOMPATS.getOrDefault(firstId, Set.of()).contains(secondId) ||
                CROSS_INCOMPATS.getOrDefault(secondId, Set.of()).contains(firstId);
    }

    public static List<String> getCrossIncompatNames(String upgradeId) {
        // Ids that are not registered are dropped, and the order of the names follows the
        // HashSet's iteration.
        Set<String> ids = CROSS_INCOMPATS.getOrDefault(upgradeId, Set.of());

        return ids.stream()
                .map(UpgradeOptionRegistry::get)
                .filter(Objects::nonNull)
                .map(UpgradeOption::getDisplayName)
                .map(Component::getString)
                .toList();
    }
}
