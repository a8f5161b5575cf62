/*
 * Unit checks for growth. GrowthContext decides which status, if any, blocks a tick and how much
 * work one tick adds. GrowthEngine.tick applies that to a GrowthState and returns the new state
 * with a PlanterStatus. Contexts are built from a space-separated flag string, so each case names
 * only the conditions it turns on.
 */
package de.bridedor.tdplanter.growth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.GrowthState.GrowthPhase;
import de.bridedor.tdplanter.domain.PlanterStatus;

import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GrowthEngineTest {
    /**
     * Five multipliers; the work test shows the 1.25 applies only with a hoe and the last 2.0 only
     * with a powered lamp.
     */
    private static final GrowthModifiers FACTORS = new GrowthModifiers(1.5, 2.0, 1.25, 1.2, 2.0);
    private final GrowthEngine engine = new GrowthEngine();

    /** Flags name what is true; "badRecipe" and "badEnv" clear the two validity flags. */
    private static GrowthContext context(double required, double base, GrowthModifiers factors, int minCycle, String flags) {
        // An empty string splits to a single empty word, which matches no flag. So "" turns every
        // optional condition off while both validity flags hold.
        Set<String> on = Set.of(flags.split(" "));
        return new GrowthContext(required, base, factors, !on.contains("badRecipe"), !on.contains("badEnv"),
                on.contains("hood"), on.contains("waxed"), on.contains("hoe"), on.contains("hoeRequired"),
                on.contains("shears"), on.contains("shearsRequired"), on.contains("fertilizer"),
                on.contains("fertilizerRequired"), on.contains("lamp"), on.contains("lampPowered"),
                on.contains("lampRequired"), minCycle);
    }

    private static GrowthContext flags(String flags) {
        // 100 work needed, 1 per tick, neutral modifiers and a one-tick minimum cycle, so only the
        // flags vary.
        return context(100, 1, GrowthModifiers.basic(), 1, flags);
    }

    @Test
    void firstBlockingStatusFollowsTheDeclaredOrder() {
        // Every blocker at once; lamp plus lampRequired without lampPowered is what gives
        // LAMP_NO_POWER.
        String all = "badRecipe waxed badEnv hoeRequired shearsRequired fertilizerRequired lamp lampRequired";
        PlanterStatus[] expected = {PlanterStatus.INVALID_RECIPE, PlanterStatus.WAXED, PlanterStatus.ENVIRONMENT_BLOCKED,
                PlanterStatus.HOE_REQUIRED, PlanterStatus.SHEARS_REQUIRED, PlanterStatus.FERTILIZER_REQUIRED,
                PlanterStatus.LAMP_NO_POWER};
        String[] cleared = all.split(" ");
        // Each pass asserts the highest-ranked blocker still present, then strips that flag so the
        // next one surfaces. The last pass is left with lamp and lampRequired, which give
        // LAMP_NO_POWER.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(Optional.of(expected[i]), flags(all).firstBlockingStatus(), all);
            all = all.replaceFirst(cleared[i] + " ?", "");
        }
        // Requirements met by present tools, and a required lamp that is not installed, do not block.
        assertEquals(Optional.empty(), flags("hoe hoeRequired shears shearsRequired fertilizer fertilizerRequired lampRequired")
                .firstBlockingStatus());
        // A powered lamp meets the lamp requirement.
        assertEquals(Optional.empty(), flags("lamp lampPowered lampRequired").firstBlockingStatus());
    }

    @Test
    void workPerTickMultipliesActiveFactorsUpToTheMinimumCycleCap() {
        // 2 × 1.5 × 2.0 × 1.25 × 1.2 × 2.0 = 18 per tick, far under the 1000 / 1 cap.
        assertEquals(2 * 1.5 * 2.0 * 1.25 * 1.2 * 2.0, context(1000, 2, FACTORS, 1, "hoe hood lamp lampPowered").workPerTick(), 1e-9);
        // Without a hoe, and with an unpowered lamp, those factors drop out.
        assertEquals(2 * 1.5 * 2.0 * 1.2, context(1000, 2, FACTORS, 1, "hood lamp").workPerTick(), 1e-9);
        // 200 work over at least 20 ticks allows at most 10 per tick.
        assertEquals(10.0, context(200, 100, FACTORS, 20, "").workPerTick());
    }

    @Test
    void tickAdvancesThenCompletesAtRequiredWork() {
        GrowthContext context = context(10, 4, GrowthModifiers.basic(), 1, "");
        // From the unconfigured state, the first tick starts growing with 4 work.
        GrowthTickResult first = engine.tick(GrowthState.unconfigured(), context);
        assertEquals(new GrowthTickResult(GrowthState.growing(4), PlanterStatus.GROWING), first);
        // 8 + 4 = 12 passes the required 10, so work is capped at 10 and the phase turns ready in
        // the same tick.
        GrowthTickResult last = engine.tick(GrowthState.growing(8), context);
        assertEquals(new GrowthTickResult(new GrowthState(10, GrowthPhase.READY_TO_HARVEST, false),
                PlanterStatus.READY_TO_HARVEST), last);
    }

    @Test
    void blockedOrReadyTickLeavesTheStateUnchanged() {
        GrowthState ready = new GrowthState(10, GrowthPhase.READY_TO_HARVEST, false);
        GrowthState growing = GrowthState.growing(3);
        GrowthTickResult blockedReady = engine.tick(ready, flags("waxed"));
        // assertSame: a blocked tick hands back the very same state object, not an equal copy.
        assertSame(ready, blockedReady.state());
        assertEquals(PlanterStatus.WAXED, blockedReady.status());
        assertSame(growing, engine.tick(growing, flags("badEnv")).state());
        // With nothing blocking, a ready planter stays ready and keeps reporting READY_TO_HARVEST.
        GrowthTickResult stillReady = engine.tick(ready, flags(""));
        assertSame(ready, stillReady.state());
        assertEquals(PlanterStatus.READY_TO_HARVEST, stillReady.status());
    }

    @Test
    void hoeBonusIsMarkedOnlyWhenThePresentHoeCounts() {
        GrowthModifiers neutralHoe = new GrowthModifiers(1, 1, 1.0, 1, 1);
        // A hoe whose factor is 1.0 adds nothing, so it is not marked.
        assertFalse(engine.tick(GrowthState.growing(0), context(100, 1, neutralHoe, 1, "hoe")).state().hoeBonusUsed());
        // The same neutral hoe is marked once the hoe is required.
        assertTrue(engine.tick(GrowthState.growing(0), context(100, 1, neutralHoe, 1, "hoe hoeRequired")).state().hoeBonusUsed());
        // A hoe with factor 1.25 speeds growth and is marked.
        assertTrue(engine.tick(GrowthState.growing(0), context(100, 1, FACTORS, 1, "hoe")).state().hoeBonusUsed());
        assertFalse(engine.tick(GrowthState.growing(0), context(100, 1, FACTORS, 1, "")).state().hoeBonusUsed());
        // The completing tick is marked as well.
        assertTrue(engine.tick(GrowthState.growing(99), context(100, 1, FACTORS, 1, "hoe")).state().hoeBonusUsed());
    }
}
