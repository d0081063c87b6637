// Stand-in for the host's net.minecraft.world.level.block.TorchBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.SimpleParticleType;

/** A standing torch with its flame particle. */
public class TorchBlock extends Block {
    protected final SimpleParticleType flameParticle;

    public TorchBlock(SimpleParticleType flameParticle, Properties properties) {
        super(properties);
        this.flameParticle = flameParticle;
    }
}
