/*
 * Runs the /tdplanter diagnose and reload-report commands as the player and from the console,
 * comparing the answer text. Diagnose held counts the definitions matching the held item, and
 * diagnose block reports the planter the player looks at. From the console, both diagnose
 * subcommands fail for lack of a player, while reload-report still answers.
 */
package de.bridedor.tdplanter.command;

import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J13: the /tdplanter commands as the player and from the server console. */
class CommandsTest {
    @Test
    void diagnoseAndReportCommandsAnswerOrFail() {
        HostFixture.reset();
        hold("minecraft:dirt");
        // Dirt matches one soil definition and nothing else.
        assertTrue(run("/tdplanter diagnose held").endsWith(": growth=0, soil=1, fertilizer=0"));
        hold(ItemStack.EMPTY);
        assertEquals("failed: No held item", run("/tdplanter diagnose held"));

        hold("tdplanter:planter");
        run("place 0 64 0");
        // The command's answer is the last printed line, after the look output.
        assertEquals("TDPlanter 0, 64, 0: status=UNCONFIGURED, tier=BASIC, material=minecraft:terracotta, work=0.0, output=0",
                run("look 0 64 0", "/tdplanter diagnose block").lines().toList().getLast());
        // Looking at 4 64 0 finds no planter.
        assertEquals("failed: No planter targeted within 8 blocks", run("look 4 64 0", "/tdplanter diagnose block").lines().toList().getLast());

        // Wheat, carrots, melon (stem) and the oak tree are detected; dirt, grass and farmland are soils.
        assertEquals("TDPlanter definitions: growth=4, soil=3, fertilizer=1, interaction=0", run("/tdplanter diagnose definitions"));
        // The report holds a reload number, a timestamp ending in Z and the warning count.
        assertTrue(run("/tdplanter reload-report").matches("TDPlanter reload #\\d+ at \\d{4}-.*Z, warnings=0"));

        assertEquals("failed: This command requires a player", run("console /tdplanter diagnose held"));
        assertEquals("failed: This command requires a player", run("console /tdplanter diagnose block"));
        assertTrue(run("console /tdplanter reload-report").startsWith("TDPlanter reload #"));
    }
}
