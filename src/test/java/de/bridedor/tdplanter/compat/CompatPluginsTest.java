/*
 * Calls the compatibility plug-ins through fixture commands that load them as each mod would, and
 * checks the printed registrations. JEI gets growth recipes built from the loaded definitions with
 * the planter as catalyst, and EMI gets the same with the planter as workstation. JEI, EMI and REI
 * each register a handler for dragging items onto the filter module screen, which refuses a drop
 * outside the list area and adds an entry inside it. Jade shows a tooltip with tier, modules and
 * energy, and KubeJS registers a JSON recipe component.
 */
package de.bridedor.tdplanter.compat;

import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;
import org.junit.jupiter.api.Test;

/** J17-J21: the plug-ins as JEI, EMI, REI, Jade and KubeJS load and call them; items dragged onto the filter screen. */
class CompatPluginsTest {
    /**
     * Growth recipe JSON for a seed on dirt. substring(10) drops the ten characters of
     * "minecraft:", so the model is test:block/ plus the item path; disabled marks a definition to
     * be left out.
     */
    private static String growth(String seed, boolean disabled) {
        return "{\"type\":\"tdplanter:growth\",\"seed\":{\"item\":\"" + seed + "\"},\"soil\":{\"item\":\"minecraft:dirt\"},"
                + "\"display\":{\"model\":\"test:block/" + seed.substring(10) + "\",\"mode\":\"field\"},\"base_ticks\":300,"
                + "\"requires_hoe\":true,\"disabled\":" + disabled + ",\"drops\":[{\"item\":\"minecraft:stick\",\"min\":2,\"max\":3,\"group\":\"crop\"}]}";
    }

    /** Drags the item with the viewer (at x y, or the default point) onto the filter screen; returns the result. */
    private static String drag(String viewer, String item, String at) {
        // Strips everything up to "at x, y: " so only the handler's answer remains; an empty
        // position uses the default point.
        return run("drag " + viewer + " " + item + at).replaceFirst(".* at \\d+, \\d+: ", "");
    }

    private static boolean listed(String item) {
        // An item is in the filter list when the screen shows a bulleted label for it.
        return run("screen").contains("label \"• " + item + "\"");
    }

    @Test
    void jeiListsEnabledGrowthDefinitionsWithThePlanterAsCatalystAndADragAddsAFilterEntry() {
        HostFixture.reset();
        HostFixture.recipeFile("test/recipe/honey.json", growth("minecraft:honeycomb", false));
        HostFixture.recipeFile("test/recipe/off.json", growth("minecraft:bone_meal", true));
        // The finally resets the fixture again even when an assertion fails.
        try {
            // Neither file is refused, not even the disabled one.
            assertTrue(run("reload").endsWith(" 0 refused"));
            String jei = run("jei");
            assertTrue(jei.contains("category tdplanter:growth \"Planter Growth\" 154x86 icon 1 tdplanter:planter"), jei);
            // The honeycomb seed and dirt soil are inputs, and the wooden hoe is the catalyst
            // because the recipe requires a hoe.
            assertTrue(jei.contains("\n  recipe test:honey\n    input at 6,8 (slot): 1 minecraft:honeycomb\n"
                    + "    input at 6,43 (slot): 1 minecraft:dirt\n    catalyst at 54,8 (slot): 1 minecraft:wooden_hoe"), jei);
            // The output shows the drop's minimum count of 2.
            assertTrue(jei.contains("output at 75,8 (output slot): 2 minecraft:stick\n    draws text \"Seed\" at 27,13"), jei);
            assertTrue(jei.contains("draws text \"Work: 300\" at 6,74"), jei);
            // Auto-detected crops are listed too, under ids built from the crop's id.
            assertTrue(jei.contains("recipe tdplanter:auto/crop/minecraft/wheat\n"), jei);
            assertFalse(jei.contains("test:off"), jei);
            assertTrue(jei.endsWith("catalyst for tdplanter:growth: 1 tdplanter:planter\nghost ingredient handler for FilterModuleScreen"), jei);
            HostFixture.hold("tdplanter:filter_module");
            // Using the filter module item opens its screen.
            run("use");
            // A drop at 0 0 hits no target; at the default point the item is accepted and listed.
            assertEquals("no target there", drag("jei", "minecraft:wheat", " 0 0"));
            assertEquals("accepted", drag("jei", "minecraft:wheat", ""));
            assertTrue(listed("minecraft:wheat"));
        } finally {
            HostFixture.reset();
        }
    }

