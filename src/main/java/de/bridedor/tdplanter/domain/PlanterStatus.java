/*
 * Every state a planter can report, each tied to the translation key used to show it as text.
 */
package de.bridedor.tdplanter.domain;

public enum PlanterStatus {
    UNCONFIGURED("status.tdplanter.unconfigured"),
    READY("status.tdplanter.ready"),
    GROWING("status.tdplanter.growing"),
    READY_TO_HARVEST("status.tdplanter.ready_to_harvest"),
    INVALID_RECIPE("status.tdplanter.invalid_recipe"),
    ENVIRONMENT_BLOCKED("status.tdplanter.environment_blocked"),
    HOE_REQUIRED("status.tdplanter.hoe_required"),
    SHEARS_REQUIRED("status.tdplanter.shears_required"),
    FERTILIZER_REQUIRED("status.tdplanter.fertilizer_required"),
    LAMP_NO_POWER("status.tdplanter.lamp_no_power"),
    OUTPUT_FULL("status.tdplanter.output_full"),
    AMBIGUOUS_DEFINITION("status.tdplanter.ambiguous_definition"),
    WAXED("status.tdplanter.waxed");

    /**
     * Keys follow status.tdplanter.<name>, so each needs a matching entry in the language files.
     */
    private final String translationKey;
    PlanterStatus(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }

}
