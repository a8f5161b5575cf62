package de.bridedor.tdplanter.network;

import static de.bridedor.tdplanter.HostFixture.config;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static de.bridedor.tdplanter.HostFixture.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.Test;

/** J5: the harvest button sends manual_harvest; the server harvests into the world or the inventory, or refuses. */
class ManualHarvestTest {
    private static void readyPlanterWithMenuOpen(String output) {
        HostFixture.reset();
        config("manualOutput", "\"" + output + "\"");
        hold("tdplanter:planter");
        run("place 0 64 0", "give minecraft:dirt", "use 0 64 0", "give minecraft:wheat_seeds", "use 0 64 0", "click 33 shift", "tick 1200");
    }

    @Test
    void theHarvestButtonDropsOrFillsTheInventoryByConfigAndIsRefusedWhenFullOrAutomated() {
        readyPlanterWithMenuOpen("WORLD_DROP");
        assertTrue(run("screen").contains("label \"● Ready to harvest\""));
        assertTrue(run("press " + widget("button \"Harvest\"")).matches("(?s)pressed button \"Harvest\"\n  dropped \\d+ minecraft:wheat at 0, 64, 0.*"));

        readyPlanterWithMenuOpen("PLAYER_INVENTORY");
        String harvest = run("press " + widget("button \"Harvest\""));
        assertTrue(!harvest.contains("dropped") && run("inv").contains("minecraft:wheat"), harvest);

        // A full inventory refuses: nothing moves and the planter stays ready.
        readyPlanterWithMenuOpen("PLAYER_INVENTORY");
        run("give minecraft:stick 2304");
        assertEquals("pressed button \"Harvest\"", run("press " + widget("button \"Harvest\"")));
        assertTrue(run("screen").contains("label \"● Ready to harvest\""));

        // With a hopper module the button is hidden, so there is nothing to press.
        run("close");
        hold("tdplanter:hopper_module");
        run("use 0 64 0", "use 0 64 0");
        assertTrue(run("screen").contains("label \"Hopper Module: Installed\""));
        assertEquals("widget 16 is hidden", run("press 16"));
    }
}
