/*
 * Declares every block of the "wispwillow" namespace through one NeoForge DeferredRegister. Each
 * static field queues a name with a supplier, and the supplier builds the block only when the
 * registry event fires. Static initialisers run top to bottom, so each field adds its entry to
 * BLOCKS in declaration order, and the rune loop adds one entry per RuneType. register(IEventBus)
 * must then attach BLOCKS to the mod bus, or none of the queued suppliers ever run. Several
 * suppliers read other holders (planks for stairs, the flower for its pot, the registered fluid),
 * which only works because those reads happen inside the suppliers and not at class
 * initialisation.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.blocks.AltarBlock;
import com.evtevan.wispwillow.blocks.AmethystFarmland;
import com.evtevan.wispwillow.blocks.AmethystSugarCaneBlock;
import com.evtevan.wispwillow.blocks.FuelBlock;
import com.evtevan.wispwillow.blocks.ManaPoolBlock;
import com.evtevan.wispwillow.blocks.ModifiedLeavesBlock;
import com.evtevan.wispwillow.blocks.RotatedPillarBlockExtended;
import com.evtevan.wispwillow.blocks.RuneBlock;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SnadBlock;
import com.evtevan.wispwillow.blocks.WillowTorchBlock;
import com.evtevan.wispwillow.blocks.WillowWallTorchBlock;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlock;
import com.evtevan.wispwillow.blocks.fluxia.AstralFontBlock;
import com.evtevan.wispwillow.blocks.fluxia.BloomEntities;
import com.evtevan.wispwillow.blocks.fluxia.ChunkLoaderBlock;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaDynamoBlock;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaSpitter;
import com.evtevan.wispwillow.blocks.fluxia.FunctionalBloomBlock;
import com.evtevan.wispwillow.blocks.fluxia.GatewayCoreBlock;
import com.evtevan.wispwillow.blocks.fluxia.GatewayPortalBlock;
import com.evtevan.wispwillow.blocks.fluxia.LuxiniasFlower;
import com.evtevan.wispwillow.blocks.fluxia.SolrosaFlower;
import com.evtevan.wispwillow.blocks.terminal.CableBlock;
import com.evtevan.wispwillow.blocks.terminal.CableBlockerBlock;
import com.evtevan.wispwillow.blocks.terminal.ControllerBlock;
import com.evtevan.wispwillow.blocks.terminal.CraftingTerminalBlock;
import com.evtevan.wispwillow.blocks.terminal.DiskDriveBlock;
import com.evtevan.wispwillow.blocks.terminal.ExporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidDriveBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidExporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidStorageBusBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidTerminalBlock;
import com.evtevan.wispwillow.blocks.terminal.ImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.StorageBusBlock;
import com.evtevan.wispwillow.blocks.terminal.TerminalBlock;
import com.evtevan.wispwillow.worldgen.tree.WillowTreeGrower;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BlockRegistry {
    /**
     * Every name registered below becomes an id under the "wispwillow" namespace. This field must
     * stay above all the fields that call register on it, because static initialisers run in
     * textual order, and a later declaration would leave those calls reading null.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("wispwillow");
    /**
     * instabreak() sets hardness to zero so the sigil breaks in one hit, and no other strength is
     * given.
     */
    public static final DeferredBlock<Block> SIGIL = BLOCKS.register("sigil", () -> new SigilBlock(BlockBehaviour.Properties.of().instabreak()));
    /**
     * ofFullCopy copies the vanilla iron block's hardness, resistance, sound and map colour, so
     * this block behaves like iron apart from its id.
     */
    public static final DeferredBlock<Block> ASTRALITE_BLOCK = BLOCKS.register("astralite_block", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)));
    /**
     * The one-argument strength(2.0f) sets both hardness and blast resistance to 2.0. noOcclusion
     * stops the block from culling neighbouring faces, which a model that does not fill the cube
     * needs.
     */
    public static final DeferredBlock<Block> ALTAR = BLOCKS.register("altar", () -> new AltarBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()));
    public static final DeferredBlock<Block> CHUNK_LOADER = BLOCKS.register("chunk_loader",
            () -> new ChunkLoaderBlock(BlockBehaviour.Properties.of().strength(3.0f).noOcclusion()));
    public static final DeferredBlock<Block> FLUXIA_SPITTER = BLOCKS.register("fluxia_spitter",
            () -> new FluxiaSpitter(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()));
    /**
     * The light function ignores the state, so the lamp always emits level 10.
     */
    public static final DeferredBlock<Block> FLUXIA_LAMP = BLOCKS.register("fluxia_lamp", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion().lightLevel(state -> 10)));

    /**
     * All the network blocks from here to the cable blocker share strength 1.5 and noOcclusion,
     * and they differ only in their block class.
     */
    public static final DeferredBlock<Block> AMETHYST_TERMINAL = BLOCKS.register("amethyst_terminal", () -> new TerminalBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> IMPORTER = BLOCKS.register("importer", () -> new ImporterBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> EXPORTER = BLOCKS.register("exporter", () -> new ExporterBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> FLUID_IMPORTER = BLOCKS.register("fluid_importer", () -> new FluidImporterBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> FLUID_EXPORTER = BLOCKS.register("fluid_exporter", () -> new FluidExporterBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> STORAGE_BUS = BLOCKS.register("storage_bus", () -> new StorageBusBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    /**
     * The registry name "disk_drive" does not match the field name, and lookups by id must use the
     * string.
     */
    public static final DeferredBlock<Block> DRIVE = BLOCKS.register("disk_drive", () -> new DiskDriveBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> FLUID_DRIVE = BLOCKS.register("fluid_disk_drive", () -> new FluidDriveBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> CABLE = BLOCKS.register("cable", () -> new CableBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> CONTROLLER = BLOCKS.register("controller", () -> new ControllerBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> CRAFTING_TERMINAL = BLOCKS.register("crafting_terminal", () -> new CraftingTerminalBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> FLUID_TERMINAL = BLOCKS.register("fluid_terminal", () -> new FluidTerminalBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    public static final DeferredBlock<Block> FLUID_STORAGE_BUS = BLOCKS.register("fluid_storage_bus", () -> new FluidStorageBusBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    /**
     * noCollission gives the blocker no collision shape, so entities pass through it.
     */
    public static final DeferredBlock<Block> CABLE_BLOCKER = BLOCKS.register("cable_blocker", () -> new CableBlockerBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion().noCollission()));

    /**
     * The holder is typed to LiquidBlock, so callers get the concrete class without a cast. The
     * fluid is fetched inside the supplier, and the cast to FlowingFluid throws ClassCastException
     * if FLUXIA_FLUID resolves to any other kind of fluid. replaceable lets placed blocks
     * overwrite the liquid. PushReaction.DESTROY makes pistons break it. noLootTable means it
     * drops nothing, and liquid() marks the block as a liquid.
     */
    public static final DeferredHolder<Block, LiquidBlock> FLUXIA_FLUID_BLOCK = BLOCKS.register("fluxia_fluid_block",
            () -> new LiquidBlock((FlowingFluid) FluidRegistry.FLUXIA_FLUID.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_CYAN)
                            .replaceable()
                            .noCollission()
                            .strength(100.0F)
                            .lightLevel(state -> 2)
                            .pushReaction(PushReaction.DESTROY)
                            .noLootTable()
                            .liquid()
                            .sound(SoundType.EMPTY)));

    /**
     * The copy of sugar cane is given randomTicks and instabreak on top, so the block receives
     * random ticks and breaks in one hit.
     */
    public static final DeferredBlock<Block> AMETHYST_SUGAR_CANE = BLOCKS.register("amethyst_sugar_cane", () -> new AmethystSugarCaneBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SUGAR_CANE).randomTicks().instabreak()));

    /**
     * The log uses the mod's RotatedPillarBlockExtended class, while the stripped log below is a
     * plain RotatedPillarBlock. Both copy the oak log's properties.
     */
    public static final DeferredBlock<RotatedPillarBlockExtended> WILLOW_LOG = BLOCKS.register("willow_log", () -> new RotatedPillarBlockExtended(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)));
    public static final DeferredBlock<RotatedPillarBlock> STRIPPED_WILLOW_LOG = BLOCKS.register("stripped_willow_log", () -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)));
    /**
     * Both leaf variants share identical properties and the same ModifiedLeavesBlock class. They
     * differ only by id.
     */
    public static final DeferredBlock<Block> WILLOW_LEAVES = BLOCKS.register("willow_leaves", () -> new ModifiedLeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES).randomTicks()));
    public static final DeferredBlock<Block> FLOWERING_WILLOW_LEAVES = BLOCKS.register("flowering_willow_leaves", () -> new ModifiedLeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES).randomTicks()));
    /**
     * registerSimpleBlock builds a plain Block from these properties, so no supplier lambda is
     * needed.
     */
    public static final DeferredBlock<Block> WILLOW_PLANKS = BLOCKS.registerSimpleBlock("willow_planks", BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS));
    /**
     * The sapling delegates tree growth to WillowTreeGrower.willowTreeGrower, while placement and
     * breaking follow the copied oak sapling properties.
     */
    public static final DeferredBlock<Block> WILLOW_SAPLING = BLOCKS.register("willow_sapling", () -> new SaplingBlock(WillowTreeGrower.willowTreeGrower, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SAPLING)));
    /**
     * BlockSetType.CHERRY supplies the door's open and close sounds and its interaction rules,
     * while the physical properties come from the oak door.
     */
    public static final DeferredBlock<DoorBlock> WILLOW_DOOR = BLOCKS.register("willow_door", () -> new DoorBlock(BlockSetType.CHERRY, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR)));
    public static final DeferredBlock<VineBlock> WILLOW_VINE = BLOCKS.register("willow_vine", () -> new VineBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.VINE)));
    public static final DeferredBlock<TrapDoorBlock> WILLOW_TRAPDOOR = BLOCKS.register("willow_trapdoor", () -> new TrapDoorBlock(BlockSetType.CHERRY, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR)));
    /**
     * StairBlock needs its base state at construction. The call to WILLOW_PLANKS.get() sits inside
     * the supplier because the holder cannot be resolved during class initialisation.
     */
    public static final DeferredBlock<StairBlock> WILLOW_STAIRS = BLOCKS.register("willow_stairs", () -> new StairBlock(WILLOW_PLANKS.get().defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS)));
    /**
     * The 20 is the number of game ticks the button stays pressed after use, which is one second
     * at 20 ticks per second.
     */
    public static final DeferredBlock<ButtonBlock> WILLOW_BUTTON = BLOCKS.register("willow_button", () -> new ButtonBlock(BlockSetType.CHERRY, 20, BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_BUTTON)));
    public static final DeferredBlock<PressurePlateBlock> WILLOW_PRESSURE_PLATE = BLOCKS.register("willow_pressure_plate", () -> new PressurePlateBlock(BlockSetType.CHERRY, BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_PRESSURE_PLATE)));
    public static final DeferredBlock<SlabBlock> WILLOW_SLAB = BLOCKS.register("willow_slab", () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB)));
    /**
     * The fence copies acacia fence properties, and the gate below takes WoodType.CHERRY for its
     * sounds.
     */
    public static final DeferredBlock<FenceBlock> WILLOW_FENCE = BLOCKS.register("willow_fence", () -> new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_FENCE)));
    public static final DeferredBlock<FenceGateBlock> WILLOW_FENCE_GATE = BLOCKS.register("willow_fence_gate", () -> new FenceGateBlock(WoodType.CHERRY, BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_FENCE_GATE)));

    /* Farming */
    public static final DeferredBlock<AmethystFarmland> AMETHYST_FARMLAND = BLOCKS.register("amethyst_farmland", () -> new AmethystFarmland(BlockBehaviour.Properties.ofFullCopy(Blocks.FARMLAND).randomTicks()));

    /**
     * PushReaction.DESTROY overrides the copied lantern behaviour so pistons break it.
     * emissiveRendering uses hasPostProcess as its predicate, so only states that report
     * post-processing render as emissive.
     */
    public static final DeferredBlock<LanternBlock> WILLOW_LANTERN = BLOCKS.register("willow_lantern", () -> new LanternBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LANTERN).pushReaction(PushReaction.DESTROY).emissiveRendering(BlockBehaviour.BlockStateBase::hasPostProcess)));

    /**
     * The torch is given the FLUX_SPARK particle type. Floor and wall placements are separate
     * blocks, as with vanilla torches, and both copies add noOcclusion and instabreak.
     */
    public static final DeferredBlock<WillowTorchBlock> WILLOW_TORCH = BLOCKS.register("willow_torch", () -> new WillowTorchBlock(ParticleRegistry.FLUX_SPARK, BlockBehaviour.Properties.ofFullCopy(Blocks.TORCH).noOcclusion().instabreak()));
    public static final DeferredBlock<WillowWallTorchBlock> WILLOW_TORCH_WALL = BLOCKS.register("willow_torch_wall", () -> new WillowWallTorchBlock(ParticleRegistry.FLUX_SPARK, BlockBehaviour.Properties.ofFullCopy(Blocks.WALL_TORCH).noOcclusion().instabreak()));


    /* Fluxia */
    public static final DeferredBlock<Block> LUXINIAS_FLOWER = BLOCKS.register("luxinias_flower", () -> new LuxiniasFlower(BlockBehaviour.Properties.ofFullCopy(Blocks.OXEYE_DAISY).noOcclusion().randomTicks()));
    /**
     * The registry name is "solrosa" rather than the field's SOLROSA_FLOWER.
     */
    public static final DeferredBlock<Block> SOLROSA_FLOWER = BLOCKS.register("solrosa", () -> new SolrosaFlower(BlockBehaviour.Properties.ofFullCopy(Blocks.OXEYE_DAISY)));
    public static final DeferredBlock<Block> FLUXITE = BLOCKS.register("fluxite", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)));
    public static final DeferredBlock<Block> ASTRALITE_ORE = BLOCKS.register("astralite_ore", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DIAMOND_ORE)));
    public static final DeferredBlock<Block> DEEPSLATE_ASTRALITE_ORE = BLOCKS.register("deepslate_astralite_ore", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_DIAMOND_ORE)));

    /**
     * The pot resolves LUXINIAS_FLOWER inside its supplier, so it binds to the registered flower
     * instance.
     */
    public static final DeferredBlock<Block> POTTED_LUXINIAS_FLOWER = BLOCKS.register(
            "potted_luxinias_flower",
            () -> flowerPot(LUXINIAS_FLOWER.get())
    );

    /**
     * Builds a pot holding the given block, which breaks in one hit, does not cull neighbours and
     * is destroyed by pistons. Its only caller is the luxinias pot supplier above.
     */
    private static Block flowerPot(Block potted) {
        return new FlowerPotBlock(potted, BlockBehaviour.Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY));
    }

    /**
     * Snad copies sand and adds random ticks, which the vanilla sand it copies does not receive.
     */
    public static final DeferredBlock<Block> SNAD = BLOCKS.register("snad", () -> new SnadBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SAND).randomTicks()));

    /* Amethyst fuel block; burn time in ticks. */
    public static final DeferredBlock<FuelBlock> AMETHYST_COAL_BLOCK = BLOCKS.register(
            "amethyst_coal_block",
            () -> new FuelBlock(BlockBehaviour.Properties.of(), 32_000));

    /* ── Mana Pool ─────────────────────────────────────────────────────────── */
    public static final DeferredBlock<Block> MANA_POOL = BLOCKS.register(
            "mana_pool",
            () -> new ManaPoolBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()));

    /* ── Rune Nodes ────────────────────────────────────────────────────────── */
    public static final Map<RuneType, DeferredBlock<Block>> RUNES = new EnumMap<>(RuneType.class);
    static {
        // Registers one rune block per RuneType under the id from type.itemName(), and the EnumMap
        // keeps them keyed by type. If two types return the same itemName, the second register
        // call fails because the name is a duplicate. Each lambda captures its own loop variable,
        // so every RuneBlock is built with its own type. strength(3.0f) and light level 3 override
        // the copied deepslate tile values.
        for (RuneType type : RuneType.values()) {
            // The EnumMap is filled with holders at class initialisation, but each block inside
            // exists only after registration.
            RUNES.put(type, BLOCKS.register(type.itemName(),
                    () -> new RuneBlock(type,
                            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_TILES)
                                    .strength(3.0f)
                                    .lightLevel(state -> 3))));
        }
    }

    /* ── Blooms ────────────────────────────────────────────────────────────── */
    public static final DeferredBlock<Block> VERDANT_BLOOM = BLOCKS.register(
            "verdant_bloom",
            () -> new FunctionalBloomBlock(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.OXEYE_DAISY).noOcclusion().lightLevel(s -> 6),
                    BloomEntities.Verdant::new,
                    com.evtevan.wispwillow.registry.BlockEntityRegistry.VERDANT_BLOOM,
                    0x7BC24A));

    /**
     * Each bloom passes FunctionalBloomBlock four things: its properties, a BloomEntities factory,
     * the matching BlockEntityRegistry holder and an integer colour constant. The factory and the
     * holder must refer to the same bloom kind.
     */
    public static final DeferredBlock<Block> GATHERING_BLOOM = BLOCKS.register(
            "gathering_bloom",
            () -> new FunctionalBloomBlock(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.OXEYE_DAISY).noOcclusion().lightLevel(s -> 6),
                    BloomEntities.Gathering::new,
                    com.evtevan.wispwillow.registry.BlockEntityRegistry.GATHERING_BLOOM,
                    0x4FA8E8));

    /**
     * The warding bloom emits light level 8, while the other two blooms emit 6.
     */
    public static final DeferredBlock<Block> WARDING_BLOOM = BLOCKS.register(
            "warding_bloom",
            () -> new FunctionalBloomBlock(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.OXEYE_DAISY).noOcclusion().lightLevel(s -> 8),
                    BloomEntities.Warding::new,
                    com.evtevan.wispwillow.registry.BlockEntityRegistry.WARDING_BLOOM,
                    0xC9A0FF));

    /* ── Fluxia Dynamo ─────────────────────────────────────────────────────── */
    public static final DeferredBlock<Block> FLUXIA_DYNAMO = BLOCKS.register(
            "fluxia_dynamo",
            () -> new FluxiaDynamoBlock(
                    BlockBehaviour.Properties.of().strength(3.0f)
                            .lightLevel(state -> state.getValue(FluxiaDynamoBlock.LIT) ? 13 : 0)));

    /**
     * The astral font emits a constant light level 7 whatever its state.
     */
    public static final DeferredBlock<Block> ASTRAL_FONT = BLOCKS.register(
            "astral_font",
            () -> new AstralFontBlock(
                    BlockBehaviour.Properties.of().strength(3.0f).noOcclusion()
                            .lightLevel(state -> 7)));

    /**
     * The copy of netherite block keeps its hardness and resistance, and light level 4 is added.
     */
    public static final DeferredBlock<Block> EMPYRITE_BLOCK = BLOCKS.register(
            "empyrite_block",
            () -> new Block(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.NETHERITE_BLOCK)
                            .lightLevel(state -> 4)));

    /* ── Alchemical Cauldron ───────────────────────────────────────────────── */
    public static final DeferredBlock<Block> ALCHEMICAL_CAULDRON = BLOCKS.register(
            "alchemical_cauldron",
            () -> new AlchemicalCauldronBlock(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON)
                            .strength(3.5f)
                            .noOcclusion()
                            .lightLevel(AlchemicalCauldronBlock::lightEmission)));

    /* ── Gateway ───────────────────────────────────────────────────────────── */
    public static final DeferredBlock<Block> GATEWAY_CORE = BLOCKS.register(
            "gateway_core",
            () -> new GatewayCoreBlock(
                    BlockBehaviour.Properties.of().strength(4.0f)
                            .noOcclusion()
                            .lightLevel(state -> state.getValue(GatewayCoreBlock.OPEN) ? 12 : 2)));

    /**
     * A hardness of -1 makes the portal unbreakable by mining, and a resistance of 3,600,000 makes
     * it survive explosions. PushReaction.BLOCK stops pistons from moving it. With noCollission
     * entities can walk into the portal, and noLootTable means it drops nothing.
     */
    public static final DeferredBlock<Block> GATEWAY_PORTAL = BLOCKS.register(
            "gateway_portal",
            () -> new GatewayPortalBlock(
                    BlockBehaviour.Properties.of()
                            .noCollission()
                            .noLootTable()
                            .noOcclusion()
                            .strength(-1.0f, 3_600_000.0f)
                            .lightLevel(state -> 11)
                            .pushReaction(PushReaction.BLOCK)));

    /* ── Tags ──────────────────────────────────────────────────────────────── */
    public static final TagKey<Block> WILLOW_LOGS_TAG = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_logs"));

    /**
     * Attaches the register to the mod event bus so the queued suppliers run during block
     * registration. This must be called during mod construction, before that event fires.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
