// Stand-in for Minecraft's CommandSourceStack: who runs a command and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    @Nullable
    private final ServerPlayer player;
    private final Consumer<Component> success;
    private final Consumer<Component> failure;

    /** player: null for the console; success/failure receive the feedback messages. */
    public CommandSourceStack(@Nullable ServerPlayer player, Consumer<Component> success, Consumer<Component> failure) {
        this.player = player;
        this.success = success;
        this.failure = failure;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        success.accept(message.get());
    }

    public void sendFailure(Component message) {
        failure.accept(message);
    }
}
