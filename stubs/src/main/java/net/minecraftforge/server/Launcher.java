// The host's part (not rebuilt): does for this mod what Forge and a dedicated server do, and no more.
// Usage: Launcher <player name> <held item id>, then one server command per line on standard input.
package net.minecraftforge.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Launcher {
    public static final Level LEVEL = new Level();
    public static final PlayerList PLAYERS = new PlayerList();
    public static CommandDispatcher<CommandSourceStack> commands;
    private static Path modRoot;

    public static void main(String[] args) throws Exception {
        Path work = Path.of("").toAbsolutePath();
        start(work);
        ServerPlayer player = join(args[0], new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(args[1]))));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (line.trim().equals("reload")) reload(work);
            else run(line.trim(), message -> System.out.println(message.getString()));
            tooltip(player.m_21205_()).forEach(System.out::println);
        }
    }

    /** Steps 1 to 3: load the mod once, then its configs and the datapacks. */
    public static void start(Path work) throws Exception {
        boot();
        loadConfigs(work, false);
        loadDatapacks(work);
    }

    private static synchronized void boot() throws Exception {
        if (modRoot != null) return;
        // Both ids count as loaded without any jar being found, unlike Forge, which lists only the
        // mods it discovered.
        ModList.get().loaded.addAll(List.of("gearupgrades", "curios"));
        modRoot = Path.of(Launcher.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Config> mods = new TomlParser().parse(Files.readString(modRoot.resolve("META-INF/mods.toml"))).get("mods");
        // Only the first mods entry is used, whereas Forge loads every mod the file declares.
        String modId = mods.get(0).get("modId");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, Launcher.class.getClassLoader());
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId))
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) modClass = type;
            }
        }
        modClass.getConstructor().newInstance();
        modBus.post(new EntityAttributeModificationEvent());
    }

    /** Loads config/<modid>-<type>.toml under the working folder where present, then posts Loading or Reloading. */
    public static void loadConfigs(Path work, boolean reloading) throws Exception {
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = work.resolve("config").resolve(config.getFileName());
            // A missing file means the defaults, as the file Forge would write holds them.
            config.spec().load(Files.exists(file) ? new TomlParser().parse(Files.readString(file)) : Config.inMemory());
            FMLJavaModLoadingContext.get().getModEventBus().post(reloading ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
    }

    /** The mod's own data/ and each folder under world/datapacks/: item tags, then the reload listeners; then the commands. */
    public static void loadDatapacks(Path work) throws Exception {
        List<Path> packs = new ArrayList<>(List.of(modRoot));
        Path datapacks = work.resolve("world/datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                folders.sorted().forEach(packs::add);
            }
        }
        ResourceManager manager = new ResourceManager(packs);
        ForgeRegistries.ITEMS.tags().load(manager.listJson("tags/items"));
        MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.reload(manager));
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** The server's /reload: the datapacks again, then a sync to every player. */
    public static void reload(Path work) throws Exception {
        loadDatapacks(work);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(PLAYERS, null));
    }

    /** Step 4: a player joins holding the item, and is also the client's player. */
    public static ServerPlayer join(String name, ItemStack held) {
        ServerPlayer player = new ServerPlayer(LEVEL, name);
        player.setItemSlot(EquipmentSlot.MAINHAND, held);
        // A player of the same name is simply dropped from the list, whereas a server would
        // disconnect the earlier session.
        PLAYERS.m_11314_().removeIf(p -> p.m_7755_().getString().equals(name));
        PLAYERS.m_11314_().add(player);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(LEVEL, name);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(PLAYERS, player));
        return player;
    }

    /** Step 5: one server command at op level 4; what it sends back goes to output. */
    public static void run(String command, Consumer<Component> output) {
        try {
            commands.execute(command, new CommandSourceStack(4, PLAYERS, output));
        } catch (CommandSyntaxException e) {
            output.accept(Component.m_237113_(e.getMessage()));
        }
    }

    /** The stack's tooltip lines: its name, then what ItemTooltipEvent adds. */
    public static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.m_41611_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines.stream().map(Component::getString).toList();
    }
}
