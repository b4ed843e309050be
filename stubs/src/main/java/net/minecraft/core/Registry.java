// Stand-in for Minecraft's Registry (host; not rebuilt).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    protected final ResourceKey<? extends Registry<T>> key;
    protected final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Silently replaces an existing id; Minecraft throws on a duplicate id.
     */
    public T register(ResourceLocation id, T value) {
        entries.put(id, value);
        return value;
    }

    public T get(ResourceKey<T> key) {
        return entries.get(key.location());
    }

    public Optional<ResourceKey<T>> m_7854_(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).findFirst()
                .map(e -> ResourceKey.create(key, e.getKey()));
    }
}
