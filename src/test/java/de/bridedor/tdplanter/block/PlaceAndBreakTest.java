/*
 * Places planters from plain and state-carrying items through the host fixture's text commands,
 * then breaks the planter or its hood. The tests check the printed block changes, drops and
 * block-entity dumps. Every test starts from a fresh fixture, and each run call returns the lines
 * the command printed, which the assertions search as text.
 */
package de.bridedor.tdplanter.block;

import static de.bridedor.tdplanter.HostFixture.GAME;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.planterItem;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J2 placing planters, J9 breaking them and their hood. The player stands at 0.5 64 2.5. */
class PlaceAndBreakTest {
    /**
     * The change printed when a hood proxy appears on the air block above a planter at 0 64 0.
     */
    private static final String HOOD_BACK = "block 0, 65, 0: minecraft:air -> tdplanter:hood_proxy";

    @BeforeEach
    void reset() {
        // Resets the shared fixture so blocks, held items and drops from an earlier test do not
        // leak into this one.
        HostFixture.reset();
    }

    @Test
    void placingSetsFacingBlockEntityAndTheItemState() {
        hold("tdplanter:planter");
        // The planter faces the player, who looks east at it.
        assertTrue(run("place 3 64 2").contains("minecraft:air -> tdplanter:planter[facing=west,"));
        // The placed block must carry a planter block entity, not just the block state.
        assertInstanceOf(PlanterBlockEntity.class, GAME.level().getBlockEntity(new BlockPos(3, 64, 2)));

        hold("tdplanter:simple_planter");
        // The closing bracket right after waxed shows a simple planter's state has only these two
        // properties, with no tier or modules.
        assertTrue(run("place -1 64 0").contains("tdplanter:simple_planter[facing=south,waxed=false]"));
        // Its block-entity dump shows a hopper and the simple flag, though the held item carried
        // no state.
        assertTrue(run("block -1 64 0").contains("state:{hopper:1b,simple:1b}"));

        // The item's state is applied and validated: energy is clamped to the elite capacity; the hood gets its proxy.
        hold(planterItem("{\"tier\":\"elite\",\"hood\":true,\"energy\":999999}"));
        String placed = run("place 0 64 0");
        assertTrue(placed.contains("has_hood=true,") && placed.contains("tier=elite]"), placed);
        assertTrue(placed.contains(HOOD_BACK), placed);
        // The 999999 energy in the item comes out as 80000 once placed.
        assertTrue(run("block 0 64 0").contains("energy:80000"));
    }

    @Test
    void breakingKeepsTheStateOnTheItemAndPlacingBringsTheHoodBack() {
        hold(planterItem("{\"tier\":\"advanced\",\"hopper\":true,\"hood\":true,\"lamp\":true,\"energy\":500}"));
        run("place 0 64 0");
        hold("minecraft:dirt");
        // Dirt used on the planter goes into it, so breaking must drop the dirt as well as the
        // planter item.
        run("use 0 64 0");
        String broken = run("break 0 64 0");
        // Breaking the planter also clears the hood proxy above it.
        assertTrue(broken.contains("block 0, 65, 0: tdplanter:hood_proxy -> minecraft:air"), broken);
        // The dropped item keeps tier, modules and energy in its planter_state component.
        assertTrue(broken.contains("dropped 1 tdplanter:planter {\"tdplanter:planter_state\":{tier:\"advanced\",hopper:1b,hood:1b,"
                + "lamp:1b,energy:500}}"), broken);
        assertTrue(broken.contains("dropped 1 minecraft:dirt"), broken);

        hold(ItemStack.EMPTY);
        // With the hand emptied, pickup collects the drops and puts the planter item in hand for
        // the next place.
        run("pickup");
        String placed = run("place 0 64 0");
        assertTrue(placed.contains("has_hopper=true,has_hood=true,has_lamp=true,") && placed.contains(HOOD_BACK), placed);
    }

    @Test
    void theHoodDropsItsModulesAndNeedsAPlanterBelow() {
        hold(planterItem("{\"hopper\":true,\"hood\":true,\"lamp\":true}"));
        run("place 0 64 0");
        // Breaking the proxy block above removes the hood from the planter below.
        String broken = run("break 0 65 0");
        assertTrue(broken.contains("dropped 1 tdplanter:glass_hood") && broken.contains("dropped 1 tdplanter:growth_lamp"), broken);
        // The lamp goes along with the hood, while the hopper stays installed.
        assertTrue(broken.contains("has_hopper=true,has_hood=false,has_lamp=false,"), broken);
        assertFalse(broken.contains("dropped 1 tdplanter:hopper_module"), broken);

        // This proxy has no planter below; replacing the air beneath it with dirt turns the proxy
        // into air.
        run("setblock 2 65 0 tdplanter:hood_proxy");
        assertTrue(run("setblock 2 64 0 minecraft:dirt").contains("block 2, 65, 0: tdplanter:hood_proxy -> minecraft:air"));
    }
}
