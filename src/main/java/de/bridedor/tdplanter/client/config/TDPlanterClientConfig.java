/*
 * Holds client-only limits as compile-time constants; the private constructor blocks
 * instantiation.
 */
package de.bridedor.tdplanter.client.config;

/** Client-local resource limits. */
public final class TDPlanterClientConfig {
    public static final int BONSAI_VOXEL_BUDGET = 96;
    public static final int BONSAI_CACHE_SIZE = 512;

    private TDPlanterClientConfig() {
    }

}
