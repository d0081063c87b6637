// Stand-in for the host's net.minecraft.client.Camera: a plain replacement written from the mod's calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The view: position and rotation (yaw yRot, pitch xRot in degrees, as for entities: yaw 0 looks
 * south, +z). The look, up and left vectors and the rotation follow from the angles.
 */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    public Camera() {
        setRotation(0.0F, 0.0F);
    }

    /** Stand-in hook: places the camera and turns it (degrees). */
    public void setup(Vec3 position, float yRot, float xRot) {
        this.position = position;
        setRotation(yRot, xRot);
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        float yaw = (float) Math.toRadians(yRot);
        float pitch = (float) Math.toRadians(xRot);
        // look direction: yaw 0 looks to +z, positive yaw turns toward -x, positive pitch looks down
        forwards.set(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        // left = worldUp x forwards, up = forwards x left (both unit length)
        Vector3f flat = new Vector3f((float) Math.cos(yaw), 0.0F, (float) Math.sin(yaw));
        left.set(flat);
        forwards.cross(left, up).normalize();
        rotation.identity().rotationYXZ((float) Math.PI - yaw, -pitch, 0.0F);
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Vector3f getLeftVector() {
        return left;
    }
}
