/*
 * Checks datapack recipe loading and right-click interaction recipes end to end. It scripts the
 * HostFixture host with text commands and matches the text each run returns. Every test starts
 * from HostFixture.reset() and writes JSON recipe files with recipeFile, which take effect only
 * after a "reload" command. The outputs of reload, the diagnose commands, use and block dumps are
 * then matched with contains, endsWith or regular expressions. The first test shows an explicit
 * growth recipe replacing a detected one and a faulty file being refused; the second shows that an
 * interaction recipe's action list runs as a whole or not at all.
 */
package de.bridedor.tdplanter.recipe;

import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.recipeFile;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J11 datapack recipe files on reload, J12 interaction recipes run by a right-click. */
class DatapackRecipesTest {
    /**
     * Diagnostic command whose output ends with counts of the growth, soil and fertilizer
     * definitions found for the held item, e.g. growth=1 for wheat seeds before any file is
     * loaded.
     */
    private static final String HELD = "/tdplanter diagnose held";

    @BeforeEach
    void reset() {
        // Each test starts from a freshly reset host, so recipe files and placed blocks from
        // another test do not carry over.
        HostFixture.reset();
    }

    /**
     * Builds a right_click interaction recipe; item gets the minecraft: prefix, while conditions
     * and actions are pasted unquoted into the arrays, so each must already be valid JSON and an
     * empty string yields an empty list.
     */
    private static String interaction(String item, String conditions, String actions) {
        return "{\"type\":\"tdplanter:interaction\",\"trigger\":\"right_click\",\"held\":{\"item\":\"minecraft:" + item + "\"},"
                + "\"conditions\":[" + conditions + "],\"actions\":[" + actions + "]}";
    }

    @Test
    void anExplicitGrowthRecipeShadowsTheDetectedOneAndABadFileIsRefused() {
        hold("minecraft:wheat_seeds");
        assertTrue(run(HELD).endsWith(": growth=1, soil=0, fertilizer=0"));
        // Template with a %d drop minimum and a fixed maximum of 1: formatted(1) gives a valid
        // 1..1 range, formatted(3) a 3..1 range that the reload refuses. The dimension condition
        // value contains spaces, so it cannot parse as a resource location.
        String growth = "{\"type\":\"tdplanter:growth\",\"seed\":{\"item\":\"minecraft:stick\"},\"soil\":{\"item\":\"minecraft:dirt\"},"
                + "\"base_ticks\":100,\"conditions\":[{\"type\":\"dimension\",\"value\":\"Not A Dimension\"}],"
                + "\"display\":{\"model\":\"minecraft:wheat\",\"mode\":\"field\"},"
                + "\"drops\":[{\"item\":\"minecraft:wheat\",\"min\":%d,\"max\":1,\"group\":\"crops\"}]}";
        // A file under test/recipe/ gets an id in the test namespace, as the refused line naming
        // test:broken shows.
        recipeFile("test/recipe/stick_wheat.json", growth.formatted(1));
        recipeFile("test/recipe/broken.json", growth.formatted(3));
        String reload = run("reload");
        // (?s) lets .* span the newline before the indented refusal line; the number of loaded
        // recipes is left open, only that exactly one was refused and why is fixed.
        assertTrue(reload.matches("(?s)reloaded: \\d+ recipes loaded, 1 refused\n  refused test:broken: .*Invalid drop count range.*"), reload);
        // The detected wheat definition (same display model) is gone; the explicit one is indexed under its seed.
        assertTrue(run(HELD).endsWith(": growth=0, soil=0, fertilizer=0"));
        hold("minecraft:stick");
        assertTrue(run(HELD).endsWith(": growth=1, soil=0, fertilizer=0"));
        // A condition value that is no resource location blocks growth instead of failing the tick.
        run("give tdplanter:planter", "select 1", "place 0 64 0", "give minecraft:dirt", "use 0 64 0", "select 0", "use 0 64 0", "click 33 shift");
        // After a tick, diagnose block must report ENVIRONMENT_BLOCKED as the status, so the
        // unparsable condition counts as unmet.
        String blocked = run("tick", "/tdplanter diagnose block");
        assertTrue(blocked.contains("status=ENVIRONMENT_BLOCKED"), blocked);
    }

