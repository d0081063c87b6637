// Stand-in for the host's net.minecraft.world.level.block.Blocks: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** The vanilla blocks the mod names, registered under minecraft: ids when this class loads. */
public final class Blocks {
    /**
     * Both air blocks are plain Block instances here, where the game uses its own air block class;
     * only the air() property marks them.
     */
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(stone(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    /**
     * A plain Block here, so it lacks the game's grass spreading and bone meal behaviour even
     * though it takes random ticks.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).randomTicks().sound(SoundType.GRASS)));
    public static final Block SAND = register("sand", new ColoredFallingBlock(new net.minecraft.util.ColorRGBA(0xdbd3a0),
            Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(stone(3.0F, 6.0F).mapColor(MapColor.DEEPSLATE).sound(SoundType.DEEPSLATE)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(stone(3.5F, 6.0F).mapColor(MapColor.DEEPSLATE).sound(SoundType.DEEPSLATE)));
    /**
     * Both diamond ores are plain Block instances rather than the game's experience-dropping ore
     * class.
     */
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(stone(3.0F, 3.0F)));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(stone(4.5F, 3.0F).mapColor(MapColor.DEEPSLATE).sound(SoundType.DEEPSLATE)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(stone(5.0F, 6.0F).mapColor(MapColor.METAL).sound(SoundType.METAL)));
    public static final Block NETHERITE_BLOCK = register("netherite_block", new Block(stone(50.0F, 1200.0F).mapColor(MapColor.COLOR_BLACK).sound(SoundType.METAL)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(stone(1.5F, 1.5F).mapColor(MapColor.COLOR_PURPLE).sound(SoundType.AMETHYST)));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(stone(50.0F, 1200.0F).mapColor(MapColor.COLOR_BLACK).lightLevel(s -> 10)));

    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(wood(2.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(wood(2.0F).explosionResistance(3.0F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2F)
            .randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    /**
     * This grower names no tree features, unlike the game's oak grower, which lists its oak and
     * fancy oak trees.
     */
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(
            new TreeGrower("oak", Optional.empty(), Optional.empty(), Optional.empty()), plant().randomTicks()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.ofFullCopy(OAK_PLANKS)));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(wood(2.0F).explosionResistance(3.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, wood(3.0F).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK, wood(3.0F).noOcclusion()));
    public static final Block ACACIA_FENCE = register("acacia_fence", new FenceBlock(wood(2.0F).explosionResistance(3.0F)));
    public static final Block ACACIA_FENCE_GATE = register("acacia_fence_gate", new FenceGateBlock(WoodType.ACACIA, wood(2.0F).explosionResistance(3.0F)));
    public static final Block CHERRY_BUTTON = register("cherry_button", new ButtonBlock(BlockSetType.CHERRY, 30,
            Properties.of().noCollission().strength(0.5F).pushReaction(PushReaction.DESTROY)));
    public static final Block CHERRY_PRESSURE_PLATE = register("cherry_pressure_plate", new PressurePlateBlock(BlockSetType.CHERRY,
            Properties.of().noCollission().strength(0.5F).pushReaction(PushReaction.DESTROY)));

    /**
     * Daisy, wither rose and sugar cane are plain Block instances rather than the game's flower,
     * wither rose and sugar cane classes, so they lack those classes' placement and growth rules.
     */
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(plant()));
    public static final Block WITHER_ROSE = register("wither_rose", new Block(plant()));
    public static final Block SUGAR_CANE = register("sugar_cane", new Block(plant().randomTicks()));
    public static final Block BAMBOO = register("bamboo", new BambooStalkBlock(Properties.of().mapColor(MapColor.PLANT).randomTicks()
            .strength(1.0F).noOcclusion().dynamicShape().pushReaction(PushReaction.DESTROY)));
    public static final Block VINE = register("vine", new VineBlock(plant().replaceable().randomTicks().strength(0.2F)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));

    public static final Block TORCH = register("torch", new TorchBlock(ParticleTypes.FLAME,
            Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(ParticleTypes.FLAME,
            Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block LANTERN = register("lantern", new LanternBlock(Properties.of().mapColor(MapColor.METAL).strength(3.5F)
            .sound(SoundType.LANTERN).lightLevel(s -> 15).noOcclusion().pushReaction(PushReaction.DESTROY)));

    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER)
            .replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE)
            .replaceable().noCollission().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid()
            .sound(SoundType.EMPTY)));
    public static final Block FLOWER_POT = register("flower_pot", new FlowerPotBlock(AIR, Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block CAULDRON = register("cauldron", new CauldronBlock(stone(2.0F, 2.0F).mapColor(MapColor.STONE).noOcclusion()));
    /**
     * The game builds its water cauldron with a precipitation type and an interaction map; this
     * one gets neither.
     */
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(Properties.ofFullCopy(CAULDRON)));

    private Blocks() {
    }

    private static Properties stone(float hardness, float resistance) {
        return Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(hardness, resistance).sound(SoundType.STONE);
    }

    private static Properties wood(float hardness) {
        return Properties.of().mapColor(MapColor.WOOD).strength(hardness).sound(SoundType.WOOD).ignitedByLava();
    }

    private static Properties plant() {
        return Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY);
    }

    private static <T extends Block> T register(String id, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
