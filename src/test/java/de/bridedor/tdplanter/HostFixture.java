package de.bridedor.tdplanter;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.registry.ModDataComponents;
import de.bridedor.tdplanter.registry.ModItems;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.main.Game;
import net.minecraft.world.item.ItemStack;

/** The one stand-in game all tests share (registries are global), booted once in a wiped target/test-run. */
public final class HostFixture {
    public static final Path WORLD = Path.of("target", "test-run", "world").toAbsolutePath();
    public static final Game GAME = boot();
    private static final Path CONFIG = WORLD.resolve("serverconfig/tdplanter-server.toml");
    private static final String DEFAULT_CONFIG = read(CONFIG);

    private HostFixture() {
    }

    private static Game boot() {
        delete(WORLD.getParent());
        return Game.boot(WORLD.getParent());
    }

    /** An empty world and inventory, a survival player with no menu open, the default config and no datapacks. */
    public static void reset() {
        if (!read(CONFIG).equals(DEFAULT_CONFIG)) config(text -> DEFAULT_CONFIG);
        if (Files.exists(WORLD.resolve("datapacks"))) {
            delete(WORLD.resolve("datapacks"));
            run("reload");
        }
        GAME.level().clearBlocks();
        GAME.level().getEntities().clear();
        GAME.player().getInventory().clearContent();
        GAME.player().containerMenu = null;
        run("creative off", "select 0");
    }

    /** Runs the lines and returns what they printed. */
    public static String run(String... lines) {
        return Arrays.stream(lines).map(GAME::execute).collect(Collectors.joining("\n"));
    }

    /** The number `screen` gives the first shown widget whose line contains the text. */
    public static int widget(String text) {
        return run("screen").lines().filter(line -> line.contains(text) && line.matches("\\s*\\d+ .*")).findFirst()
                .map(line -> Integer.parseInt(line.trim().split(" ")[0])).orElseThrow(() -> new AssertionError("no widget " + text));
    }

    /** Empties the inventory and puts the stack into the selected hotbar slot 0. */
    public static void hold(ItemStack stack) {
        GAME.player().getInventory().clearContent();
        GAME.player().getInventory().setItem(0, stack);
    }

    public static String hold(String itemAndCount) {
        GAME.player().getInventory().clearContent();
        return run("give " + itemAndCount);
    }

    /** A planter item whose planter_state component is decoded from JSON. */
    public static ItemStack planterItem(String stateJson) {
        ItemStack stack = new ItemStack(ModItems.PLANTER.get());
        stack.set(ModDataComponents.PLANTER_STATE.get(),
                PlanterStoredState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(stateJson)).getOrThrow());
        return stack;
    }

    /** Sets the first value of that key in the server config file. */
    public static void config(String key, String value) {
        config(text -> text.replaceFirst("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
    }

    /** Rewrites the server config file and moves its mtime forward, so the host sees the change. */
    private static void config(UnaryOperator<String> change) {
        try {
            FileTime before = Files.getLastModifiedTime(CONFIG);
            Files.writeString(CONFIG, change.apply(read(CONFIG)));
            Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(before.toMillis() + 1000));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Writes a recipe file into the world's datapack folder: path below data/, e.g. "test/recipe/x.json". */
    public static void recipeFile(String path, String json) {
        Path file = WORLD.resolve("datapacks/test/data").resolve(path);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static void delete(Path directory) {
        try (Stream<Path> files = Files.exists(directory) ? Files.walk(directory) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
