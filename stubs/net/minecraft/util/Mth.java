// Stand-in for the host's net.minecraft.util.Mth: a plain replacement written from the mod's calls.
package net.minecraft.util;

/** Small math helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float EPSILON = 1.0E-5F;

    private Mth() {
    }

    /**
     * Exact Math.sin in this stub, unlike the host's Mth, which reads a precomputed table, so
     * results can differ slightly.
     */
    public static float sin(float a) {
        return (float) Math.sin(a);
    }

    /**
     * Exact Math.cos in this stub, unlike the host's table lookup, so results can differ slightly.
     */
    public static float cos(float a) {
        return (float) Math.cos(a);
    }

    public static float sqrt(float v) {
        return (float) Math.sqrt(v);
    }

    public static int floor(float v) {
        return (int) Math.floor(v);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }

    public static int ceil(float v) {
        return (int) Math.ceil(v);
    }

    public static int ceil(double v) {
        return (int) Math.ceil(v);
    }

    public static int abs(int v) {
        return Math.abs(v);
    }

    public static float abs(float v) {
        return Math.abs(v);
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static long clamp(long v, long min, long max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double inverseLerp(double value, double start, double end) {
        return (value - start) / (end - start);
    }

    public static float inverseLerp(float value, float start, float end) {
        return (value - start) / (end - start);
    }

    public static double clampedLerp(double start, double end, double delta) {
        return delta < 0 ? start : delta > 1 ? end : lerp(delta, start, end);
    }

    public static float clampedLerp(float start, float end, float delta) {
        return delta < 0 ? start : delta > 1 ? end : lerp(delta, start, end);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float square(float v) {
        return v * v;
    }

    public static double square(double v) {
        return v * v;
    }

    public static int square(int v) {
        return v * v;
    }

    public static double frac(double v) {
        return v - Math.floor(v);
    }

    public static float frac(float v) {
        return v - (float) Math.floor(v);
    }

    /** Degrees into [-180, 180). */
    public static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static boolean equal(float a, float b) {
        return Math.abs(b - a) < EPSILON;
    }

    public static boolean equal(double a, double b) {
        return Math.abs(b - a) < EPSILON;
    }

    public static int nextInt(RandomSource random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }

    public static float nextFloat(RandomSource random, float min, float max) {
        return min >= max ? min : random.nextFloat() * (max - min) + min;
    }

    public static double nextDouble(RandomSource random, double min, double max) {
        return min >= max ? min : random.nextDouble() * (max - min) + min;
    }

    /** Hue, saturation and value in [0, 1] to 0xRRGGBB. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        // Any hue is first wrapped into [0, 1) here, so a negative hue such as -0.25 gives the
        // colour for 0.75; the host's Mth does not wrap it and throws on a negative sector.
        float h = (hue - (float) Math.floor(hue)) * 6.0F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r;
        float g;
        float b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        int ri = clamp((int) (r * 255.0F), 0, 255);
        int gi = clamp((int) (g * 255.0F), 0, 255);
        int bi = clamp((int) (b * 255.0F), 0, 255);
        return ri << 16 | gi << 8 | bi;
    }
}
