/*
 * End-to-end checks run against a hosted game through HostFixture text commands. Each test starts
 * from a planter holding dirt and wheat seeds. It then changes server config values, advances
 * ticks and reads the planter's work and status back from the diagnose command's output.
 */
package de.bridedor.tdplanter.growth;

import static de.bridedor.tdplanter.HostFixture.config;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J4 growing a wheat planter, J14 the server config file changing growth. */
class PlanterGrowthTest {
    private static final String DIAGNOSE = "/tdplanter diagnose block";

    /** A basic planter with dirt, and wheat seeds put in through the menu they open (hotbar slot 0 is menu slot 33). */
    @BeforeEach
    void plantWheat() {
        HostFixture.reset();
        hold("tdplanter:planter");
        run("place 0 64 0", "give minecraft:dirt", "use 0 64 0", "give minecraft:wheat_seeds 5");
        assertTrue(run("use 0 64 0").startsWith("opened menu"));
        // The shift-click moves one seed into the planter, leaving 4 of the 5 in the hotbar slot.
        assertTrue(run("click 33 shift").contains("slot holds 4 minecraft:wheat_seeds"));
        assertTrue(run("block 0 64 0").contains("inventory:{soil:{id:\"minecraft:dirt\"},seed:{id:\"minecraft:wheat_seeds\"}}"));
    }

    private static double workAfter(int ticks) {
        run("tick " + ticks);
        String line = run(DIAGNOSE);
        // Pulls the number after ", work=" out of the diagnose line. If the pattern is missing,
        // the whole line is left and parseDouble throws.
        return Double.parseDouble(line.replaceAll(".*, work=([0-9.]+),.*", "$1"));
    }

    @Test
    void wheatGrowsUntilReadyAndAMissingRequiredHoeStopsIt() {
        // 100 ticks give 100 work, one per tick at the default settings.
        assertEquals(100.0, workAfter(100));
        config("requirement", "\"ALWAYS_REQUIRED\"");
        // The changed file is picked up while ticking, and the reply reports the reload.
        assertTrue(run("tick 50").startsWith("server config reloaded"));
        assertTrue(run(DIAGNOSE).contains("status=HOE_REQUIRED"));
        // Blocked by the missing hoe, work stays at 100 through 50 more ticks.
        assertEquals(100.0, workAfter(50));

        config("requirement", "\"OPTIONAL\"");
        // 100 + 1200 would overshoot, so work stops at the required 1200.
        assertEquals(1200.0, workAfter(1200));
        assertTrue(run(DIAGNOSE).contains("status=READY_TO_HARVEST"));
        assertTrue(run("block 0 64 0").contains("growth:{work_done:1200.0d,phase:\"ready_to_harvest\"},frozen_display_stage:7"));
    }

    @Test
    void aChangedGrowthMultiplierChangesGrowthAndIsClampedToItsRange() throws Exception {
        config("growthMultiplier", "2.0");
        assertEquals(20.0, workAfter(10));
        config("growthMultiplier", "99.0");
        // 99 is clamped to 16, so 10 more ticks add 160.
        assertEquals(20.0 + 160.0, workAfter(10));
        // The clamped value is written back to the config file.
        assertTrue(Files.readString(HostFixture.WORLD.resolve("serverconfig/tdplanter-server.toml")).contains("growthMultiplier = 16.0"));
    }

    @Test
    void aRequiredLampBlocksGrowthWithoutEnergyButNotAReadyCrop() {
        config("lampRequiredWhenInstalled", "true");
        config("lampEnergyPerTick", "1");
        run("close");
        hold("tdplanter:glass_hood");
        run("use 0 64 0");
        hold("tdplanter:growth_lamp");
        run("use 0 64 0");
        // A required lamp with no energy stops growth entirely.
        assertEquals(0.0, workAfter(20));
        assertTrue(run(DIAGNOSE).contains("status=LAMP_NO_POWER"));
        // Four pushes of 250 into the north face, 1000 in all at 1 per tick.
        run("energy 0 64 0 north 250", "energy 0 64 0 north 250", "energy 0 64 0 north 250", "energy 0 64 0 north 250");
        // With the lamp powered, the crop reaches its 1200 work within 1000 ticks.
        assertEquals(1200.0, workAfter(1000));
        // A ready crop reports READY_TO_HARVEST rather than LAMP_NO_POWER.
        assertTrue(run("tick 20", DIAGNOSE).contains("status=READY_TO_HARVEST"));
    }
}
