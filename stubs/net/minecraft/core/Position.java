// Stand-in for the host's net.minecraft.core.Position: a plain replacement written from the mod's calls.
package net.minecraft.core;

/** A point in space (Vec3 implements it). */
public interface Position {
    double x();

    double y();

    double z();
}
