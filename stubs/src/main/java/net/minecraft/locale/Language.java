// Stand-in for Minecraft's Language: the English texts of every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.server.packs.PathPackResources;

public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /**
     * Reads the en_us.json of every namespace, unlike Minecraft's default language, which loads
     * only the minecraft one.
     */
    private Language() {
        try {
            for (Path root : PathPackResources.roots(Language.class.getClassLoader(), "assets")) {
                try (Stream<Path> namespaces = Files.list(root)) {
                    for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text for the key, or the key itself when no language file has it. */
    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
