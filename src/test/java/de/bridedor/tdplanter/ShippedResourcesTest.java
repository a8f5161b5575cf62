/*
 * Collects translation keys from three sources, namely quoted literals in the main source, keys
 * built from PlanterStatus, PlanterTier and FilterMode constants, and the mod's block and item
 * names, then loads the shipped English language file. It fails with the set of keys the file has
 * no text for.
 */
package de.bridedor.tdplanter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.bridedor.tdplanter.domain.PlanterStatus;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.domain.filter.FilterMode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The language file the mod ships. */
class ShippedResourcesTest {
    /**
     * The key must end in a letter or underscore, so a quoted prefix such as "a.tdplanter." that
     * code completes at runtime is not matched.
     */
    private static final Pattern LITERAL_KEY = Pattern.compile("\"([a-z]+\\.tdplanter\\.[a-z_.]*[a-z_])\"");

    @BeforeAll
    static void bootTheHost() {
        // Registries must be loaded before the block and item names can be listed.
        HostFixture.reset();
    }

    /** Literal keys in the source, keys built from enum names, and the block and item names. */
    @Test
    void everyTranslationKeyHasAnEnglishText() throws IOException {
        // A TreeSet drops keys found more than once.
        Set<String> keys = new TreeSet<>();
        // The path is relative to the working directory, so the test must run from the project
        // root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(file -> file.toString().endsWith(".java")).toList()) {
                LITERAL_KEY.matcher(Files.readString(file)).results().forEach(match -> keys.add(match.group(1)));
            }
        }
        for (PlanterStatus status : PlanterStatus.values()) {
            keys.add(status.translationKey());
            // Each status needs both its own translationKey and the key built from its lower-case
            // name.
            keys.add("status.tdplanter." + status.name().toLowerCase(Locale.ROOT));
        }
        for (PlanterTier tier : PlanterTier.values()) keys.add(tier.translationKey());
        for (FilterMode mode : FilterMode.values()) keys.add("filter.tdplanter." + mode.name().toLowerCase(Locale.ROOT));
        // Block keys are built from the registry path, while item keys come from getDescriptionId.
        BuiltInRegistries.BLOCK.entrySet().stream().map(entry -> entry.getKey().location())
                .filter(id -> id.getNamespace().equals("tdplanter")).forEach(id -> keys.add("block.tdplanter." + id.getPath()));
        BuiltInRegistries.ITEM.entrySet().stream().filter(entry -> entry.getKey().location().getNamespace().equals("tdplanter"))
                .forEach(entry -> keys.add(entry.getValue().getDescriptionId()));
        JsonObject texts = JsonParser.parseReader(new InputStreamReader(ShippedResourcesTest.class.getResourceAsStream(
                "/assets/tdplanter/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Comparing with the empty set makes a failure print exactly the missing keys.
        assertEquals(Set.of(), keys.stream().filter(key -> !texts.has(key)).collect(Collectors.toSet()));
    }
}