    @Test
    void emiRegistersCategoryWorkstationAndGrowthRecipesAndTakesDropsOnlyOnTheList() {
        HostFixture.reset();
        String emi = run("emi");
        assertTrue(emi.startsWith("category tdplanter:growth icon 1 tdplanter:planter: "), emi);
        assertTrue(emi.matches("(?s).*\n  recipe tdplanter:auto/crop/minecraft/wheat 154x86: 1 minecraft:wheat_seeds, [^\n]*"
                + "minecraft:farmland[^\n]* -> 1 minecraft:wheat\n    slot at 6,8: 1 minecraft:wheat_seeds\n.*"), emi);
        assertTrue(emi.contains("slot at 75,8: 1 minecraft:wheat\n    text \"Seed\" at 27,13"), emi);
        assertTrue(emi.endsWith("workstation for tdplanter:growth: 1 tdplanter:planter\ndrag and drop handler for FilterModuleScreen"), emi);
        HostFixture.hold("tdplanter:filter_module");
        run("use");
        // Outside the list area EMI refuses and adds nothing.
        assertEquals("refused", drag("emi", "minecraft:carrot", " 0 0"));
        assertFalse(listed("minecraft:carrot"));
        assertEquals("taken", drag("emi", "minecraft:carrot", ""));
        assertTrue(listed("minecraft:carrot"));
    }

    @Test
    void reiPassesADropOutsideTheListAreaAndConsumesOneOnIt() {
        HostFixture.reset();
        HostFixture.hold("tdplanter:filter_module");
        run("use");
        // REI's handler answers PASS outside the list and CONSUMED inside it.
        assertEquals("PASS", drag("rei", "minecraft:melon_slice", " 0 0"));
        assertFalse(listed("minecraft:melon_slice"));
        assertEquals("CONSUMED", drag("rei", "minecraft:melon_slice", ""));
        assertTrue(listed("minecraft:melon_slice"));
    }

    @Test
    void jadeNamesTierModulesAndEnergyWithALamp() {
        HostFixture.reset();
        run("give tdplanter:planter", "place 0 64 0", "give tdplanter:hopper_module", "use 0 64 0");
        // With only a hopper, the tooltip has no energy line. Energy appears once hood and lamp
        // are in, out of 20000 for a basic planter.
        assertEquals("Basic Planter\n  Modules: Hopper Module", tooltip(0));
        run("give tdplanter:glass_hood", "use 0 64 0", "give tdplanter:growth_lamp", "use 0 64 0");
        assertEquals("Basic Planter\n  Modules: Hopper Module, Glass Hood, Growth Lamp\n  Energy: 0 / 20000 FE", tooltip(0));
        run("give tdplanter:simple_planter", "place 2 64 0");
        // A simple planter reports a hopper, though none was inserted.
        assertEquals("Simple Planter\n  Modules: Hopper Module", tooltip(2));
    }

    /**
     * Returns the tooltip without its first line, which must name the position and start the
     * server data with the tier. The +3 skips the newline and two spaces of indent.
     */
    private static String tooltip(int x) {
        String jade = run("jade " + x + " 64 0");
        assertTrue(jade.startsWith("Jade at " + x + ", 64, 0 (server data {tier:"), jade);
        return jade.substring(jade.indexOf("\n") + 3);
    }

    @Test
    void kubeJsRegistersTheJsonComponentThatRoundTripsJson() {
        // The component parses the JSON and writes it back unchanged.
        assertEquals("recipe component tdplanter:json: {\"a\":1,\"b\":[true,\"x\"]} -> {\"a\":1,\"b\":[true,\"x\"]}", run("kubejs"));
    }
}
