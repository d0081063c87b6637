// Stand-in for the host's net.minecraft.world.level.block.FlowerPotBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

/** A flower pot holding a plant (or empty when the plant is air). */
public class FlowerPotBlock extends Block {
    private final Block potted;

    public FlowerPotBlock(Block potted, Properties properties) {
        super(properties);
        this.potted = potted;
    }

    public Block getPotted() {
        return potted;
    }
}
