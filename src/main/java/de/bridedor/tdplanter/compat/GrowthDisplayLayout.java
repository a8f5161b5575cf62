/*
 * Fixed pixel positions for the growth recipe view: seed and soil slots on the left, tool slots in
 * a middle column, up to eight drops in a four-column grid, and four text labels.
 */
package de.bridedor.tdplanter.compat;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Layout shared by the growth recipe displays. */
public final class GrowthDisplayLayout {
    public static final int WIDTH = 154;
    public static final int HEIGHT = 86;
    public static final int SEED_X = 6;
    public static final int SEED_Y = 8;
    public static final int SOIL_X = 6;
    public static final int SOIL_Y = 43;
    public static final int TOOL_X = 54;
    public static final int HOE_Y = 8;
    public static final int SHEARS_Y = 43;
    public static final int MAX_DROPS = 8;

    /**
     * Opaque ARGB greys; the work line is lighter than the slot labels.
     */
    private static final int LABEL_COLOR = 0xFF555555;
    private static final int WORK_COLOR = 0xFF777777;

    private GrowthDisplayLayout() {}

    public record Label(Component text, int x, int y, int color) {}

    public static int dropX(int index) {
        // Four columns 19 pixels apart starting at x 75; index 5 gives column 1, so x = 94.
        return 75 + (index % 4) * 19;
    }

    public static int dropY(int index) {
        // Rows 28 pixels apart from y 8; index 5 is row 1, so y = 36, and with MAX_DROPS 8 only
        // rows 0 and 1 are used.
        return 8 + (index / 4) * 28;
    }

    /**
     * The fourth label passes baseTicks into its translation, so a new list is built for each
     * call.
     */
    public static List<Label> labels(int baseTicks) {
        return List.of(
                new Label(Component.translatable("slot.tdplanter.seed"), 27, 13, LABEL_COLOR),
                new Label(Component.translatable("slot.tdplanter.soil"), 27, 48, LABEL_COLOR),
                new Label(Component.translatable("jei.tdplanter.drops"), 75, 63, LABEL_COLOR),
                new Label(Component.translatable("jei.tdplanter.work", baseTicks), 6, 74, WORK_COLOR)
        );
    }
}
