package de.bridedor.tdplanter.automation;

import static de.bridedor.tdplanter.HostFixture.config;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import org.junit.jupiter.api.Test;

/** J6: a hopper planter harvests into its outputs, pushes them into a chest below and takes pipes on its sides. */
class AutomationTest {
    private static void assertHas(String printed, String... parts) {
        for (String part : parts) assertTrue(printed.contains(part), () -> "missing " + part + " in\n" + printed);
    }

    @Test
    void autoHarvestPushesDownAtTheIntervalAndPipesReachOnlyTheirSides() {
        HostFixture.reset();
        config("outputIntervalTicks", "500");
        // Other tests share the game clock: start planting on a multiple of the interval.
        run("tick " + (500 - HostFixture.GAME.level().getGameTime() % 500));
        hold("tdplanter:planter");
        run("place 0 64 0", "give minecraft:dirt", "use 0 64 0", "give minecraft:wheat_seeds 5", "use 0 64 0", "click 33 shift");
        run("setblock 0 63 0 minecraft:chest");
        assertHas(run("insert 0 64 0 east", "energy 0 64 0 north 100"), "no item handler on east", "no energy storage on north");
        hold("tdplanter:hopper_module");
        assertHas(run("use 0 64 0"), "has_hopper=true");

        // Ready after 1200 ticks: harvested into the outputs, pushed down only at game time 1500.
        run("tick 1200");
        assertHas(run("block 0 64 0", "block 0 63 0"), "output:[{id:\"minecraft:wheat\"", "Items:[]");
        run("tick 300");
        assertHas(run("block 0 63 0"), "Items:[]");
        run("tick 1");
        assertHas(run("block 0 63 0", "block 0 64 0"), "Items:[{Slot:0,item:{id:\"minecraft:wheat\"", "inventory:{soil:{id:\"minecraft:dirt\"},"
                + "seed:{id:\"minecraft:wheat_seeds\"}},growth");
        // The next harvest is taken from the bottom by a pipe; the outputs take nothing in.
        run("tick 900");
        hold("minecraft:stick");
        assertHas(run("insert 0 64 0 down", "extract 0 64 0 down", "extract 0 64 0 down", "inv"),
                "inserted 0 of 1 minecraft:stick through down", "minecraft:wheat from slot 0 through down",
                "nothing to extract through down", "slot 1: ");

        // Inputs through the sides: a hoe on the east, bone meal on the west (the fertilizer slot), not seeds.
        hold("minecraft:wooden_hoe");
        assertHas(run("insert 0 64 0 east"), "inserted 1 of 1 minecraft:wooden_hoe through east", "hand: nothing");
        hold("minecraft:bone_meal 10");
        assertHas(run("insert 0 64 0 west"), "inserted 10 of 10 minecraft:bone_meal through west");
        hold("minecraft:wheat_seeds 3");
        assertHas(run("insert 0 64 0 north"), "inserted 0 of 3 minecraft:wheat_seeds");

        // With hood and lamp, energy goes in from the rear (north; the planter faces south) only; the hood's top takes input.
        hold("tdplanter:glass_hood");
        run("use 0 64 0");
        hold("tdplanter:growth_lamp");
        run("use 0 64 0");
        assertHas(run("energy 0 64 0 north 100", "energy 0 64 0 south 100", "energy 0 64 0 up 100", "energy 0 65 0 north 100"),
                "accepted 100 of 100 energy through north; stored 100 of", "no energy storage on south",
                "no energy storage on up\nno energy storage on north");
        hold("minecraft:shears");
        assertHas(run("insert 0 65 0 north", "insert 0 65 0 up"), "no item handler on north",
                "inserted 1 of 1 minecraft:shears through up");
        assertHas(run("block 0 64 0"), "hoe:{id:\"minecraft:wooden_hoe\"}", "shears:{id:\"minecraft:shears\"}",
                "fertilizer:{id:\"minecraft:bone_meal\",count:10}");
    }

    @Test
    void aSimplePlanterPushesItsCropIntoTheChestBelow() {
        HostFixture.reset();
        hold("tdplanter:simple_planter");
        run("place 0 64 0", "setblock 0 63 0 minecraft:chest", "give minecraft:dirt", "use 0 64 0", "give minecraft:wheat_seeds 2");
        run("use 0 64 0", "click 31", "click 1", "close", "tick 1300");
        assertHas(run("block 0 63 0"), "Items:[{Slot:0,item:{id:\"minecraft:wheat\"");
    }
}
