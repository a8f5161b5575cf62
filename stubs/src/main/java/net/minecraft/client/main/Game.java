// Stand-in for Minecraft's single-player game with NeoForge: boots the mod, starts the integrated
// server with one level and one player beside the client that follows it, and plays that player from text lines.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;

public final class Game {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<String> REGISTRY_ORDER = List.of("data_component_type", "block", "item", "block_entity_type",
            "recipe_type", "recipe_serializer", "menu");
    private static Game instance;

    private final Path runDir;
    private final Path worldDir;
    /** The saved world: written by `save`, loaded by `save` and at start. */
    private final Path levelFile;
    private final ClassLoader loader = Game.class.getClassLoader();
    private final StringBuilder out = new StringBuilder();
    private final ModLoading mod;
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    private final RegisterMenuScreensEvent menuScreens = new RegisterMenuScreensEvent();
    private final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    private final Map<Path, FileTime> configTimes = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final ClientSide client;
    private final String summary;

    /** Boots once per JVM (the registries are global); later calls with the same run directory get the same game. */
    public static synchronized Game boot(Path runDir) {
        Path dir = runDir.toAbsolutePath().normalize();
        if (instance == null) {
            try {
                instance = new Game(dir);
            } catch (Exception exception) {
                throw new IllegalStateException("The game did not start", exception);
            }
        } else if (!instance.runDir.equals(dir)) {
            throw new IllegalStateException("Already booted in " + instance.runDir);
        }
        return instance;
    }

