// Stand-in for Minecraft's Entity: something with a level and a position.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Horizontal facing from the yaw: 0 is south, 90 west, 180 north, 270 east. */
    public Direction getDirection() {
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[Math.floorMod(Math.round(this.yRot / 90.0f), 4)];
    }

    public double distanceToSqr(Vec3 point) {
        double dx = this.x - point.x;
        double dy = this.y - point.y;
        double dz = this.z - point.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public HitResult pick(double distance, float partialTick, boolean fluids) {
        throw new UnsupportedOperationException("Looking at blocks comes with the stand-in host");
    }
}
