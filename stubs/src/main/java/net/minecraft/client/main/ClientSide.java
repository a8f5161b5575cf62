// Stand-in for Minecraft's client in single player: a client level that follows the server's through block updates,
// the local player, menus and screens opened from the buffer the server wrote, and the connection carrying menu
// contents and payloads between the sides. Packets wait in a queue per direction until the next sync.
package net.minecraft.client.main;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.mojang.blaze3d.vertex.PoseStack;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ProgressBar;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Tab;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PayloadChannel;
import net.neoforged.neoforge.network.handling.IPayloadContext;

final class ClientSide {
    // The scaled window: a 1920x1080 window at GUI scale 3.
    private static final int WIDTH = 640, HEIGHT = 360;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerLevel serverLevel;
    private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens;
    private final Consumer<String> out;
    private final ClientLevel level;
    private final Player player;
    private final Deque<Runnable> toServer = new ArrayDeque<>(), toClient = new ArrayDeque<>();
    private final Set<BlockPos> changed = new LinkedHashSet<>();
    private ServerPlayer serverPlayer;
    private AbstractContainerMenu serverMenu;

    ClientSide(ServerLevel serverLevel, Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens, Consumer<String> out) {
        this.serverLevel = serverLevel;
        this.screens = screens;
        this.out = out;
        level = new ClientLevel(serverLevel.dimension(), serverLevel.registryAccess(), new RecipeManager());
        player = new Player(level) {
        };
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode() {
            // The click is predicted on the client menu, then the click packet runs it on the server's.
            @Override
            public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player clicker) {
                if (clientMenu(containerId) == null) return;
                clicker.containerMenu.clicked(slotId, button, type, clicker);
                toServer.add(() -> {
                    AbstractContainerMenu menu = serverPlayer.containerMenu;
                    // Only the container id is compared here; the game's click packet also carries
                    // a state id and resyncs the menu when that id is stale.
                    if (menu == null || menu.containerId != containerId) return;
                    menu.clicked(slotId, button, type, serverPlayer);
                    menu.broadcastChanges();
                });
            }
        };
        PayloadChannel.connect(new PayloadChannel.Link() {
            @Override
            public RegistryAccess registryAccess() {
                return serverLevel.registryAccess();
            }

            @Override
            public void toServer(ByteBuf data) {
                toServer.add(() -> PayloadChannel.receive(data, true, context(serverPlayer)));
            }

            @Override
            public void toPlayer(ServerPlayer target, ByteBuf data) {
                toClient.add(() -> PayloadChannel.receive(data, false, context(player)));
            }
        });
        NeoForge.EVENT_BUS.addListener(OnDatapackSyncEvent.class, event -> toClient.add(
                () -> level.getRecipeManager().replaceRecipes(serverLevel.getRecipeManager().getRecipes())));
    }

    /** The server player joins: the client mirrors it and hears of the menus it opens. */
    void login(ServerPlayer joined) {
        serverPlayer = joined;
        joined.setMenuListener(this::opened);
        sync();
    }

    /** A block change the server level tells its clients about, sent with the next sync. */
    void blockChanged(BlockPos pos) {
        changed.add(pos);
    }

    /** One client tick: everything the server sent arrives, then the open screen ticks. */
    void tick() {
        sync();
        if (minecraft.screen != null) minecraft.screen.tick();
    }

    /** Delivers the queued packets both ways, block updates and menu contents, until nothing is left to send. */
    private void sync() {
        // Every queued packet is delivered within this call, both ways, repeating while the
        // client's handling queues more for the server; the game carries them over the connection
        // across ticks.
        do {
            while (!toServer.isEmpty()) toServer.poll().run();
            AbstractContainerMenu open = serverPlayer.containerMenu;
            if (open != null && !open.stillValid(serverPlayer)) {
                closeServerMenu(open.containerId);
                out.accept("menu closed: it is no longer valid for the player");
            }
            if (serverMenu != null && serverPlayer.containerMenu != serverMenu) {
                serverMenu = null;
                toClient.add(this::closeScreen);
            }
            if (serverMenu != null) {
                serverMenu.broadcastChanges();
                // The carried stack is sent on every sync, where the game's synchronizer sends it
                // only when it changes.
                ItemStack carried = serverMenu.getCarried().copy();
                int id = serverMenu.containerId;
                toClient.add(() -> {
                    if (clientMenu(id) != null) player.containerMenu.setCarried(carried);
                });
            }
            sendBlockChanges();
            while (!toClient.isEmpty()) toClient.poll().run();
            // Every inventory slot is copied on each sync, where the game sends only changed
            // slots.
            Inventory from = serverPlayer.getInventory(), to = player.getInventory();
            for (int slot = 0; slot < from.getContainerSize(); slot++) to.setItem(slot, from.getItem(slot).copy());
            to.selected = from.selected;
            player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
            player.setCreative(serverPlayer.isCreative());
        } while (!toServer.isEmpty());
    }

    /** After the server level changed without block hooks (as loading a world does), every differing block is sent. */
    void resyncBlocks() {
        Map<BlockPos, BlockState> server = serverLevel.getBlockStates(), client = level.getBlockStates();
        client.keySet().stream().filter(pos -> !server.containsKey(pos)).forEach(changed::add);
        server.forEach((pos, state) -> {
            if (!Objects.equals(client.get(pos), state)) changed.add(pos);
        });
    }

    private void sendBlockChanges() {
        for (BlockPos pos : changed) {
            level.setBlock(pos, serverLevel.getBlockState(pos), Block.UPDATE_CLIENTS);
            BlockEntity source = serverLevel.getBlockEntity(pos), target = level.getBlockEntity(pos);
            ClientboundBlockEntityDataPacket packet = source == null ? null : source.getUpdatePacket();
            if (packet != null && target != null) target.onDataPacket(packet, level.registryAccess());
        }
        changed.clear();
    }

    /** The open-screen packet, then the menu's contents through its synchronizer, in the order they were sent. */
    private void opened(AbstractContainerMenu menu, Component title, byte[] data) {
        out.accept("opened menu " + title.getString());
        serverMenu = menu;
        menu.setSynchronizer(new AbstractContainerMenu.ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu source, int slot, ItemStack stack) {
                toClient.add(() -> {
                    if (clientMenu(source.containerId) != null) player.containerMenu.getSlot(slot).set(stack);
                });
            }

            @Override
            public void sendDataChange(AbstractContainerMenu source, int id, int value) {
                toClient.add(() -> {
                    if (clientMenu(source.containerId) != null) player.containerMenu.setData(id, value);
                });
            }
        });
        toClient.add(() -> openScreen(menu.getType(), menu.containerId, title, data));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openScreen(MenuType<?> type, int containerId, Component title, byte[] data) {
        closeScreen();
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(),
                new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), level.registryAccess()));
        player.containerMenu = menu;
        MenuScreens.ScreenConstructor factory = screens.get(type);
        if (factory == null) {
            out.accept("no screen is registered for the menu " + title.getString());
            return;
        }
        Screen screen = factory.create(menu, player.getInventory(), title);
        screen.init(minecraft, WIDTH, HEIGHT);
        minecraft.screen = screen;
    }

    private void closeScreen() {
        if (player.containerMenu != null) player.containerMenu.removed(player);
        // Left null here, while the game sets a player's containerMenu back to its inventory menu.
        player.containerMenu = null;
        minecraft.screen = null;
    }

    private AbstractContainerMenu clientMenu(int containerId) {
        AbstractContainerMenu menu = player.containerMenu;
        return menu != null && menu.containerId == containerId ? menu : null;
    }

    private static IPayloadContext context(Player receiver) {
        return new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                // The task runs at once on the calling thread; NeoForge's enqueueWork hands it to
                // the main thread and returns a future.
                task.run();
            }
        };
    }

    /** One frame of the client's block entity at pos: its registered renderer draws it at the block's corner; prints the blocks drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void render(BlockPos pos, Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockEntityRendererProvider provider = blockEntity == null ? null : providers.get(blockEntity.getType());
        if (provider == null) {
            out.accept((blockEntity == null ? "no block entity" : "no block entity renderer") + " at " + pos.toShortString() + " on the client");
            return;
        }
        List<String> drawn = minecraft.getBlockRenderer().rendered;
        drawn.clear();
        // The same raw brightness serves as both block and sky light; the game reads the two
        // separately for the packed light value.
        int light = level.getMaxLocalRawBrightness(pos);
        // A new renderer is built on each call, where the game builds its block entity renderers
        // once on resource reload.
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
        // Light 15 packs to 15 << 4 | 15 << 20 = 0xF000F0; the partial tick is fixed at 0 here.
        renderer.render(blockEntity, 0.0f, new PoseStack(), new MultiBufferSource() {}, light << 4 | light << 20, OverlayTexture.NO_OVERLAY);
        out.accept("render " + level.getBlockState(pos) + " at " + pos.toShortString() + " (" + renderer.getClass().getSimpleName() + "): "
                + drawn.size() + " blocks drawn");
        drawn.forEach(line -> out.accept("  " + line));
    }

    // ---- the player's lines on the open screen ----

    /** The screen's widgets in order (the ModularUI tree, then the screen's own); slots are listed but not numbered. */
    private List<Shown> widgets() {
        List<Shown> widgets = new ArrayList<>();
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (widget instanceof ModularUI.ModularUIWidget ui) collect(ui.getModularUI().getUI().rootElement(), true, widgets);
            else widgets.add(new Shown(widget, true));
        }
        return widgets;
    }

    private static void collect(UIElement element, boolean shown, List<Shown> into) {
        shown &= element.isVisible();
        if (element instanceof Button || element instanceof Tab || element instanceof ProgressBar || element instanceof ItemSlot
                || element instanceof Label || !tooltips(element).isEmpty()) into.add(new Shown(element, shown));
        else for (UIElement child : element.getChildren()) collect(child, shown, into);
    }

    private static List<String> tooltips(UIElement element) {
        HoverTooltips tooltips = element.dispatchEvent("hoverTooltips").hoverTooltips;
        return tooltips == null ? List.of() : tooltips.lines().stream().map(Component::getString).filter(s -> !s.isEmpty()).toList();
    }

    /** The widget with that number in the `screen` listing; null (and says why) when there is none to act on. */
    private Object numbered(int number) {
        List<Shown> widgets = minecraft.screen == null ? List.of() : widgets().stream().filter(w -> !(w.widget() instanceof ItemSlot)).toList();
        Shown shown = number < 1 || number > widgets.size() ? null : widgets.get(number - 1);
        if (shown == null || !shown.shown()) out.accept(minecraft.screen == null ? "no screen open"
                : shown == null ? "the screen has widgets 1 to " + widgets.size() : "widget " + number + " is hidden");
        return shown == null || !shown.shown() ? null : shown.widget();
    }

    void screen() {
        if (minecraft.screen == null) {
            out.accept("no screen open");
            return;
        }
        out.accept("screen " + minecraft.screen.getClass().getSimpleName() + " \"" + minecraft.screen.getTitle().getString() + "\"");
        int number = 0;
        for (Shown shown : widgets()) {
            if (!(shown.widget() instanceof ItemSlot)) number++;
            String text = shown.shown() ? describe(shown.widget()) : null;
            if (text != null) out.accept((shown.widget() instanceof ItemSlot ? "      " : String.format("  %3d ", number)) + text);
        }
        if (player.containerMenu != null && !player.containerMenu.getCarried().isEmpty())
            out.accept("  carrying " + Game.describe(player.containerMenu.getCarried()));
    }

    /** One widget as text: kind, translated text, state and tooltip; null for what is not shown (blank labels, empty inventory slots). */
    private static String describe(Object widget) {
        String text = switch (widget) {
            case Button button -> "button \"" + firstText(button) + "\"" + (button.isActive() ? "" : " (inactive)");
            case Tab tab -> "tab \"" + firstText(tab) + "\"";
            case ProgressBar bar -> String.format("progress %.2f", bar.getProgress());
            case Label label -> label.getText().getString().isEmpty() ? null
                    : "label \"" + label.getText().getString() + "\" " + colour(label.getTextColor());
            case ItemSlot element -> {
                Slot slot = element.getSlot();
                List<String> tooltips = tooltips(element);
                yield slot.container instanceof Inventory && !slot.hasItem() ? null : "slot " + slot.index
                        + (tooltips.isEmpty() ? "" : " " + tooltips.getFirst()) + ": " + Game.describe(slot.getItem())
                        + (tooltips.size() > 1 ? " (" + String.join(" / ", tooltips.subList(1, tooltips.size())) + ")" : "");
            }
            case EditBox box -> "edit box \"" + box.getMessage().getString() + "\": \"" + box.getValue() + "\" " + colour(box.getTextColor());
            case net.minecraft.client.gui.components.Button button -> "button \"" + button.getMessage().getString() + "\"";
            case UIElement element -> "element";
            default -> widget.getClass().getSimpleName();
        };
        if (text == null || !(widget instanceof UIElement element) || widget instanceof ItemSlot || widget instanceof Label) return text;
        List<String> tooltips = tooltips(element);
        return tooltips.isEmpty() ? text : text + " [" + String.join(" / ", tooltips) + "]";
    }

    private static String firstText(UIElement element) {
        return element.getChildren().stream().filter(Label.class::isInstance).map(label -> ((Label) label).getText().getString())
                .collect(Collectors.joining(" "));
    }

    private static String colour(int colour) {
        return String.format("#%08X", colour);
    }

    /** A mouse click on the widget: buttons run their click handler, tabs switch pages. */
    void press(int number) {
        Object widget = numbered(number);
        switch (widget) {
            case null -> {
                return;
            }
            case Button button when !button.isActive() -> out.accept("button \"" + firstText(button) + "\" is inactive: nothing happens");
            case Button button -> {
                button.dispatchEvent("mouseDown");
                out.accept("pressed button \"" + firstText(button) + "\"");
            }
            case Tab tab -> {
                tab.dispatchEvent("mouseDown");
                out.accept("selected tab \"" + firstText(tab) + "\"");
            }
            case net.minecraft.client.gui.components.Button button -> {
                button.onPress();
                out.accept("pressed button \"" + button.getMessage().getString() + "\"");
            }
            default -> out.accept("widget " + number + " is not a button or tab: " + describe(widget));
        }
        sync();
    }

    /** Focuses the edit box and replaces its text with what is typed. */
    void type(int number, String text) {
        Object widget = numbered(number);
        if (!(widget instanceof EditBox box)) {
            if (widget != null) out.accept("widget " + number + " is not an edit box: " + describe(widget));
            return;
        }
        minecraft.screen.setFocused(box);
        box.setValue(text);
        out.accept("typed \"" + box.getValue() + "\" into edit box \"" + box.getMessage().getString() + "\"");
    }

    /** A mouse click (with shift held for a quick move) on the slot where the screen shows it; false when it cannot be clicked. */
    boolean click(int slotId, boolean shift) {
        if (!(minecraft.screen instanceof AbstractContainerScreen<?> screen) || player.containerMenu == null) {
            out.accept("no screen open on the client");
            return false;
        }
        Slot slot = player.containerMenu.getSlot(slotId);
        int x = screen.getGuiLeft() + slot.x + 8, y = screen.getGuiTop() + slot.y + 8;
        if (x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT) {
            out.accept("slot " + slotId + " is not on the screen");
            return false;
        }
        // Shift is a static flag set only for this click; the game reads the keyboard's real
        // state.
        Screen.shiftDown = shift;
        try {
            screen.mouseClicked(x, y, 0);
        } finally {
            Screen.shiftDown = false;
        }
        sync();
        return true;
    }

    /** The player closes the screen: the client menu goes, and the close packet makes the server drop its menu. */
    void close() {
        if (minecraft.screen == null) {
            out.accept("no screen open");
            return;
        }
        out.accept("closed " + minecraft.screen.getTitle().getString());
        int id = player.containerMenu == null ? -1 : player.containerMenu.containerId;
        closeScreen();
        toServer.add(() -> closeServerMenu(id));
        sync();
    }

    /** The server drops the player's open menu if it is the one with that id. */
    private void closeServerMenu(int containerId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.removed(serverPlayer);
        // As on the client, the menu becomes null here rather than the player's inventory menu.
        serverPlayer.containerMenu = null;
    }

    private record Shown(Object widget, boolean shown) {
    }
}
