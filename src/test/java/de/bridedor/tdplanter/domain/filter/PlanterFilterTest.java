/*
 * Checks the planter filter from four sides. Its JSON codec and network stream codec must
 * round-trip a filter exactly and refuse malformed input. allows() must pass or hold back drops by
 * item, tag or group, according to the mode. validated() must drop duplicates before cutting to a
 * clamped limit, and the text parser must turn typed tag and group names into entries. The shared
 * FILTER, a whitelist with one entry of each kind, is reused across tests and also supplies the
 * entries for the blacklist cases.
 */
package de.bridedor.tdplanter.domain.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import de.bridedor.tdplanter.recipe.DropSpec;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PlanterFilterTest {
    private static final ResourceLocation LOGS = ResourceLocation.parse("minecraft:logs");
    private static final FilterEntry STICK = FilterEntry.item(Items.STICK);
    private static final FilterEntry TAG = FilterEntry.tag(LOGS);
    /**
     * The padded name is stored trimmed: the expected JSON holds "crops", the decoded filter still
     * equals FILTER, and group("crops") counts as a duplicate of this entry.
     */
    private static final FilterEntry GROUP = FilterEntry.group(" crops ");
    private static final PlanterFilter FILTER = PlanterFilter.whitelist(List.of(STICK, TAG, GROUP));

    /**
     * A fresh unpooled buffer per call, so bytes left over by one encode can never be read by
     * another decode.
     */
    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
    }

    @Test
    void roundTripsAsJsonAndRefusesUnknownTypes() {
        JsonElement json = PlanterFilter.CODEC.encodeStart(JsonOps.INSTANCE, FILTER).getOrThrow();
        assertEquals(JsonParser.parseString("{\"mode\":\"whitelist\",\"entries\":[{\"type\":\"item\",\"item\":\"minecraft:stick\"},"
                + "{\"type\":\"tag\",\"tag\":\"minecraft:logs\"},{\"type\":\"group\",\"group\":\"crops\"}]}"), json);
        // Parsing the encoded JSON must give a filter equal to the original, with the entry order
        // kept.
        assertEquals(FILTER, PlanterFilter.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow());
        // The type's codec lookup throws; DataFixerUpper lets that through.
        assertEquals("Unknown filter entry type: mod", assertThrows(IllegalArgumentException.class, () ->
                FilterEntry.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\":\"mod\",\"mod\":\"x\"}"))).getMessage());
    }

    @Test
    void roundTripsOnTheWireAndRefusesUnknownTagsAndCounts() {
        for (PlanterFilter filter : List.of(FILTER, new PlanterFilter(FilterMode.BLACKLIST, List.of(GROUP, STICK)))) {
            RegistryFriendlyByteBuf buffer = buffer();
            PlanterFilter.STREAM_CODEC.encode(buffer, filter);
            assertEquals(filter, PlanterFilter.STREAM_CODEC.decode(buffer));
            // No bytes left over means decode read exactly what encode wrote, no more and no less.
            assertEquals(0, buffer.readableBytes());
        }
        RegistryFriendlyByteBuf unknownTag = buffer();
        // A hand-built entry whose leading type byte is not one the decoder accepts, followed by a
        // valid tag id; decoding must throw rather than pick an entry kind.
        unknownTag.writeByte(3);
        unknownTag.writeResourceLocation(LOGS);
        assertThrows(IllegalArgumentException.class, () -> FilterEntry.STREAM_CODEC.decode(unknownTag));
        RegistryFriendlyByteBuf tooMany = buffer();
        // A mode flag, then an entry count of 257, one past the 256 that validated() keeps. No
        // entries follow, so the IllegalArgumentException comes from the count check rather than
        // from running out of bytes.
        tooMany.writeBoolean(true);
        tooMany.writeVarInt(257);
        assertThrows(IllegalArgumentException.class, () -> PlanterFilter.STREAM_CODEC.decode(tooMany));
    }

    @Test
    void whitelistPassesMatchesAndBlacklistHoldsThemBack() {
        // Stub resolver: honeycomb is the only item in the logs tag, and no other tag holds
        // anything.
        TagResolver logsHoldHoneycomb = (item, tag) -> item == Items.HONEYCOMB && tag.equals(LOGS);
        DropSpec stick = DropSpec.fixed(Items.STICK, 1, "seeds");
        DropSpec honeycomb = DropSpec.fixed(Items.HONEYCOMB, 1, "other");
        DropSpec crop = DropSpec.fixed(Items.SHEARS, 1, "crops");
        // Same item as crop but group "Crops": group names match case-sensitively, so this drop
        // matches no entry.
        DropSpec other = DropSpec.fixed(Items.SHEARS, 1, "Crops");
        PlanterFilter blacklist = new PlanterFilter(FilterMode.BLACKLIST, FILTER.entries());
        // Each drop matches through a different entry kind: stick by item, honeycomb by tag, crop
        // by group.
        for (DropSpec matched : List.of(stick, honeycomb, crop)) {
            assertTrue(FILTER.allows(matched, logsHoldHoneycomb), matched.toString());
            assertFalse(blacklist.allows(matched, logsHoldHoneycomb), matched.toString());
        }
        assertFalse(FILTER.allows(other, logsHoldHoneycomb));
        assertTrue(blacklist.allows(other, logsHoldHoneycomb));
        // With an empty resolver honeycomb matches nothing, so tag entries are decided through the
        // resolver, not by the item alone.
        assertFalse(FILTER.allows(honeycomb, TagResolver.empty()));
        // An empty blacklist holds nothing back.
        assertTrue(PlanterFilter.empty(FilterMode.BLACKLIST).allows(stick, TagResolver.empty()));
    }

    @Test
    void validatedDropsDuplicatesThenTruncatesToTheClampedLimit() {
        // group("crops") duplicates GROUP once trimmed, which leaves three distinct entries.
        PlanterFilter duplicated = PlanterFilter.whitelist(List.of(GROUP, STICK, FilterEntry.group("crops"), TAG));
        // Duplicates go first, then the cut: GROUP, STICK, TAG cut to two keeps GROUP and STICK in
        // their first-seen order.
        assertEquals(List.of(GROUP, STICK), duplicated.validated(2).entries());
        assertEquals(List.of(GROUP, STICK, TAG), duplicated.validated(10).entries());
        // A negative limit is raised to 0, leaving no entries.
        assertEquals(List.of(), duplicated.validated(-1).entries());
        List<FilterEntry> many = java.util.stream.IntStream.range(0, 300).mapToObj(i -> FilterEntry.group("g" + i)).toList();
        // 300 distinct entries with a limit of 300 still stop at 256, so the limit is clamped from
        // above as well.
        assertEquals(256, PlanterFilter.whitelist(many).validated(300).entries().size());
        assertEquals(FilterMode.WHITELIST, duplicated.validated(2).mode());
    }

    @Test
    void parserReadsTagsAndGroupsAndRefusesInvalidText() {
        assertEquals(Optional.of(new FilterEntry.TagEntry(LOGS)), FilterEntryParser.tag("#minecraft:logs"));
        // Whitespace is trimmed around the whole text and also between the # and the id.
        assertEquals(Optional.of(new FilterEntry.TagEntry(ResourceLocation.parse("c:ores"))), FilterEntryParser.tag(" # c:ores "));
        // The leading # is optional.
        assertEquals(Optional.of(new FilterEntry.TagEntry(LOGS)), FilterEntryParser.tag("minecraft:logs"));
        // Text that is not a valid resource location gives empty rather than throwing.
        assertEquals(Optional.empty(), FilterEntryParser.tag("#Not A Tag!"));
        assertEquals(Optional.of(new FilterEntry.GroupEntry("crops")), FilterEntryParser.group(" @ crops "));
        assertEquals(Optional.of(new FilterEntry.GroupEntry("crops")), FilterEntryParser.group("crops"));
        // An @ with nothing after it gives empty, just as null does.
        assertEquals(Optional.empty(), FilterEntryParser.group("@ "));
        assertEquals(Optional.empty(), FilterEntryParser.group(null));
        // 128 characters is the longest group name accepted; one more gives empty.
        assertEquals(128, FilterEntryParser.group("x".repeat(128)).orElseThrow().group().length());
        assertEquals(Optional.empty(), FilterEntryParser.group("x".repeat(129)));
    }
}
