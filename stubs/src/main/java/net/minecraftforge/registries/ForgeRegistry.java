// Stand-in for Forge's registry (host; not rebuilt).
package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<T> extends Registry<T> {
    T defaultValue;
    private final ITagManager<T> tags = new ITagManager<>(this);

    public ForgeRegistry(ResourceKey<Registry<T>> key) {
        super(key);
    }

    public T getValue(ResourceLocation id) {
        return entries.getOrDefault(id, defaultValue);
    }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<T>> getRegistryKey() {
        return (ResourceKey<Registry<T>>) key;
    }

    public ITagManager<T> tags() {
        return tags;
    }
}
