/*
 * Saves and reloads a placed planter through the host fixture, then checks that the printed dumps
 * match. It then edits the saved tag by hand into the older filter layout and loads it through the
 * block-entity loader. That second part checks that a whitelist kept under the state's "filter"
 * key ends up as a filter module item in the inventory, with the same mode and entries in its
 * filter config component.
 */
package de.bridedor.tdplanter.block;

import static de.bridedor.tdplanter.HostFixture.GAME;
import static de.bridedor.tdplanter.HostFixture.hold;
import static de.bridedor.tdplanter.HostFixture.planterItem;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import de.bridedor.tdplanter.HostFixture;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** J15: a planter through the world's save and load. */
class SaveLoadTest {
    @Test
    void aPlanterSurvivesSavingAndALegacyFilterMovesOntoAFilterModule() {
        HostFixture.reset();
        hold(planterItem("{\"tier\":\"elite\",\"hood\":true,\"hopper\":true,\"energy\":1234,\"waxed\":true}"));
        run("place 0 64 0");
        // Dumps both the planter and the hood proxy above it, to compare after the save.
        String before = run("block 0 64 0", "block 0 65 0");
        // Two blocks, the planter and its hood proxy, are written along with one block entity.
        assertTrue(run("save").startsWith("saved 2 blocks and 1 block entities to "));
        assertEquals(before, run("block 0 64 0", "block 0 65 0"));

        // A state saved before filter modules existed: a whitelist in "filter" and no module. The world loads it as
        // its loader does (BlockEntity.loadStatic).
        BlockPos pos = new BlockPos(0, 64, 0);
        BlockState state = GAME.level().getBlockState(pos);
        // Full metadata saves the id and position along with the state, which loadStatic reads
        // back.
        CompoundTag saved = GAME.level().getBlockEntity(pos).saveWithFullMetadata(GAME.level().registryAccess());
        ((CompoundTag) saved.get("state")).put("filter", JsonOps.INSTANCE.convertTo(NbtOps.INSTANCE, JsonParser.parseString(
                "{\"mode\":\"whitelist\",\"entries\":[{\"type\":\"item\",\"item\":\"minecraft:wheat\"}]}")));
        GAME.level().loadBlock(pos, state, BlockEntity.loadStatic(pos, state, saved, GAME.level().registryAccess()));
        String loaded = run("block 0 64 0");
        // The whitelist now lives in a filter module item's filter config component.
        assertTrue(loaded.contains("inventory:{filter_module:{id:\"tdplanter:filter_module\",components:{\"tdplanter:filter_config\":"
                + "{mode:\"whitelist\",entries:[{type:\"item\",item:\"minecraft:wheat\"}]}}}}"), loaded);
    }
}