    @Test
    void interactionRecipesRunTheirActionsOnlyWhenTheWholeListCanApply() {
        // Four recipes, each keyed on a different held item: stick installs every module, melon
        // slice strips them and waxes only when a hood is present, carrot installs hopper then
        // lamp, wheat harvests.
        recipeFile("test/recipe/modules.json", interaction("stick", "", "\"install_hood\",\"install_lamp\",\"install_hopper\""));
        recipeFile("test/recipe/strip.json", interaction("melon_slice", "{\"type\":\"hood\",\"value\":\"true\"}",
                "\"remove_lamp\",\"remove_hopper\",\"remove_hood\",\"wax\""));
        recipeFile("test/recipe/half.json", interaction("carrot", "", "\"install_hopper\",\"install_lamp\""));
        recipeFile("test/recipe/harvest.json", interaction("wheat", "", "\"harvest\""));
        run("reload");
        hold("tdplanter:planter");
        run("place 0 64 0");
        // The hood condition fails, and the dry run refuses a lamp without a hood, so the hopper stays out too.
        hold("minecraft:melon_slice");
        // The expected output holds only the menu opening and a successful use, with no state or
        // block change lines, so the right-click fell through to the planter's menu.
        assertTrue(run("use 0 64 0").matches("opened menu .*\nuse [^\n]* block SUCCESS"));
        hold("minecraft:carrot");
        assertTrue(run("use 0 64 0").matches("opened menu .*\nuse [^\n]* block SUCCESS"));

        hold("minecraft:stick");
        // With the hood listed before the lamp, this list passes the dry run that refused the
        // carrot list.
        String installed = run("use 0 64 0");
        // The hood also places a hood_proxy block in the space above the planter, at y 65.
        assertTrue(installed.contains("has_hopper=true,has_hood=true,has_lamp=true,waxed=false,")
                && installed.contains("block 0, 65, 0: minecraft:air -> tdplanter:hood_proxy") && !installed.contains("hand:"), installed);
        hold("minecraft:melon_slice");
        // Now the hood condition holds; lamp and hopper are removed before the hood, and wax sets
        // waxed=true.
        String stripped = run("use 0 64 0");
        assertTrue(stripped.contains("has_hopper=false,has_hood=false,has_lamp=false,waxed=true,")
                && stripped.contains("block 0, 65, 0: tdplanter:hood_proxy -> minecraft:air"), stripped);
        // Each removed module comes back as one dropped item.
        for (String module : new String[] {"growth_lamp", "hopper_module", "glass_hood"})
            assertTrue(stripped.contains("dropped 1 tdplanter:" + module), stripped);

        // A ready wheat planter is harvested by the harvest action.
        hold("tdplanter:planter");
        // The planter at x 2 gets dirt and wheat seeds, then 1200 ticks, which the next line
        // checks is enough to reach ready_to_harvest.
        run("place 2 64 0", "give minecraft:dirt", "use 2 64 0", "give minecraft:wheat_seeds", "use 2 64 0", "click 33 shift", "tick 1200");
        assertTrue(run("block 2 64 0").contains("phase:\"ready_to_harvest\""));
        hold("minecraft:wheat");
        String harvested = run("use 2 64 0");
        // The wheat drop count may vary, so the regex accepts 1 to 3.
        assertTrue(harvested.matches("(?s).*  dropped [1-3] minecraft:wheat at .*"), harvested);
        // Harvesting moves the phase away from ready_to_harvest.
        assertFalse(run("block 2 64 0").contains("ready_to_harvest"));
    }
}
