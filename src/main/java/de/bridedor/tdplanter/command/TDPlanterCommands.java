/*
 * Registers the /tdplanter command tree and answers each leaf from server state. The two diagnose
 * commands that need a player either count index entries for the held item or read state from the
 * planter the player is looking at. The definitions and reload-report leaves only read the last
 * report held by ReloadReportStore, so they show what the latest reload recorded rather than a
 * fresh scan. Every handler returns 1 after a success message and 0 after a failure message.
 */
package de.bridedor.tdplanter.command;

import com.mojang.brigadier.CommandDispatcher;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Diagnostic commands that report to the command source only. */
public final class TDPlanterCommands {
    private TDPlanterCommands() {}

    public static void register(RegisterCommandsEvent event) {
        // Delegates to the dispatcher overload, which builds the whole tree.
        register(event.getDispatcher());
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Resulting commands are tdplanter diagnose held, tdplanter diagnose block, tdplanter
        // diagnose definitions and tdplanter reload-report; no leaf takes arguments or sets a
        // permission requirement.
        dispatcher.register(Commands.literal("tdplanter")
                .then(Commands.literal("diagnose")
                        .then(Commands.literal("held")
                                .executes(context -> diagnoseHeld(context.getSource())))
                        .then(Commands.literal("block")
                                .executes(context -> diagnoseBlock(context.getSource())))
                        .then(Commands.literal("definitions")
                                .executes(context -> definitions(context.getSource()))))
                .then(Commands.literal("reload-report")
                        .executes(context -> reloadReport(context.getSource()))));
    }

    private static int diagnoseHeld(CommandSourceStack source) {
        // getPlayer yields null when the source is not a player, such as the server console, so
        // that case is reported as a failure instead of thrown.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            return fail(source, "This command requires a player");
        }
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            return fail(source, "No held item");
        }
        // Each count is the size of the list the index returns for the held item, so 0 means the
        // item has no entry of that kind.
        var indexes = RecipeReloadCoordinator.current(player.serverLevel()).indexes();
        // Passing false keeps the feedback from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal(stack.getHoverName().getString()
                + ": growth=" + indexes.growth(stack.getItem()).size()
                + ", soil=" + indexes.soils(stack.getItem()).size()
                + ", fertilizer=" + indexes.fertilizers(stack.getItem()).size()), false);
        return 1;
    }

    private static int diagnoseBlock(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            return fail(source, "This command requires a player");
        }
        // Ray cast of 8 blocks from the player's eyes at partial tick 0, ignoring fluids, so a
        // planter behind water can still be hit.
        HitResult result = player.pick(8.0D, 0.0F, false);
        // A missed ray and a hit block without a planter block entity end in the same failure.
        if (!(result instanceof BlockHitResult hit)
                || !(player.level().getBlockEntity(hit.getBlockPos()) instanceof PlanterBlockEntity planter)) {
            return fail(source, "No planter targeted within 8 blocks");
        }
        // State is collected once and read for every field of the message.
        var state = planter.collectState();
        source.sendSuccess(() -> Component.literal("TDPlanter " + hit.getBlockPos().toShortString()
                + ": status=" + planter.status()
                + ", tier=" + state.tier()
                + ", material=" + state.materialId()
                + ", work=" + state.growth().workDone()
                + ", output=" + state.inventory().output().size()), false);
        return 1;
    }

    private static int definitions(CommandSourceStack source) {
        ReloadReportStore.Report report = ReloadReportStore.latest();
        source.sendSuccess(() -> Component.literal("TDPlanter definitions: growth=" + report.growth()
                + ", soil=" + report.soils()
                + ", fertilizer=" + report.fertilizers()
                + ", interaction=" + report.interactions()), false);
        // Only the first 20 warnings are sent, one message each; reload-report shows the full
        // warning count.
        report.warnings().stream().limit(20).forEach(warning -> source.sendSuccess(
                () -> Component.literal("- " + warning), false));
        return 1;
    }

    private static int reloadReport(CommandSourceStack source) {
        ReloadReportStore.Report report = ReloadReportStore.latest();
        // Before any reload this reads revision 0 at the epoch instant, from the store's initial
        // report.
        source.sendSuccess(() -> Component.literal("TDPlanter reload #" + report.revision()
                + " at " + report.timestamp()
                + ", warnings=" + report.warnings().size()), false);
        return 1;
    }

    private static int fail(CommandSourceStack source, String message) {
        source.sendFailure(Component.literal(message));
        // Brigadier treats the returned int as the command result; 0 marks no success.
        return 0;
    }
}
