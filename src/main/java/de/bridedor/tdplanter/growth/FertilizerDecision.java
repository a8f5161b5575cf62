/*
 * Carries how many fertilizer items a harvest consumes and how many cycles remain before the next
 * charge.
 */
package de.bridedor.tdplanter.growth;

public record FertilizerDecision(int itemCost, int remainingCycles) {
}
