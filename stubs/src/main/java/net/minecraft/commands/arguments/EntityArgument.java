// Stand-in for Minecraft's EntityArgument (host; not rebuilt): a player by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /**
     * Keeps the token as a plain player name, unlike Minecraft, which parses an entity selector.
     */
    public String parse(String token) {
        return token;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String player = ctx.getArgument(name, String.class);
        return ctx.getSource().players.m_11314_().stream()
                .filter(p -> p.m_7755_().getString().equals(player)).findFirst()
                .orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }
}
