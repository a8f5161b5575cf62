/*
 * Pairs the growth state after a tick with the status GrowthEngine derived for it.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.PlanterStatus;

public record GrowthTickResult(GrowthState state, PlanterStatus status) {
}
