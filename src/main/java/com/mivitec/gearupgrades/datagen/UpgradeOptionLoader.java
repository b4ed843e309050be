/*
 * Reads every JSON file under the refinements data directory on reload, decodes each one with
 * UpgradeOption.CODEC, and refills UpgradeOptionRegistry from scratch. The overridden m_5944_
 * gathers the parsed files and logs how many there are. m_5787_ then passes them to apply, which
 * clears the registry, registers each decodable entry, and logs and skips the failures. After
 * every entry is handled, apply rebuilds the cross-incompatibility cache.
 */
package com.mivitec.gearupgrades.datagen;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.LogUtil;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class UpgradeOptionLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    public static final String DIRECTORY = "refinements";

    public UpgradeOptionLoader() {
        super(GSON, DIRECTORY);
        LogUtil.info("UpgradeOptionLoader constructed with directory: " + DIRECTORY, true);
    }

    protected void apply(Map<ResourceLocation, JsonElement> jsons, @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
        // Clearing first means options from files that were removed stop existing after a reload,
        // instead of lingering from the previous load.
        UpgradeOptionRegistry.clear();
        for (var entry : jsons.entrySet()) {
            var id = entry.getKey();
            var json = entry.getValue();
            // resultOrPartial logs the error but still yields a partial result when the codec can
            // build one, so a partly broken file may still register; a file that fails completely
            // is skipped.
            UpgradeOption.CODEC.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> LogUtil.error("Failed to load UpgradeOption {}: {}", true, id, error))
                    .ifPresent(UpgradeOptionRegistry::register);
        }
        // This runs once, after the loop, so the cache is built from the complete set of options
        // rather than from a half-filled registry.
        UpgradeOptionRegistry.rebuildCrossIncompatCache();
        LogUtil.info("Loaded {} upgrade options from datapacks", true, UpgradeOptionRegistry.all().size());
    }

    @Override
    protected @NotNull Map<ResourceLocation, JsonElement> m_5944_(@NotNull ResourceManager resourceManager, @NotNull ProfilerFiller profiler) {
        var map = super.m_5944_(resourceManager, profiler);
        LogUtil.info("UpgradeOptionLoader found " + map.size() + " json files:", true);
        return map;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        apply(jsons, manager, filler);
    }
}
