// Stand-in for the host's net.minecraft.client.particle.Particle: a plain replacement written from the mod's calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * A client-side particle: position, velocity, age and colour. tick() ages and moves it (with
 * friction and gravity, no collision); render draws nothing.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    /**
     * No constructor here calls setSize, so a particle keeps this 0.6 by 1.8 size until scale or
     * setSize runs; the game's constructor sets 0.2 by 0.2.
     */
    protected float bbWidth = 0.6F;
    protected float bbHeight = 1.8F;
    protected final RandomSource random = RandomSource.create();
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;
    protected float friction = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    /** Starts with the given velocity plus a small random spread. */
    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        // Only the random spread is added; the game then rescales this velocity to a random speed
        // and adds 0.1 upward.
        this.xd = xSpeed + (random.nextDouble() * 2.0 - 1.0) * 0.4;
        this.yd = ySpeed + (random.nextDouble() * 2.0 - 1.0) * 0.4;
        this.zd = zSpeed + (random.nextDouble() * 2.0 - 1.0) * 0.4;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /**
     * Shifts by the full offset with no block collision and never sets onGround, even when
     * hasPhysics is true, unlike the game.
     */
    public void move(double dx, double dy, double dz) {
        setPos(x + dx, y + dy, z + dz);
    }

    public abstract void render(VertexConsumer consumer, Camera camera, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void setSize(float width, float height) {
        this.bbWidth = width;
        this.bbHeight = height;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    public Particle scale(float scale) {
        setSize(0.2F * scale, 0.2F * scale);
        return this;
    }

    public void remove() {
        this.removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    /** Stand-in accessor: the particle's position. */
    public double[] position() {
        return new double[] {x, y, z};
    }

    /** Stand-in accessor: the particle's colour and alpha. */
    public float[] color() {
        return new float[] {rCol, gCol, bCol, alpha};
    }

    /** Stand-in accessor: ticks lived so far. */
    public int getAge() {
        return age;
    }
}
