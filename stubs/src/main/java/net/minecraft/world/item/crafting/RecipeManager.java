// Stand-in for Minecraft's RecipeManager: reads the recipe files of the classpath and the world's
// datapacks, decodes each through its serializer, and answers lookups by type.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PathPackResources;
import org.slf4j.Logger;

/**
 * Lookups are only by type over one list scanned per call; vanilla indexes by type and id and also
 * offers getRecipeFor and byKey.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private List<RecipeHolder<?>> recipes = List.of();

    /** Replaces all recipes. */
    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return this.recipes.stream().filter(holder -> holder.value().getType() == type).map(holder -> (RecipeHolder<T>) holder).toList();
    }

    /**
     * Reads data/<ns>/recipe/**.json from every classpath root, then from each pack folder in datapacks
     * (packs by name; a later file with the same id replaces an earlier one). Returns the refusals,
     * "<id>: <message>", for the files that could not be decoded or whose decoding threw (as the game
     * catches there); those are logged and skipped.
     */
    public List<String> load(ClassLoader classLoader, @Nullable Path datapacks) throws IOException {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        List<String> refused = new ArrayList<>();
        for (Path root : PathPackResources.roots(classLoader, "data")) read(root, files, refused);
        if (datapacks != null && Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                // Packs are read in folder-name order, not in the world's enabled-pack order that
                // vanilla follows.
                for (Path pack : packs.sorted().toList()) read(pack.resolve("data"), files, refused);
            }
        }
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        files.forEach((id, json) -> {
            String error;
            try {
                // NeoForge recipe conditions are not checked here, so a recipe whose conditions
                // would fail in the game still loads.
                error = decode(id, json, loaded);
            } catch (IllegalArgumentException | JsonParseException exception) {
                error = String.valueOf(exception.getMessage());
            }
            if (error != null) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, error);
                refused.add(id + ": " + error);
            }
        });
        replaceRecipes(loaded);
        return refused;
    }

    private static void read(Path data, Map<ResourceLocation, JsonElement> files, List<String> refused) throws IOException {
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.sorted().toList()) {
                Path root = namespace.resolve("recipe");
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> walk = Files.walk(root)) {
                    for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        String path = root.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName().toString().replace("/", "")
                                + ":" + path.substring(0, path.length() - 5));
                        if (id == null) continue;
                        try {
                            files.put(id, JsonParser.parseString(Files.readString(file)));
                        } catch (RuntimeException exception) {
                            files.remove(id);
                            String message = String.valueOf(exception.getMessage()).lines().findFirst().orElse("");
                            LOGGER.error("Couldn't parse recipe {} from {}: {}", id, file, message);
                            refused.add(id + ": " + message);
                        }
                    }
                }
            }
        }
    }

    @Nullable
    private static String decode(ResourceLocation id, JsonElement json, List<RecipeHolder<?>> loaded) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return "No key type in " + json;
        String type = json.getAsJsonObject().get("type").getAsString();
        ResourceLocation typeId = ResourceLocation.tryParse(type);
        RecipeSerializer<?> serializer = typeId == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.get(typeId);
        if (serializer == null) return "Unknown recipe serializer " + type;
        var result = serializer.codec().codec().parse(JsonOps.INSTANCE, json);
        if (result.error().isPresent()) return result.error().get().message();
        loaded.add(new RecipeHolder<>(id, result.result().orElseThrow()));
        return null;
    }
}
