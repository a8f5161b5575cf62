/*
 * Plants wheat in a planter on the server side of the fixture and compares the client level's copy
 * with the server's. It checks the soil and seed, the displayed growth stage after 1200 ticks, the
 * block state, and that the block entity is removed when the block is broken.
 */
package de.bridedor.tdplanter.client;

import static de.bridedor.tdplanter.HostFixture.GAME;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.HostFixture;
import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterStoredState;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J15: the client's copy of a planter follows the server's through block updates and update packets. */
class ClientSyncTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static PlanterStoredState client() {
        // Reads the client level's block entity at POS and takes a snapshot of its state through
        // collectState.
        return ((PlanterBlockEntity) Minecraft.getInstance().level.getBlockEntity(POS)).collectState();
    }

    @Test
    void theClientsPlanterShowsTheServersSoilSeedAndStageAndGoesWithIt() {
        HostFixture.reset();
        hold("tdplanter:planter");
        // Dirt goes in by hand. The seeds are shift-clicked from hotbar slot 0 into the planter
        // through the menu, which is then closed.
        run("place 0 64 0", "give minecraft:dirt", "use 0 64 0", "give minecraft:wheat_seeds", "use 0 64 0", "click 33 shift", "close");
        assertTrue(client().inventory().soil().is(Items.DIRT) && client().inventory().seed().is(Items.WHEAT_SEEDS));
        run("tick 1200");
        PlanterStoredState server = ((PlanterBlockEntity) GAME.level().getBlockEntity(POS)).collectState();
        // A stage above zero shows growth happened, so the client comparison below checks a
        // changed value.
        assertTrue(server.frozenDisplayStage() > 0);
        assertEquals(server.frozenDisplayStage(), client().frozenDisplayStage());
        assertEquals(GAME.level().getBlockState(POS), Minecraft.getInstance().level.getBlockState(POS));
        run("break 0 64 0");
        // Breaking removes the block entity on the client too.
        assertNull(Minecraft.getInstance().level.getBlockEntity(POS));
    }
}
