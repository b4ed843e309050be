// Stand-in for Minecraft's SimpleJsonResourceReloadListener (host; not rebuilt).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {
    private final String directory;

    /**
     * The Gson argument is ignored in this stub, while Minecraft parses the files with it.
     */
    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        return manager.listJson(directory);
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler);

    public void reload(ResourceManager manager) {
        m_5787_(m_5944_(manager, ProfilerFiller.EMPTY), manager, ProfilerFiller.EMPTY);
    }
}
