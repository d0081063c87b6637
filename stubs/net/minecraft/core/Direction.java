// Stand-in for the host's net.minecraft.core.Direction: a plain replacement written from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

import javax.annotation.Nullable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The six block faces. 3D data values: DOWN, UP, NORTH, SOUTH, WEST, EAST = 0..5; 2D: SOUTH, WEST, NORTH, EAST = 0..3. */
public enum Direction implements StringRepresentable {
    DOWN("down", 1, -1, Axis.Y, AxisDirection.NEGATIVE, 0, -1, 0),
    UP("up", 0, -1, Axis.Y, AxisDirection.POSITIVE, 0, 1, 0),
    NORTH("north", 3, 2, Axis.Z, AxisDirection.NEGATIVE, 0, 0, -1),
    SOUTH("south", 2, 0, Axis.Z, AxisDirection.POSITIVE, 0, 0, 1),
    WEST("west", 5, 1, Axis.X, AxisDirection.NEGATIVE, -1, 0, 0),
    EAST("east", 4, 3, Axis.X, AxisDirection.POSITIVE, 1, 0, 0);

    public static final Codec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(Direction::from3DDataValue, Direction::get3DDataValue);
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final String name;
    private final int oppositeIndex;
    private final int data2d;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vec3i normal;

    Direction(String name, int oppositeIndex, int data2d, Axis axis, AxisDirection axisDirection, int x, int y, int z) {
        this.name = name;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.normal = new Vec3i(x, y, z);
    }

    public int get3DDataValue() {
        return ordinal();
    }

    public static Direction from3DDataValue(int value) {
        // Negative values wrap with floorMod, so -1 gives EAST; Minecraft takes the absolute
        // remainder instead, so -1 gives UP there.
        return values()[Math.floorMod(value, 6)];
    }

    public static Direction from2DDataValue(int value) {
        // Same wrapping as above: -1 gives EAST here, while Minecraft's absolute remainder gives
        // WEST.
        return BY_2D[Math.floorMod(value, 4)];
    }

    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) {
        return switch (axis) {
            case X -> dir == AxisDirection.POSITIVE ? EAST : WEST;
            case Y -> dir == AxisDirection.POSITIVE ? UP : DOWN;
            case Z -> dir == AxisDirection.POSITIVE ? SOUTH : NORTH;
        };
    }

    public static Direction get(AxisDirection dir, Axis axis) {
        return fromAxisAndDirection(axis, dir);
    }

    @Nullable
    public static Direction byName(@Nullable String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    /** The direction closest to the given vector. */
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Starting from negative infinity, a zero vector picks DOWN, the first face tried;
        // Minecraft starts from Float.MIN_VALUE and computes in float, so a zero vector gives
        // NORTH there.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction getNearest(float x, float y, float z) {
        return getNearest((double) x, (double) y, (double) z);
    }

    public static Direction getRandom(RandomSource random) {
        return values()[random.nextInt(6)];
    }

    public float toYRot() {
        return (float) ((data2d & 3) * 90);
    }

    public Direction getOpposite() {
        return values()[oppositeIndex];
    }

    /** Rotates clockwise around the Y axis (seen from above); UP and DOWN throw. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public int getStepX() {
        return normal.getX();
    }

    public int getStepY() {
        return normal.getY();
    }

    public int getStepZ() {
        return normal.getZ();
    }

    public Axis getAxis() {
        return axis;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** X, Y and Z. */
    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"),
        Y("y"),
        Z("z");

        public static final Codec<Axis> CODEC = StringRepresentable.fromEnum(Axis::values);

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        @Nullable
        public static Axis byName(String name) {
            for (Axis a : values()) if (a.name.equals(name)) return a;
            return null;
        }

        public boolean isHorizontal() {
            return this != Y;
        }

        public int choose(int x, int y, int z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        public String getName() {
            return name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        @Override
        public boolean test(@Nullable Direction d) {
            return d != null && d.getAxis() == this;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The sign of a direction along its axis. */
    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) {
            this.step = step;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public AxisDirection opposite() {
            return this == POSITIVE ? NEGATIVE : POSITIVE;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** HORIZONTAL (NORTH, EAST, SOUTH, WEST) and VERTICAL (UP, DOWN). */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}),
        VERTICAL(new Direction[]{UP, DOWN});

        private final Direction[] faces;

        Plane(Direction[] faces) {
            this.faces = faces;
        }

        public Stream<Direction> stream() {
            return Arrays.stream(faces);
        }

        @Override
        public boolean test(@Nullable Direction d) {
            return d != null && Arrays.asList(faces).contains(d);
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
