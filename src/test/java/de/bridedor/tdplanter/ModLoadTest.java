/*
 * Boots the shared host, then checks that the mod's blocks, items, block entity, data components,
 * recipe types, serializers and menus are registered, that its nine items reach a creative tab and
 * that the server config was written with its default output interval. It then places a planter
 * with all three modules and checks which sides expose item and energy capabilities, and finally
 * that a reload advances the reload counter reported by the command by exactly one.
 */
package de.bridedor.tdplanter;

import static de.bridedor.tdplanter.HostFixture.GAME;
import static de.bridedor.tdplanter.HostFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** J1: what the mod registers when the host constructs it and fires its events. */
class ModLoadTest {
    @Test
    void theModRegistersItsContentListenersAndCommands() throws Exception {
        // Gives an empty world and a survival player, so the placement below is not affected by
        // earlier tests.
        HostFixture.reset();
        // Each registry maps to the paths expected under the mod namespace; TDPlanterMod.id builds
        // the full id.
        Map<Registry<?>, List<String>> expected = Map.of(
                BuiltInRegistries.BLOCK, List.of("planter", "simple_planter", "hood_proxy"),
                BuiltInRegistries.ITEM, List.of("planter", "simple_planter", "glass_hood", "hopper_module", "growth_lamp",
                        "filter_module", "advanced_upgrade", "elite_upgrade", "ultra_upgrade"),
                BuiltInRegistries.BLOCK_ENTITY_TYPE, List.of("planter"),
                BuiltInRegistries.DATA_COMPONENT_TYPE, List.of("planter_state", "filter_config"),
                BuiltInRegistries.RECIPE_TYPE, List.of("growth", "soil", "fertilizer", "interaction", "transform"),
                BuiltInRegistries.RECIPE_SERIALIZER, List.of("growth", "soil", "fertilizer", "interaction", "transform",
                        "planter_transform_crafting"),
                BuiltInRegistries.MENU, List.of("planter", "filter_module"));
        // Only presence is checked, so extra registrations do not fail the test.
        expected.forEach((registry, paths) -> paths.forEach(path ->
                assertTrue(registry.containsKey(TDPlanterMod.id(path)), registry.key() + " lacks " + path)));
        // The nine items go to the functional blocks tab.
        assertTrue(GAME.summary().contains("; 9 creative tab entries;"), GAME.summary());
        assertTrue(Files.readString(HostFixture.WORLD.resolve("serverconfig/tdplanter-server.toml"))
                .contains("outputIntervalTicks = 8"));

        // Capabilities: items through the sides and the hood proxy's top with a hopper, energy through the rear.
        HostFixture.hold(HostFixture.planterItem("{\"hopper\":true,\"hood\":true,\"lamp\":true}"));
        run("place 0 64 0");
        BlockPos planter = new BlockPos(0, 64, 0);
        // East is a side, so the item handler is expected there.
        assertNotNull(GAME.level().getCapability(Capabilities.ItemHandler.BLOCK, planter, Direction.EAST));
        // planter.above() is where the hood proxy stands, so item input reaches the planter
        // through the hood's top.
        assertNotNull(GAME.level().getCapability(Capabilities.ItemHandler.BLOCK, planter.above(), Direction.UP));
        // Energy on north and none on south fits a planter facing south with its rear to the
        // north.
        assertNotNull(GAME.level().getCapability(Capabilities.EnergyStorage.BLOCK, planter, Direction.NORTH));
        assertNull(GAME.level().getCapability(Capabilities.EnergyStorage.BLOCK, planter, Direction.SOUTH));

        // Commands, and the reload listener that rebuilds the index (and sends tree parts, a payload, to the player).
        Pattern revision = Pattern.compile("TDPlanter reload #(\\d+) at .*, warnings=0");
        Matcher before = revision.matcher(run("/tdplanter reload-report"));
        assertTrue(before.matches());
        assertTrue(run("reload").matches("reloaded: \\d+ recipes loaded, 0 refused"));
        Matcher after = revision.matcher(run("/tdplanter reload-report"));
        assertTrue(after.matches());
        // Example: reload #3 before the reload must read #4 after it.
        assertEquals(Long.parseLong(before.group(1)) + 1, Long.parseLong(after.group(1)));
    }
}
