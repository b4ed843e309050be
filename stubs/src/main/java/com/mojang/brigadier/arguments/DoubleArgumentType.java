// Stand-in for Brigadier's DoubleArgumentType (outside library; small working replacement).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType();
    }

    public static double getDouble(CommandContext<?> ctx, String name) {
        return ctx.getArgument(name, Double.class);
    }

    public Double parse(String token) throws CommandSyntaxException {
        // Allows a leading +, which Brigadier's number reader rejects.
        if (token.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)")) {
            return Double.parseDouble(token);
        }
        throw new CommandSyntaxException("Invalid double: '" + token + "'");
    }
}
