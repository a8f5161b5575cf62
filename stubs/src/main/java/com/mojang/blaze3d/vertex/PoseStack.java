// Stand-in for Blaze3D's PoseStack: a stack of poses, each a translation and a per-axis scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

public class PoseStack {
    // Each pose: translation x, y, z then scale x, y, z.
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new double[] {0, 0, 0, 1, 1, 1}); }

    public void pushPose() { poses.push(poses.peek().clone()); }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        double[] p = poses.peek();
        p[0] += p[3] * x;
        p[1] += p[4] * y;
        p[2] += p[5] * z;
    }

    public void scale(float x, float y, float z) {
        double[] p = poses.peek();
        p[3] *= x;
        p[4] *= y;
        p[5] *= z;
    }

    @Override
    public String toString() {
        double[] p = poses.peek();
        return String.format(Locale.ROOT, "at (%.3f, %.3f, %.3f) scale (%.3f, %.3f, %.3f)", p[0], p[1], p[2], p[3], p[4], p[5]);
    }
}
