// Stand-in for Forge's ITagManager (host; not rebuilt): item tags read from the datapacks'
// data/<ns>/tags/items/*.json files ("values" of ids and #tags, "replace").
package net.minecraftforge.registries.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistry;

public class ITagManager<V> {
    private final ForgeRegistry<V> registry;
    private final Map<ResourceLocation, Set<V>> tags = new HashMap<>();

    public ITagManager(ForgeRegistry<V> registry) {
        this.registry = registry;
    }

    public Set<V> getTag(TagKey<V> key) {
        return tags.getOrDefault(key.location(), Set.of());
    }

    public Map<ResourceLocation, Set<V>> getTags() {
        return tags;
    }

    public void load(Map<ResourceLocation, JsonElement> files) {
        Map<ResourceLocation, Set<String>> raw = new HashMap<>();
        files.forEach((id, json) -> {
            JsonObject object = json.getAsJsonObject();
            Set<String> values = raw.computeIfAbsent(id, k -> new HashSet<>());
            if (object.has("replace") && object.get("replace").getAsBoolean()) values.clear();
            // Only plain string entries are read, though the game also accepts objects with id and
            // required fields.
            object.getAsJsonArray("values").forEach(value -> values.add(value.getAsString()));
        });
        tags.clear();
        raw.keySet().forEach(id -> tags.put(id, resolve(id, raw, new HashSet<>())));
    }

    private Set<V> resolve(ResourceLocation id, Map<ResourceLocation, Set<String>> raw, Set<ResourceLocation> seen) {
        Set<V> members = new HashSet<>();
        if (!seen.add(id)) return members;
        for (String value : raw.getOrDefault(id, Set.of())) {
            if (value.startsWith("#")) members.addAll(resolve(ResourceLocation.parse(value.substring(1)), raw, seen));
            else members.add(registry.getValue(ResourceLocation.parse(value)));
        }
        return members;
    }
}
