// Stand-in for the host's net.minecraft.core.Vec3i: a plain replacement written from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;

/** An integer vector; BlockPos extends it (the setters serve MutableBlockPos). */
public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    /**
     * This encodes as a plain list of three ints, whereas the game's codec encodes an int stream,
     * which NBT ops write as an int array rather than a list of ints.
     */
    public static final Codec<Vec3i> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? com.mojang.serialization.DataResult.success(new Vec3i(l.get(0), l.get(1), l.get(2)))
                    : com.mojang.serialization.DataResult.error(() -> "Expected 3 ints, got " + l),
            v -> List.of(v.getX(), v.getY(), v.getZ()));

    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    protected Vec3i setX(int x) {
        this.x = x;
        return this;
    }

    protected Vec3i setY(int y) {
        this.y = y;
        return this;
    }

    protected Vec3i setZ(int z) {
        this.z = z;
        return this;
    }

    public Vec3i offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    public Vec3i offset(Vec3i v) {
        return offset(v.getX(), v.getY(), v.getZ());
    }

    public Vec3i subtract(Vec3i v) {
        return offset(-v.getX(), -v.getY(), -v.getZ());
    }

    /**
     * This always builds a new vector, whereas the game's method answers this for a factor of 1
     * and ZERO for 0; equality is the same either way.
     */
    public Vec3i multiply(int f) {
        return new Vec3i(x * f, y * f, z * f);
    }

    public Vec3i above() {
        return above(1);
    }

    public Vec3i above(int n) {
        return relative(Direction.UP, n);
    }

    public Vec3i below() {
        return below(1);
    }

    public Vec3i below(int n) {
        return relative(Direction.DOWN, n);
    }

    public Vec3i relative(Direction d, int n) {
        return n == 0 ? this : new Vec3i(x + d.getStepX() * n, y + d.getStepY() * n, z + d.getStepZ() * n);
    }

    public Vec3i cross(Vec3i v) {
        return new Vec3i(y * v.getZ() - z * v.getY(), z * v.getX() - x * v.getZ(), x * v.getY() - y * v.getX());
    }

    public int get(Direction.Axis axis) {
        return axis.choose(x, y, z);
    }

    public double distSqr(Vec3i v) {
        return distToLowCornerSqr(v.getX(), v.getY(), v.getZ());
    }

    /** Squared distance from this vector's coordinates to the point. */
    public double distToLowCornerSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Squared distance from the centre of this block to the point. */
    public double distToCenterSqr(double px, double py, double pz) {
        return distToLowCornerSqr(px - 0.5, py - 0.5, pz - 0.5);
    }

    public double distToCenterSqr(Position p) {
        return distToCenterSqr(p.x(), p.y(), p.z());
    }

    public boolean closerThan(Vec3i v, double dist) {
        return distSqr(v) < dist * dist;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.getY()) return Integer.compare(y, o.getY());
        if (z != o.getZ()) return Integer.compare(z, o.getZ());
        return Integer.compare(x, o.getX());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ());
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
