/*
 * Checks upgrading a planter item with a catalyst in the crafting grid through HostFixture
 * commands, then reads tier and hood from the PLANTER_STATE component of the resulting stack. A
 * planter with a glass hood is placed, broken and picked up, so its stored state travels with the
 * item. The elite catalyst is refused at first, the advanced one upgrades the planter and is used
 * up, and only then does the elite step apply.
 */
package de.bridedor.tdplanter.recipe;

import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;
import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.registry.ModDataComponents;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J10: a planter item and a catalyst in the crafting grid. */
class PlanterUpgradeCraftingTest {
    @Test
    void catalystTransformsPlanterInGridAndWrongTierGivesNothing() {
        HostFixture.reset();
        // A planter with a hood, broken and picked up, carries its state into the grid.
        run("give tdplanter:planter", "place 0 64 0", "give tdplanter:glass_hood", "use 0 64 0", "break 0 64 0", "pickup");
        run("give tdplanter:advanced_upgrade", "give tdplanter:elite_upgrade");
        // Before the advanced step, no recipe pairs this planter with the elite catalyst.
        assertEquals("no recipe matches tdplanter:planter tdplanter:elite_upgrade", run("craft tdplanter:planter tdplanter:elite_upgrade"));
        assertTrue(run("craft tdplanter:planter tdplanter:advanced_upgrade").startsWith("crafted 1 tdplanter:planter"));
        PlanterStoredState state = planter().get(ModDataComponents.PLANTER_STATE.get());
        assertEquals(PlanterTier.ADVANCED, state.tier());
        // The hood installed in the world survives both the break and the craft.
        assertTrue(state.hood());
        // Only one advanced catalyst was given, and the previous craft used it up.
        assertEquals("no tdplanter:advanced_upgrade in the inventory to place in the grid",
                run("craft tdplanter:planter tdplanter:advanced_upgrade"));
        // The advanced planter takes the elite step; the catalyst is used up.
        assertTrue(run("craft tdplanter:planter tdplanter:elite_upgrade").startsWith("crafted"));
        assertEquals(PlanterTier.ELITE, planter().get(ModDataComponents.PLANTER_STATE.get()).tier());
        // Both catalysts are gone from the inventory.
        assertTrue(run("inv").lines().noneMatch(line -> line.contains("upgrade")));
    }

    /**
     * Returns the first inventory stack carrying PLANTER_STATE; a planter stack without that
     * component is skipped, and if none is found the assertion error includes the inventory
     * listing.
     */
    private static ItemStack planter() {
        var inventory = HostFixture.GAME.player().getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).has(ModDataComponents.PLANTER_STATE.get())) return inventory.getItem(slot);
        }
        throw new AssertionError("no planter with a state in " + run("inv"));
    }
}