    private Game(Path runDir) throws Exception {
        this.runDir = runDir;
        this.worldDir = runDir.resolve("world");
        this.levelFile = worldDir.resolve("level.dat");
        Bootstrap.bootStrap();
        mod = new ModLoading(loader);
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        registries.sort(Comparator.comparingInt(r -> {
            int index = REGISTRY_ORDER.indexOf(r.key().location().getPath());
            return index < 0 ? REGISTRY_ORDER.size() : index;
        }));
        registries.forEach(registry -> mod.modBus.post(new RegisterEvent(registry)));
        RegisterCapabilitiesEvent capabilities = mod.modBus.post(new RegisterCapabilitiesEvent());
        Bootstrap.registerCapabilities(capabilities);
        mod.modBus.post(new RegisterPayloadHandlersEvent());
        mod.modBus.post(menuScreens);
        mod.modBus.post(renderers);
        for (Field field : CreativeModeTabs.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof ResourceKey<?> key) {
                @SuppressWarnings("unchecked")
                ResourceKey<CreativeModeTab> tab = (ResourceKey<CreativeModeTab>) key;
                creativeTabs.put(tab, mod.modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
            }
        }
        for (ModConfig config : mod.container.getConfigs()) {
            if (config.type() == ModConfig.Type.SERVER) loadConfig(config);
        }
        Holder<Biome> plains = registerBiome();
        RecipeManager recipes = new RecipeManager();
        List<String> refused = recipes.load(loader, worldDir.resolve("datapacks"));
        server = new MinecraftServer(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), recipes);
        level = new ServerLevel(server, ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                ResourceLocation.withDefaultNamespace("overworld"))) {
            @Override
            public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
                client.blockChanged(pos);
            }
        };
        level.setBiome(plains);
        client = new ClientSide(level, menuScreens.getScreens(), this::print);
        // The game loads a saved world when it starts, through the same path `save` uses.
        boolean saved = Files.exists(levelFile);
        if (saved) {
            WorldFile.load(level, levelFile);
            client.resyncBlocks();
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(level);
        player.setPos(0.5, 64, 2.5);
        player.lookAt(new Vec3(0.5, 64.5, 0.5));
        server.getPlayerList().getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
        client.login(player);
        StringBuilder text = new StringBuilder("Booted " + mod.displayName + " (" + mod.modId + " " + mod.version + "): "
                + count(BuiltInRegistries.BLOCK, mod.modId) + " blocks, " + count(BuiltInRegistries.ITEM, mod.modId) + " items, "
                + count(BuiltInRegistries.BLOCK_ENTITY_TYPE, mod.modId) + " block entity types, "
                + count(BuiltInRegistries.MENU, mod.modId) + " menus registered; "
                + creativeTabs.values().stream().mapToInt(List::size).sum() + " creative tab entries; "
                + menuScreens.getScreens().size() + " menu screens and " + renderers.getBlockEntityRenderers().size()
                + " block entity renderers for the client; " + recipes.getRecipes().size() + " recipes loaded, " + refused.size() + " refused");
        refused.forEach(message -> text.append("\n  refused ").append(message));
        text.append("\nWorld in ").append(worldDir).append(saved ? " (loaded level.dat)" : "").append("; player at 0.5 64 2.5 facing north, survival");
        summary = text.toString();
    }

    public String summary() {
        return summary;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Runs one input line and returns what it printed. */
    public synchronized String execute(String line) {
        out.setLength(0);
        String trimmed = line.trim();
        try {
            checkConfigs();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                run(trimmed, trimmed.split("\\s+"));
                client.tick();
            }
        } catch (Exception exception) {
            LOGGER.error("Line failed: {}", trimmed, exception);
            print("error: " + exception);
        }
        return out.toString().stripTrailing();
    }

    private void print(String text) {
        out.append(text).append('\n');
    }

    private void run(String line, String[] w) throws Exception {
        if (line.startsWith("/")) {
            act(() -> command(line.substring(1), player));
            return;
        }
        switch (w[0]) {
            case "give" -> give(w);
            case "select" -> {
                int slot = Integer.parseInt(w[1]);
                if (slot < 0 || slot > 8) print("hotbar slots are 0 to 8");
                else {
                    player.getInventory().selected = slot;
                    print("selected hotbar slot " + slot + ": " + describe(player.getMainHandItem()));
                }
            }
            case "creative" -> {
                player.setCreative(w[1].equals("on"));
                print("creative mode " + (player.isCreative() ? "on" : "off"));
            }
            case "setblock" -> setblock(pos(w, 1), w[4]);
            case "place" -> place(pos(w, 1));
            case "use" -> {
                if (w.length > 1) useOn(pos(w, 1));
                else useInAir();
            }
            case "break" -> breakBlock(pos(w, 1));
            case "look" -> look(pos(w, 1));
            case "click" -> click(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("shift"));
            case "screen" -> client.screen();
            case "press" -> act(() -> client.press(Integer.parseInt(w[1])));
            case "type" -> client.type(Integer.parseInt(w[1]), w.length > 2 ? line.split("\\s+", 3)[2] : "");
            case "close" -> act(client::close);
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "inv" -> inventory();
            case "craft" -> act(() -> Crafting.craft(level, player, List.of(w).subList(1, w.length), this::print));
            case "jei" -> PluginHosts.jei(mod, this::print);
            case "emi" -> PluginHosts.emi(mod, this::print);
            case "render" -> client.render(pos(w, 1), renderers.getBlockEntityRenderers());
            case "drag" -> drag(w);
            case "jade" -> PluginHosts.jade(mod, level, pos(w, 1), this::print);
            case "kubejs" -> PluginHosts.kubejs(mod, w.length > 1 ? line.substring(6).trim() : "{\"a\":1,\"b\":[true,\"x\"]}", this::print);
            case "insert" -> act(() -> Pipes.insert(level, player, pos(w, 1), Pipes.side(w[4]), this::print));
            case "extract" -> act(() -> Pipes.extract(level, player, pos(w, 1), Pipes.side(w[4]), this::print));
            case "energy" -> act(() -> Pipes.energy(level, pos(w, 1), Pipes.side(w[4]), Integer.parseInt(w[5]), this::print));
            case "block" -> block(pos(w, 1));
            case "pickup" -> pickup();
            case "weather" -> {
                if (!Set.of("clear", "rain", "thunder").contains(w[1])) throw new IllegalArgumentException("weather clear|rain|thunder");
                level.setWeather(w[1].equals("rain"), w[1].equals("thunder"));
                print("weather " + w[1]);
            }
            case "light" -> {
                level.setBrightness(Math.clamp(Integer.parseInt(w[1]), 0, 15));
                print("light " + level.getMaxLocalRawBrightness(player.blockPosition()));
            }
            case "reload" -> reload();
            case "save" -> save();
            case "console" -> {
                if (!line.substring(7).trim().startsWith("/")) throw new IllegalArgumentException("console /<command>");
                act(() -> command(line.substring(7).trim().substring(1), null));
            }
            default -> print("unknown line: " + line);
        }
    }

    private void give(String[] w) {
        ResourceLocation id = ResourceLocation.tryParse(w[1]);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            print("unknown item: " + w[1]);
            return;
        }
        int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
        player.getInventory().add(stack);
        print("gave " + count + " " + id + (stack.isEmpty() ? "" : "; " + stack.getCount() + " did not fit and were dropped"));
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), stack));
    }

    /** An item from a recipe viewer's list dropped onto the open screen, at x y or where the screen shows its drop target. */
    private void drag(String[] w) throws Exception {
        ResourceLocation id = w.length > 2 ? ResourceLocation.tryParse(w[2]) : null;
        if (w.length < 3 || !Set.of("jei", "emi", "rei").contains(w[1])) throw new IllegalArgumentException("drag jei|emi|rei <item> [x y]");
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) print("unknown item: " + w[2]);
        else PluginHosts.drag(mod, w[1], new ItemStack(BuiltInRegistries.ITEM.get(id)),
                w.length > 4 ? new int[] {Integer.parseInt(w[3]), Integer.parseInt(w[4])} : null, this::print);
    }

    private void setblock(BlockPos pos, String text) throws Exception {
        int bracket = text.indexOf('[');
        JsonObject json = new JsonObject();
        json.addProperty("Name", bracket < 0 ? text : text.substring(0, bracket));
        if (bracket >= 0) {
            JsonObject properties = new JsonObject();
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                properties.addProperty(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
            }
            json.add("Properties", properties);
        }
        var state = BlockState.CODEC.parse(JsonOps.INSTANCE, json);
        if (state.error().isPresent()) print("cannot set " + text + ": " + state.error().get().message());
        else act(() -> level.setBlock(pos, state.getOrThrow(), Block.UPDATE_ALL));
    }

    /** As BlockItem.place with a context aimed at pos. */
    private void place(BlockPos pos) throws Exception {
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof BlockItem blockItem)) {
            print("nothing to place: holding " + describe(held));
            return;
        }
        player.lookAt(pos.getCenter());
        act(() -> print("place at " + pos.toShortString() + ": " + blockItem.place(new BlockPlaceContext(level, player,
                InteractionHand.MAIN_HAND, held, hit(pos)))));
    }

    /** As ServerPlayerGameMode.useItemOn: the block with the item, the block without it, then the item on the block. */
    private void useOn(BlockPos pos) throws Exception {
        player.lookAt(pos.getCenter());
        BlockHitResult hit = hit(pos);
        ItemStack held = player.getMainHandItem();
        String what = "use " + describe(held) + " on " + level.getBlockState(pos) + " at " + pos.toShortString()
                + " (" + hit.getDirection().getSerializedName() + " face): ";
        act(() -> {
            BlockState state = level.getBlockState(pos);
            ItemInteractionResult result = state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit);
            // Any result other than PASS_TO_DEFAULT_BLOCK_INTERACTION ends the use here. In
            // Minecraft, a result that consumes no action, such as SKIP_DEFAULT_BLOCK_INTERACTION
            // or FAIL, still lets the item's useOn run, and a sneaking player holding an item
            // skips both block steps; this stub has no sneak check.
            if (result != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                print(what + "block " + result);
                return;
            }
            InteractionResult withoutItem = state.useWithoutItem(level, player, hit);
            if (withoutItem == InteractionResult.SUCCESS || withoutItem == InteractionResult.CONSUME || held.isEmpty()) {
                print(what + "block " + withoutItem);
                return;
            }
            int count = held.getCount();
            InteractionResult itemResult = held.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, held, hit));
            if (player.isCreative()) held.setCount(count);
            print(what + "item " + itemResult);
        });
    }

    /** As ServerPlayerGameMode.useItem: Item.use, and the hand gets the stack it returns. */
    private void useInAir() throws Exception {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            print("nothing in hand to use");
            return;
        }
        act(() -> {
            int count = held.getCount();
            InteractionResultHolder<ItemStack> result = held.getItem().use(level, player, InteractionHand.MAIN_HAND);
            ItemStack after = result.getObject();
            if (player.isCreative() && after == held) after.setCount(count);
            if (after != held) player.getInventory().setItem(player.getInventory().selected, after);
            print("use " + describe(held) + ": " + result.getResult());
        });
    }

    /** As ServerPlayerGameMode.destroyBlock: playerWillDestroy, removeBlock, then the loot unless creative. */
    private void breakBlock(BlockPos pos) throws Exception {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            print("nothing to break at " + pos.toShortString());
            return;
        }
        player.lookAt(pos.getCenter());
        act(() -> {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            BlockState destroyed = state.getBlock().playerWillDestroy(level, pos, state, player);
            boolean removed = level.removeBlock(pos, false);
            // Outside creative, drops come whenever the block was removed, with no check that the
            // held tool is right for drops and no wear on that tool. In Minecraft, a block that
            // needs a tool, such as stone broken by hand, drops nothing, and the tool used takes
            // damage.
            if (removed && !player.isCreative()) Block.getDrops(destroyed, level, pos, blockEntity, player, player.getMainHandItem().copy())
                    .forEach(stack -> Block.popResource(level, pos, stack));
            print("break " + state + " at " + pos.toShortString() + ": " + (removed ? "removed" : "now " + level.getBlockState(pos)));
        });
    }

    /** A mouse click on the slot in the open screen: the client predicts it, the server runs it and sends the changes back. */
    private void click(int slot, boolean shift) throws Exception {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || slot < 0 || slot >= menu.slots.size()) {
            print(menu == null ? "no menu open" : "the open menu has slots 0 to " + (menu.slots.size() - 1));
            return;
        }
        act(() -> {
            if (!client.click(slot, shift)) return;
            print("click slot " + slot + (shift ? " (shift)" : "") + ": slot holds " + describe(menu.getSlot(slot).getItem())
                    + ", carrying " + describe(menu.getCarried()));
        });
    }

    private void look(BlockPos pos) {
        player.lookAt(pos.getCenter());
        // The reach is 8 blocks, further than Minecraft's default block interaction range of 4.5
        // in survival and 5 in creative.
        HitResult result = player.pick(8.0, 0.0f, false);
        if (result instanceof BlockHitResult hit) print("looking at " + level.getBlockState(hit.getBlockPos()) + " at "
                + hit.getBlockPos().toShortString() + " (" + hit.getDirection().getSerializedName() + " face)");
        else print("looking at nothing within 8 blocks (towards " + pos.toShortString() + ")");
    }

    private void tick(int times) throws Exception {
        act(() -> {
            for (int i = 0; i < times; i++) {
                level.tick();
                client.tick();
            }
            print("ticked " + times + "; game time " + level.getGameTime());
        });
    }

    private void inventory() {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            print("slot " + slot + (slot == inventory.selected ? " (held)" : "") + ": " + describe(stack));
            // The tooltip lines the item adds, as the game shows them under its name (the mod's tooltips read no context or flag).
            List<Component> tooltip = new ArrayList<>();
            stack.getItem().appendHoverText(stack, null, tooltip, null);
            tooltip.forEach(line -> print("    " + line.getString()));
        }
        if (inventory.isEmpty()) print("inventory is empty");
    }

    private void block(BlockPos pos) {
        print(pos.toShortString() + ": " + level.getBlockState(pos));
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) print("  block entity " + blockEntity.saveWithFullMetadata(level.registryAccess()));
    }

    private void pickup() {
        int before = level.getEntities().size();
        // Every item entity in the level is picked up in one go, wherever it lies and whatever its
        // pickup delay. In Minecraft, an item goes into the inventory only when the player touches
        // it and its pickup delay has run out.
        for (Entity entity : List.copyOf(level.getEntities())) {
            if (!(entity instanceof ItemEntity item)) continue;
            String what = describe(item.getItem());
            player.getInventory().add(item.getItem());
            if (item.getItem().isEmpty()) level.getEntities().remove(item);
            print("picked up " + what + (item.getItem().isEmpty() ? "" : "; " + describe(item.getItem()) + " did not fit and stays"));
        }
        if (before == 0) print("nothing to pick up");
    }

    private void reload() throws IOException {
        List<String> refused = server.getRecipeManager().load(loader, worldDir.resolve("datapacks"));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
        print("reloaded: " + server.getRecipeManager().getRecipes().size() + " recipes loaded, " + refused.size() + " refused");
        refused.forEach(message -> print("  refused " + message));
    }

    private void save() throws IOException {
        CompoundTag saved = WorldFile.save(level, levelFile);
        // The file is loaded back into the level right after it is written, which Minecraft's save
        // does not do; there the loaded world is left as it is.
        WorldFile.load(level, levelFile);
        client.resyncBlocks();
        print("saved " + saved.getList("blocks", CompoundTag.TAG_COMPOUND).size() + " blocks and "
                + saved.getList("block_entities", CompoundTag.TAG_COMPOUND).size() + " block entities to " + runDir.relativize(levelFile)
                + ", cleared the level and loaded them back");
    }

    private void command(String input, ServerPlayer source) {
        CommandSourceStack stack = new CommandSourceStack(source, message -> print(message.getString()),
                message -> print("failed: " + message.getString()));
        try {
            commands.execute(input, stack);
        } catch (CommandSyntaxException exception) {
            print(exception.getMessage());
        }
    }

    /** Runs an action, then prints the block states that changed, the items dropped and a changed hand. */
    private void act(Action action) throws Exception {
        Map<BlockPos, BlockState> before = level.getBlockStates();
        List<Entity> entities = List.copyOf(level.getEntities());
        ItemStack held = player.getMainHandItem().copy();
        action.run();
        Map<BlockPos, BlockState> after = level.getBlockStates();
        List<BlockPos> changed = new ArrayList<>(after.keySet());
        before.keySet().stream().filter(pos -> !after.containsKey(pos)).forEach(changed::add);
        changed.stream().filter(pos -> !Objects.equals(before.get(pos), after.get(pos)))
                .sorted(Comparator.comparingLong(BlockPos::asLong))
                .forEach(pos -> print("  block " + pos.toShortString() + ": " + state(before.get(pos)) + " -> " + state(after.get(pos))));
        level.getEntities().stream().filter(entity -> !entities.contains(entity) && entity instanceof ItemEntity)
                .forEach(entity -> print("  dropped " + describe(((ItemEntity) entity).getItem()) + " at "
                        + BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()).toShortString()));
        if (!ItemStack.matches(held, player.getMainHandItem())) print("  hand: " + describe(player.getMainHandItem()));
    }

    private static String state(BlockState state) {
        return state == null ? "minecraft:air" : state.toString();
    }

    /** Count, item id and the components that differ from the item's defaults. */
    static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        String text = stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (ItemStack.OPTIONAL_CODEC.encodeStart(NbtOps.INSTANCE, stack).result().orElse(null) instanceof CompoundTag tag
                && tag.contains("components")) text += " " + tag.get("components");
        return text;
    }

    /** A click on the face of pos that looks at the player's eyes. */
    private BlockHitResult hit(BlockPos pos) {
        Vec3 eye = player.getEyePosition();
        Vec3 center = pos.getCenter();
        Direction face = Direction.getNearest(eye.x - center.x, eye.y - center.y, eye.z - center.z);
        return new BlockHitResult(new Vec3(center.x + face.getStepX() * 0.5, center.y + face.getStepY() * 0.5,
                center.z + face.getStepZ() * 0.5), face, pos, false);
    }

    private static BlockPos pos(String[] w, int from) {
        if (w.length < from + 3) throw new IllegalArgumentException("expected x y z");
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static int count(Registry<?> registry, String namespace) {
        return (int) registry.entrySet().stream().filter(e -> e.getKey().location().getNamespace().equals(namespace)).count();
    }

    /** The level's single biome: plains, in the biome registry beside the built-in ones. */
    private static Holder<Biome> registerBiome() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, null);
        BuiltInRegistries.REGISTRY.register(ResourceKey.create(BuiltInRegistries.REGISTRY.key(), Registries.BIOME.location()), biomes);
        Holder.Reference<Biome> plains = biomes.register(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")),
                new Biome(0.8f));
        plains.bindTags(List.of(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_overworld"))));
        return plains;
    }

    /** As NeoForge's config tracker: read the file into the spec, write it back when missing or corrected. */
    private void loadConfig(ModConfig config) throws IOException {
        Path file = configFile(config);
        CommentedConfig data;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                data = new TomlParser().parse(reader);
            }
        } else {
            Config.setInsertionOrderPreserved(true); // the file lists the values in the order the spec defines them
            data = TomlFormat.newConfig();
        }
        if (config.spec().acceptConfig(data) || !Files.exists(file)) {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new TomlWriter().write(data, writer);
            }
        }
        configTimes.put(file, Files.getLastModifiedTime(file));
    }

    private Path configFile(ModConfig config) {
        return worldDir.resolve("serverconfig").resolve(config.fileName());
    }

    /** Re-reads a server config whose file changed since it was read (NeoForge's file watcher). */
    private void checkConfigs() throws IOException {
        for (ModConfig config : mod.container.getConfigs()) {
            Path file = configFile(config);
            if (config.type() != ModConfig.Type.SERVER || Objects.equals(configTimes.get(file),
                    Files.exists(file) ? Files.getLastModifiedTime(file) : null)) continue;
            try {
                loadConfig(config);
                print("server config reloaded from " + runDir.relativize(file));
            } catch (RuntimeException exception) {
                configTimes.put(file, Files.exists(file) ? Files.getLastModifiedTime(file) : null);
                print("server config " + runDir.relativize(file) + " could not be read, keeping the values: " + exception.getMessage());
            }
        }
    }

    @FunctionalInterface
    private interface Action {
        void run() throws Exception;
    }
}
