/*
 * Registers an operator-only server command that changes the upgrade proficiency stored on a stack
 * taken from a target player. Forge calls onRegisterCommands when commands are registered. It
 * builds a Brigadier tree of player, action word and amount, and the executes callback parses all
 * three and passes them to execute. execute validates the stack and its upgrade tag, sends add,
 * remove or set to TagUtil, and reports the outcome to the command source, returning 1 on success
 * and 0 on failure.
 */
package com.mivitec.gearupgrades.Commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mivitec.gearupgrades.Utils.TagUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gearupgrades")
public class GUCommands
{
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.m_82127_("gearupgrades")
                .requires(cs -> cs.m_6761_(2)) // OP level
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("action", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Suggestions are only hints, because the argument accepts any
                                    // single word. An unknown action therefore passes parsing and
                                    // reaches the default branch in execute.
                                    builder.suggest("add");
                                    builder.suggest("remove");
                                    builder.suggest("set");
                                    return builder.buildFuture();
                                })
                                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg())
                                        .executes(ctx -> {
                                            // Arguments are read by the names declared in the tree
                                            // above. Renaming a node without renaming its lookup
                                            // here makes Brigadier throw when the command runs.
                                            CommandSourceStack source = ctx.getSource();
                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                            String action = StringArgumentType.getString(ctx, "action");
                                            double amount = DoubleArgumentType.getDouble(ctx, "amount");

                                            return execute(source, player, action, amount);
                                        })
                                )
                        )
                )
        );
    }

    private static int execute(CommandSourceStack source, ServerPlayer player, String action, double amount) {
        ItemStack stack = player.m_21205_();

        // If the stack check fails, an error naming the player is sent and 0 is returned before
        // any tag is read or created.
        if (stack.m_41619_()) {
            source.m_81352_(Component.m_237110_("command.gearupgrades.no_item", player.m_7755_().getString()));
            return 0;
        }

        // A null tag is treated as an item that cannot take upgrades. Checking it before the
        // switch means no action touches an unsupported stack.
        CompoundTag tag = TagUtil.getOrCreateUpgradeTag(stack);
        if (tag == null) {
            source.m_81352_(Component.m_237110_("command.gearupgrades.invalid", stack.m_41611_().getString()));
            return 0;
        }

        // Matching is case-insensitive, so ADD and Set both work.
        switch (action.toLowerCase()) {
            case "add":
                TagUtil.modProficiency(stack, amount, player, true);
                source.m_288197_(() -> Component.m_237110_("command.gearupgrades.added",
                        amount, player.m_7755_().getString(), stack.m_41611_().getString()), true);
                break;
            case "remove":
                // Remove reuses modProficiency with the amount negated, so a negative amount given
                // to remove adds proficiency. The message still shows the amount as typed.
                TagUtil.modProficiency(stack, -amount, player, true);
                source.m_288197_(() -> Component.m_237110_("command.gearupgrades.removed",
                        amount, player.m_7755_().getString(), stack.m_41611_().getString()), true);
                break;
            case "set":
                // Set bypasses modProficiency and passes no player, unlike add and remove. Its
                // message also takes the amount as the last argument rather than the first.
                TagUtil.setProficiency(stack, amount);
                source.m_288197_(() -> Component.m_237110_("command.gearupgrades.set",
                        player.m_7755_().getString(), stack.m_41611_().getString(), amount), true);
                break;
            // An unrecognised action sends the syntax message and returns 0 without changing the
            // stack.
            default:
                source.m_81352_(Component.m_237115_("command.gearupgrades.syntax"));
                return 0;
        }

        // Reached only after one of the three actions has run.
        return 1;
    }
}
