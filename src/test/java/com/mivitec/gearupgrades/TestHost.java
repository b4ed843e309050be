package com.mivitec.gearupgrades;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.Launcher;

/** Shared by the tests: boots the mod through the launcher's own steps in a working folder. */
public class TestHost
{
    public static void start(Path work)
    {
        try {
            Launcher.start(work);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Item item(String id)
    {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id));
    }

    public static ItemStack stack(String id)
    {
        return new ItemStack(item(id));
    }

    /** Runs a server command as the launcher does and returns what it sent back. */
    public static List<String> run(String command)
    {
        List<String> out = new ArrayList<>();
        Launcher.run(command, message -> out.add(message.getString()));
        return out;
    }

    /** Writes a file under the working folder, e.g. world/datapacks/test/data/... */
    public static void write(Path work, String path, String text)
    {
        try {
            Path file = work.resolve(path);
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
