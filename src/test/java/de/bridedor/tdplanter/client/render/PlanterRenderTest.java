/*
 * Renders planters through the fixture's render command and compares the printed draw list. A
 * wheat planter draws its terracotta body, a thin dirt layer and the crop at its current age. An
 * oak sapling instead draws stacked log cubes and leaves.
 */
package de.bridedor.tdplanter.client.render;

import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.Test;

/** J16: the planter renderer draws the material, the soil and the crop at its stage, or a bonsai for a sapling. */
class PlanterRenderTest {
    /**
     * The light suffix that every drawn block in these expectations carries.
     */
    private static final String LIGHT = " light 15728880";

    /** A planter at x with dirt, and the seed shift-clicked in from hotbar slot 0 (menu slot 33). */
    private static void plant(int x, String seed) {
        // Each item is given before use so it is the held item; the seed goes in through the menu.
        run("give tdplanter:planter", "place " + x + " 64 0", "give minecraft:dirt", "use " + x + " 64 0", "give " + seed,
                "use " + x + " 64 0", "click 33 shift", "close");
    }

    @Test
    void wheatShowsMaterialSoilAndCropAtItsStageAndASaplingShowsTrunkAndLeaves() {
        HostFixture.reset();
        plant(0, "minecraft:wheat_seeds");
        plant(2, "minecraft:oak_sapling");
        // The last three draws for a wheat planter, with the crop's age left as a placeholder.
        String base = ": 3 blocks drawn\n  minecraft:terracotta at (0.188, 0.000, 0.188) scale (0.625, 0.340, 0.625)" + LIGHT
                + "\n  minecraft:dirt at (0.188, 0.300, 0.188) scale (0.625, 0.100, 0.625)" + LIGHT
                + "\n  minecraft:wheat[age=%d] at (0.175, 0.405, 0.175) scale (0.650, 0.650, 0.650)" + LIGHT;
        String wheat = run("render 0 64 0");
        // Freshly planted wheat draws at age 1.
        assertTrue(wheat.endsWith(base.formatted(1)), wheat);
        run("tick 1200");
        wheat = run("render 0 64 0");
        // After 1200 ticks it draws at age 7.
        assertTrue(wheat.endsWith(base.formatted(7)), wheat);

        String bonsai = run("render 2 64 0");
        // The sapling draws two oak log cubes stacked at x and z 0.5, then leaves, and no wheat.
        assertTrue(bonsai.contains("\n  minecraft:dirt at (0.188, 0.300, 0.188) scale (0.625, 0.100, 0.625)" + LIGHT
                + "\n  minecraft:oak_log at (0.500, 0.405, 0.500) scale (0.120, 0.120, 0.120)" + LIGHT
                + "\n  minecraft:oak_log at (0.500, 0.520, 0.500) scale (0.120, 0.120, 0.120)" + LIGHT), bonsai);
        assertTrue(bonsai.contains("minecraft:oak_leaves at (0.385, 0.520, 0.385) ") && !bonsai.contains("wheat"), bonsai);
    }
}
