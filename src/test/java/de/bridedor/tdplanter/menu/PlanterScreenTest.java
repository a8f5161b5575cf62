/*
 * End-to-end check of the planter menu through HostFixture commands. It places a planter and
 * checks, through clicks and shift-clicks, which items the soil and seed slots accept. It then
 * lets one tick of growth show on the Details tab. Finally it waxes the planter with honeycomb and
 * checks that its slots can no longer be changed.
 */
package de.bridedor.tdplanter.menu;

import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static de.bridedor.tdplanter.HostFixture.widget;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.Test;

/** J7: the planter menu and its screen, clicked on the client and run on the server. */
class PlanterScreenTest {
    @Test
    void slotsTakeWhatTheRulesAllowShiftClickMovesInAndAWaxedPlanterIsReadOnly() {
        HostFixture.reset();
        hold("tdplanter:planter");
        run("place 0 64 0", "give minecraft:stick", "give minecraft:dirt 2", "give minecraft:wheat_seeds 3", "use 0 64 0");
        String empty = run("screen");
        assertTrue(empty.contains("label \"● Needs soil and seed\"") && empty.contains("slot 1 Seed: nothing")
                && empty.contains("tab \"Details\"") && empty.contains("slot 35: 3 minecraft:wheat_seeds"), empty);
        // Hotbar slots 0-2 are menu slots 33-35. A stick is no seed; the seed slot takes one seed.
        run("click 33");
        // The seed slot refuses a stick, which stays on the cursor.
        assertTrue(run("click 1").contains("slot holds nothing, carrying 1 minecraft:stick"));
        run("click 33", "click 35");
        // Clicking three carried seeds onto the seed slot places one and leaves two on the cursor.
        assertTrue(run("click 1").contains("slot holds 1 minecraft:wheat_seeds, carrying 2 minecraft:wheat_seeds"));
        run("click 35");
        // Shift-click sends dirt to the soil slot, leaving 1 of the 2 in the hotbar.
        assertTrue(run("click 34 shift").contains("slot holds 1 minecraft:dirt"));
        String growing = run("tick", "screen");
        assertTrue(growing.contains("label \"● Growing\" #FFFFCA55") && growing.contains("slot 0 Soil: 1 minecraft:dirt"), growing);
        run("press " + widget("tab \"Details\""));
        // One tick adds 1 of the 1200 work needed.
        assertTrue(run("screen").contains("label \"Work: 1.0 / 1200.0\""));

        run("close");
        hold("minecraft:honeycomb");
        run("use 0 64 0", "give minecraft:dirt", "select 1", "use 0 64 0");
        String waxed = run("screen");
        assertTrue(waxed.contains("label \"Waxed\"") && waxed.contains("slot 0 Soil: 1 minecraft:dirt (Waxed: read only."), waxed);
        // Clicking the waxed soil slot takes nothing out.
        assertTrue(run("click 0").contains("slot holds 1 minecraft:dirt, carrying nothing"));
        // A shift-click cannot move dirt into the waxed planter; the hotbar slot still holds it.
        assertTrue(run("click 33 shift").contains("slot holds 1 minecraft:dirt"));
    }
}
