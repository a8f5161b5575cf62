package de.bridedor.tdplanter.item;

import static de.bridedor.tdplanter.HostFixture.config;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static de.bridedor.tdplanter.HostFixture.widget;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.Test;

/** J8: the filter screen sends filter_module_mutation, the server validates and sends filter_module_sync back. */
class FilterModuleScreenTest {
    private static void add(String box, String text) {
        run("type " + widget("edit box \"" + box + "\"") + " " + text, "press " + (widget("edit box \"" + box + "\"") + 1));
    }

    @Test
    void entriesAreAddedInvalidTextTurnsRedTheServerSyncsBackAndAnEmptyWhitelistBlocksHarvest() {
        HostFixture.reset();
        config("maxEntries", "2");
        hold("tdplanter:filter_module");
        assertTrue(run("give minecraft:wheat_seeds", "use").startsWith("gave 1 minecraft:wheat_seeds\nopened menu Filter Module"));
        add("Item tag", "minecraft:saplings");
        add("Group", "farming");
        String listed = run("screen");
        assertTrue(listed.contains("label \"• #minecraft:saplings\"") && listed.contains("label \"• @farming\""), listed);
        add("Item tag", "not a tag!");
        assertTrue(run("screen").contains("edit box \"Item tag\": \"not a tag!\" #FFFF5555"));
        // The third entry (the seeds clicked in the inventory) shows at once, then the server's sync cuts it to the two allowed.
        run("click 28");
        assertFalse(run("screen").contains("• minecraft:wheat_seeds"));
        String inventory = run("inv");
        assertTrue(inventory.contains("entries:[{type:\"tag\",tag:\"minecraft:saplings\"}, {type:\"group\",group:\"farming\"}]")
                && inventory.contains("Mode: Blacklist\n    Entries: 2"), inventory);

        run("press " + widget("button \"Reset\""), "press " + widget("button \"Whitelist\""));
        assertTrue(run("screen").contains("label \"Empty whitelist: nothing is harvested\""));
        // In a planter's filter slot (shift-clicked from hotbar slot 0) the empty whitelist lets nothing out.
        run("close", "give tdplanter:planter", "select 2", "place 0 64 0", "give minecraft:dirt", "use 0 64 0", "use 0 64 0");
        run("click 33 shift", "click 34 shift", "tick 1200");
        String planter = run("screen");
        assertTrue(planter.contains("label \"● Ready to harvest\"") && planter.contains("label \"Empty whitelist: nothing is harvested\""), planter);
        assertFalse(run("press " + widget("button \"Harvest\"")).contains("dropped"));
    }
}
