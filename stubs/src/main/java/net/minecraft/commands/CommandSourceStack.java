// Stand-in for Minecraft's CommandSourceStack (host; not rebuilt): sends what it is told to a consumer.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

public class CommandSourceStack {
    private final int permissionLevel;
    public final PlayerList players;
    private final Consumer<Component> output;

    public CommandSourceStack(int permissionLevel, PlayerList players, Consumer<Component> output) {
        this.permissionLevel = permissionLevel;
        this.players = players;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_81352_(Component message) {
        output.accept(message);
    }

    /**
     * The broadcast flag is ignored; Minecraft may also relay the message to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        output.accept(message.get());
    }
}
