// Stand-in for Minecraft's Entity: something with a level and a position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    protected double eyeHeight;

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

    public BlockPos blockPosition() {
        return BlockPos.containing(this.x, this.y, this.z);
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

    public Vec3 getEyePosition() {
        return new Vec3(this.x, this.y + this.eyeHeight, this.z);
    }

    /** Turns the head and body towards the point (yaw and pitch, as the game's lookAt does). */
    public void lookAt(Vec3 target) {
        Vec3 eye = getEyePosition();
        double dx = target.x - eye.x, dy = target.y - eye.y, dz = target.z - eye.z;
        this.yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
        this.xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    public Vec3 getViewVector() {
        double yaw = Math.toRadians(this.yRot), pitch = Math.toRadians(this.xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The first non-air block along the view ray within distance of the eyes (the face entered), else a miss. */
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        // Steps along the ray 0.01 blocks at a time, treats every non-air block as a full cube and
        // ignores partialTick and fluids. Minecraft instead clips against the blocks' real shapes
        // and can stop at fluids.
        Vec3 eye = getEyePosition(), view = getViewVector();
        BlockPos last = BlockPos.containing(eye.x, eye.y, eye.z);
        for (double t = 0; t <= distance; t += 0.01) {
            Vec3 at = new Vec3(eye.x + view.x * t, eye.y + view.y * t, eye.z + view.z * t);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!pos.equals(last) && !this.level.getBlockState(pos).isAir()) {
                Direction face = Direction.getNearest(last.getX() - pos.getX(), last.getY() - pos.getY(), last.getZ() - pos.getZ());
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = new Vec3(eye.x + view.x * distance, eye.y + view.y * distance, eye.z + view.z * distance);
        return new HitResult(end) {
        };
    }
}
