// Stand-in for Minecraft's ResourceManager (host; not rebuilt): the loaded datapacks, in order.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    public Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                    Path relative = data.relativize(file);
                    String inner = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                    if (!inner.startsWith(folder + "/")) continue;
                    String path = inner.substring(folder.length() + 1, inner.length() - ".json".length());
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path);
                    try {
                        // A later pack's file replaces an earlier one with the same id, and if the
                        // later file fails to parse, the earlier pack's value stays; Minecraft
                        // reads only the top pack's file.
                        found.put(id, JsonParser.parseString(Files.readString(file)));
                    } catch (JsonParseException e) {
                        LogUtils.getLogger().error("Couldn't parse data file {} from {}", id, file, e);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
