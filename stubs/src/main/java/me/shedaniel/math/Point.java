// Stand-in for REI's Point: integer screen coordinates.
package me.shedaniel.math;

public class Point {
    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
