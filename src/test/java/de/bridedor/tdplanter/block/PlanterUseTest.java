/*
 * Tests right-clicking a placed planter, or its hood proxy, with various held items, reading the
 * printed block changes and the held stack. Depending on the item, the same click installs a
 * module, transforms, waxes or unwaxes, feeds the inventory or tills with a hoe. When the item
 * does not apply, it only opens the menu. Each test starts from a fresh fixture with a basic
 * planter at 0 64 0.
 */
package de.bridedor.tdplanter.block;

import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J3: right-clicking a planter with an item, in the service's order. */
class PlanterUseTest {
    @BeforeEach
    void placePlanter() {
        HostFixture.reset();
        hold("tdplanter:planter");
        run("place 0 64 0");
    }

    /**
     * Passes when the output starts with the menu opening and has no indented change line after
     * it, meaning nothing in the world or the hand changed.
     */
    private static void assertOpensMenuOnly(String printed) {
        assertTrue(printed.startsWith("opened menu") && !printed.contains("\n  "), printed);
    }

    @Test
    void modulesGoInOnlyWhereTheyFitAndAnUpgradeTransforms() {
        hold("tdplanter:growth_lamp");
        // A lamp without a hood does not fit, so the click only opens the menu.
        assertOpensMenuOnly(run("use 0 64 0"));
        hold("tdplanter:glass_hood 2");
        String hood = run("use 0 64 0");
        // One hood of the two is used, and the proxy block appears above.
        assertTrue(hood.contains("has_hood=true,") && hood.contains("block 0, 65, 0: minecraft:air -> tdplanter:hood_proxy")
                && hood.contains("hand: 1 tdplanter:glass_hood"), hood);
        // Clicking the hood acts on the planter below.
        hold("tdplanter:growth_lamp");
        String lamp = run("use 0 65 0");
        // The single lamp is used up.
        assertTrue(lamp.contains("has_lamp=true,") && lamp.contains("hand: nothing"), lamp);
        hold("tdplanter:hopper_module");
        assertTrue(run("use 0 64 0").contains("-> tdplanter:planter[facing=south,has_hopper=true,"));
        hold("tdplanter:advanced_upgrade 2");
        String upgraded = run("use 0 64 0");
        // One of the two upgrades is used, and the tier becomes advanced.
        assertTrue(upgraded.contains("tier=advanced]") && upgraded.contains("hand: 1 tdplanter:advanced_upgrade"), upgraded);
    }

    @Test
    void honeycombWaxesIntoAReadOnlyMenuAndAnAxeUnwaxes() {
        hold("minecraft:honeycomb 2");
        String waxed = run("use 0 64 0");
        // One honeycomb of two is used, and the planter is waxed.
        assertTrue(waxed.contains("waxed=true,") && waxed.contains("hand: 1 minecraft:honeycomb"), waxed);
        hold("minecraft:dirt");
        // On a waxed planter, dirt no longer goes in.
        assertOpensMenuOnly(run("use 0 64 0"));
        // Shift-clicking the dirt (hotbar slot 0 is menu slot 33) moves nothing on a waxed planter.
        assertTrue(run("click 33 shift").contains("slot holds 1 minecraft:dirt"));
        hold("minecraft:wooden_axe");
        // The axe turns waxed from true to false.
        assertTrue(run("use 0 64 0").contains("waxed=true,lamp_active=false,tier=basic] -> tdplanter:planter[facing=south,"
                + "has_hopper=false,has_hood=false,has_lamp=false,waxed=false,"));
    }

    @Test
    void soilToolsAndFertilizerGoInByHandAndAHoeTillsTheSoil() {
        hold("minecraft:dirt 2");
        assertTrue(run("use 0 64 0").contains("hand: 1 minecraft:dirt"));
        hold("minecraft:wooden_hoe");
        // The first hoe click tills the dirt into farmland and damages the hoe by one, leaving it
        // in the hand.
        assertTrue(run("use 0 64 0").contains("hand: 1 minecraft:wooden_hoe {\"minecraft:damage\":1}"));
        assertTrue(run("block 0 64 0").contains("soil:{id:\"minecraft:farmland\"}"));
        // A second click with the damaged hoe puts it into the planter's hoe slot.
        run("use 0 64 0");
        hold("minecraft:shears");
        run("use 0 64 0");
        hold("minecraft:bone_meal 16");
        // The whole stack of 16 bone meal goes in at once.
        assertTrue(run("use 0 64 0").contains("hand: nothing"));
        assertTrue(run("block 0 64 0").contains("inventory:{soil:{id:\"minecraft:farmland\"},hoe:{id:\"minecraft:wooden_hoe\","
                + "components:{\"minecraft:damage\":1}},shears:{id:\"minecraft:shears\"},fertilizer:{id:\"minecraft:bone_meal\",count:16}}"));

        // A simple planter takes the reduced path (no hood); in creative the player keeps the item.
        hold("tdplanter:simple_planter");
        // Creative mode is switched on only after the simple planter is placed.
        run("place -1 64 0", "creative on");
        hold("tdplanter:glass_hood");
        // A simple planter takes no hood.
        assertOpensMenuOnly(run("use -1 64 0"));
        hold("minecraft:dirt 3");
        // In creative no hand line is printed, so the held dirt is unchanged, yet one dirt still
        // goes in as soil.
        assertFalse(run("use -1 64 0").contains("hand:"));
        assertTrue(run("block -1 64 0").contains("state:{hopper:1b,inventory:{soil:{id:\"minecraft:dirt\"}},simple:1b}"));
    }
}
