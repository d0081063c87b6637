/*
 * Generates the blockstate files and the block and item models for the mod's blocks during data
 * generation. It does this through NeoForge's BlockStateProvider. registerStatesAndModels is the
 * single entry point and calls private helpers in turn. Each helper either builds a model in code
 * through models() or loads a hand-authored one with getExistingFile. It then binds that model to
 * the block's states with a variant builder (one model per state, picked from a property) or a
 * multipart builder (one part per true boolean property). Most helpers also write an item model
 * with simpleBlockItem. Models built in code are captured by the state lambdas, so one model
 * object serves every state that selects it.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlock;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaDynamoBlock;
import com.evtevan.wispwillow.blocks.fluxia.GatewayCoreBlock;
import com.evtevan.wispwillow.blocks.terminal.CableBlock;
import com.evtevan.wispwillow.blocks.terminal.ExporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidExporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidStorageBusBlock;
import com.evtevan.wispwillow.blocks.terminal.ImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.StorageBusBlock;
import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Subclass of NeoForge's BlockStateProvider; all output is produced by the override below when the
 * data generator runs this provider.
 */
public class WWBlockStateProvider extends BlockStateProvider {
    private PackOutput output;

    /**
     * Passing the mod id to the superclass sets the namespace that every modLoc call below
     * resolves into, so "block/x" becomes wispwillow:block/x.
     */
    public WWBlockStateProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "wispwillow", existingFileHelper);
        this.output = output;
    }

    /**
     * Blocks are registered one group at a time; several block items refer by name to models
     * another call writes, so those names must stay in step.
     */
    @Override
    protected void registerStatesAndModels() {
        // One flat model per SigilType is built first and kept here, so the state lambda below can
        // look up a finished model instead of building one per state.
        Map<SigilType, ModelFile> modelsByType = new EnumMap<>(SigilType.class);
        for (SigilType type : SigilType.values()) {
            // For a type whose modelName is m, the texture is wispwillow:block/sigil/m and the
            // model is named sigil_m, so each type needs a matching texture file.
            String name = "sigil/" + type.modelName();
            // The vanilla block/block parent supplies the standard display transforms; the cutout
            // render type lets transparent texels in the sigil texture show the ground beneath.
            BlockModelBuilder m = models()
                    .getBuilder("sigil_" + type.modelName())
                    .parent(models().getExistingFile(mcLoc("block/block")))
                    .texture("layer0", modLoc("block/" + name))
                    .texture("particle", modLoc("block/" + name))
                    .renderType("minecraft:cutout");
            // The single element is a 16x16 sheet only 0.01 thick lying on the floor, with both
            // the top and bottom faces textured so it is visible from either side; tintindex 0
            // marks both faces for tinting by a block colour handler.
            m.element().from(0, 0, 0).to(16, 0.01f, 16)
                    .face(Direction.UP).uvs(0, 0, 16, 16).texture("#layer0").tintindex(0).end()
                    .face(Direction.DOWN).uvs(0, 0, 16, 16).texture("#layer0").tintindex(0).end()
                    .end();
            modelsByType.put(type, m);
        }
        // Every state picks the model stored for its TYPE value; the map was filled for every
        // SigilType constant in the loop above.
        getVariantBuilder(BlockRegistry.SIGIL.get())
                .forAllStates(state -> ConfiguredModel.builder()
                        .modelFile(modelsByType.get(state.getValue(SigilBlock.TYPE)))
                        .build());
        // The inventory item shows the BASE sigil model.
        simpleBlockItem(BlockRegistry.SIGIL.get(), modelsByType.get(SigilType.BASE));

        // The gate, stairs, slab, fence, button and pressure plate all reuse the planks texture
        // rather than textures of their own.
        fenceGateBlock((FenceGateBlock) BlockRegistry.WILLOW_FENCE_GATE.get(),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()));
        // horizontalBlock rotates an existing hand-authored model around Y by the block's
        // horizontal facing; getExistingFile needs each named model to be present in the
        // resources.
        horizontalBlock(BlockRegistry.AMETHYST_TERMINAL.get(),
                models().getExistingFile(modLoc("block/amethyst_terminal")));
        horizontalBlock(BlockRegistry.CRAFTING_TERMINAL.get(),
                models().getExistingFile(modLoc("block/crafting_terminal")));
        horizontalBlock(BlockRegistry.DRIVE.get(),
                models().getExistingFile(modLoc("block/disk_drive")));
        horizontalBlock(BlockRegistry.FLUID_TERMINAL.get(),
                models().getExistingFile(modLoc("block/fluid_terminal")));
        horizontalBlock(BlockRegistry.FLUID_DRIVE.get(),
                models().getExistingFile(modLoc("block/fluid_disk_drive")));
        // simpleBlock writes a cube_all model that uses the texture block/<registry name> on all
        // six faces.
        simpleBlock(BlockRegistry.CHUNK_LOADER.get());

        // Astralite
        simpleBlock(BlockRegistry.ASTRALITE_BLOCK.get());
        simpleBlock(BlockRegistry.ASTRALITE_ORE.get());
        simpleBlock(BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get());

        // Willow wood set
        logBlock((RotatedPillarBlock) BlockRegistry.WILLOW_LOG.get());
        logBlock((RotatedPillarBlock) BlockRegistry.STRIPPED_WILLOW_LOG.get());
        simpleBlock(BlockRegistry.WILLOW_PLANKS.get());
        // Like the other wood shapes, this writes its own models named after the block's registry
        // id.
        stairsBlock((StairBlock) BlockRegistry.WILLOW_STAIRS.get(),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()));
        // The first plank location is used as the double-slab model, which points at the planks
        // cube written a few lines above by simpleBlock(WILLOW_PLANKS); the second is the slab
        // texture.
        slabBlock((SlabBlock) BlockRegistry.WILLOW_SLAB.get(),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()));
        fenceBlock((FenceBlock) BlockRegistry.WILLOW_FENCE.get(),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()));

        // Both leaf variants also get an item model; see leavesBlock.
        leavesBlock(BlockRegistry.WILLOW_LEAVES);
        leavesBlock(BlockRegistry.FLOWERING_WILLOW_LEAVES);
        saplingBlock(BlockRegistry.WILLOW_SAPLING);

        // The trapdoor item points at willow_trapdoor_bottom, one of the models written later by
        // trapdoorBlockWithRenderType; blockItem does not check that it exists, so the call order
        // here does not matter.
        blockItem(BlockRegistry.WILLOW_TRAPDOOR, "_bottom");
        // These items reference models named after the registry ids (for example
        // block/willow_stairs), which the matching fence-gate, stairs and slab calls produce.
        blockItem(BlockRegistry.WILLOW_FENCE_GATE);
        blockItem(BlockRegistry.WILLOW_STAIRS);
        blockItem(BlockRegistry.WILLOW_SLAB);
        // Unlike the pressure plate below, no blockItem call follows the button.
        buttonBlock((ButtonBlock) BlockRegistry.WILLOW_BUTTON.get(),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()));
        pressurePlateBlock((PressurePlateBlock) BlockRegistry.WILLOW_PRESSURE_PLATE.get(),
                blockTexture(BlockRegistry.WILLOW_PLANKS.get()));
        // Points the item at block/willow_pressure_plate, written by pressurePlateBlock just
        // above.
        blockItem(BlockRegistry.WILLOW_PRESSURE_PLATE);

        // Snad and altar
        simpleBlock(BlockRegistry.SNAD.get());
        // The altar uses a hand-made model; its item below refers to the same path by name.
        simpleBlock(BlockRegistry.ALTAR.get(), models().getExistingFile(modLoc("block/altar")));
        blockItem(BlockRegistry.ALTAR);

        simpleBlock(BlockRegistry.AMETHYST_COAL_BLOCK.get());

        // Cable blocker — directional panel
        cableBlockerPanel(BlockRegistry.CABLE_BLOCKER.get(), "cable_blocker");
        // Item model uses the panel model
        simpleBlockItem(BlockRegistry.CABLE_BLOCKER.get(),
                models().getExistingFile(modLoc("block/cable_blocker")));

        // Potted luxinias flower
        blockItem(BlockRegistry.POTTED_LUXINIAS_FLOWER);

        // Fluxia spitter — directional, simple variant model.
        ModelFile spitterModel = models().getExistingFile(modLoc("block/fluxia_spitter"));
        // directionalBlock rotates the one model to each of the six FACING values.
        directionalBlock(BlockRegistry.FLUXIA_SPITTER.get(), spitterModel);

        simpleBlock(BlockRegistry.FLUXITE.get());

        // The block uses the hand-made mana_pool model, and blockItem reuses that path as an
        // unchecked reference.
        simpleBlock(BlockRegistry.MANA_POOL.get(), models().getExistingFile(modLoc("block/mana_pool")));
        // Mana pool item uses the block model.
        blockItem(BlockRegistry.MANA_POOL);
        simpleBlock(BlockRegistry.FLUXIA_LAMP.get());

        // Flowers & plants
        pottedPlantBlock(BlockRegistry.LUXINIAS_FLOWER, BlockRegistry.POTTED_LUXINIAS_FLOWER);
        // plantModel writes only the block model; no item model is produced for this flower here.
        plantModel(BlockRegistry.SOLROSA_FLOWER);
        // Writes the standing and hanging lantern models from textures named willow_lantern and
        // willow_lantern_emissive.
        lanternBlock(BlockRegistry.WILLOW_LANTERN, "willow_lantern");
        // The sapling helper is reused here because it simply produces a cutout cross model.
        saplingBlock(BlockRegistry.AMETHYST_SUGAR_CANE);
        vineLikeBlock(BlockRegistry.WILLOW_VINE);
        // Handles the floor torch and the wall torch together so they share one texture pair.
        willowTorchWithWall(BlockRegistry.WILLOW_TORCH, BlockRegistry.WILLOW_TORCH_WALL, "willow_torch");
        simpleBlock(BlockRegistry.CONTROLLER.get());

        // The dynamo, font, gateway core and portal are grouped in this helper; see its comments.
        soulGatewayModels();
        alchemicalCauldronModels();

        // simpleBlockWithItem writes both the block state and an item model that points at the
        // same cube.
        simpleBlockWithItem(BlockRegistry.EMPYRITE_BLOCK.get(),
                models().cubeAll("empyrite_block", modLoc("block/empyrite_block")));

        // Bottom and top halves use separate textures; "cutout" lets gaps in the door texture show
        // through.
        doorBlockWithRenderType((DoorBlock) BlockRegistry.WILLOW_DOOR.get(),
                modLoc("block/willow_door_bottom"),
                modLoc("block/willow_door_top"), "cutout");
        // Passing true makes the trapdoor model orientable, so it rotates with the block's facing.
        trapdoorBlockWithRenderType((TrapDoorBlock) BlockRegistry.WILLOW_TRAPDOOR.get(),
                modLoc("block/willow_trapdoor"),
                true, "cutout");

        // Writes a dry and a moist model and picks one per MOISTURE value.
        farmlandBlock(BlockRegistry.AMETHYST_FARMLAND, "amethyst_farmland");

        // ===== Terminal network blocks =====
        sixWayTerminal(BlockRegistry.CABLE.get(), "cable_core",
                CableBlock.NORTH,
                CableBlock.SOUTH,
                CableBlock.WEST,
                CableBlock.EAST,
                CableBlock.UP,
                CableBlock.DOWN);
        // The cable item shows only the centre core, without arms.
        terminalItem(BlockRegistry.CABLE.get(), "cable_core");
        // Each I/O block passes its six side-connection flags and six matching external flags in
        // the same order, north, south, west, east, up, down; swapping two would put an arm on the
        // wrong side.
        sixWayIoWithExternal(BlockRegistry.IMPORTER.get(), "importer_core",
                ImporterBlock.NORTH,
                ImporterBlock.SOUTH,
                ImporterBlock.WEST,
                ImporterBlock.EAST,
                ImporterBlock.UP,
                ImporterBlock.DOWN,
                ImporterBlock.NORTH_EXT,
                ImporterBlock.SOUTH_EXT,
                ImporterBlock.WEST_EXT,
                ImporterBlock.EAST_EXT,
                ImporterBlock.UP_EXT,
                ImporterBlock.DOWN_EXT);
        terminalItem(BlockRegistry.IMPORTER.get(), "importer_core");
        sixWayIoWithExternal(BlockRegistry.EXPORTER.get(), "exporter_core",
                ExporterBlock.NORTH,
                ExporterBlock.SOUTH,
                ExporterBlock.WEST,
                ExporterBlock.EAST,
                ExporterBlock.UP,
                ExporterBlock.DOWN,
                ExporterBlock.NORTH_EXT,
                ExporterBlock.SOUTH_EXT,
                ExporterBlock.WEST_EXT,
                ExporterBlock.EAST_EXT,
                ExporterBlock.UP_EXT,
                ExporterBlock.DOWN_EXT);
        terminalItem(BlockRegistry.EXPORTER.get(), "exporter_core");
        sixWayIoWithExternal(BlockRegistry.STORAGE_BUS.get(), "storage_bus_core",
                StorageBusBlock.NORTH,
                StorageBusBlock.SOUTH,
                StorageBusBlock.WEST,
                StorageBusBlock.EAST,
                StorageBusBlock.UP,
                StorageBusBlock.DOWN,
                StorageBusBlock.NORTH_EXT,
                StorageBusBlock.SOUTH_EXT,
                StorageBusBlock.WEST_EXT,
                StorageBusBlock.EAST_EXT,
                StorageBusBlock.UP_EXT,
                StorageBusBlock.DOWN_EXT);
        terminalItem(BlockRegistry.STORAGE_BUS.get(), "storage_bus_core");

        // The fluid storage bus gets its own external-arm model through the "_fbus" suffix chosen
        // inside sixWayIoWithExternal.
        sixWayIoWithExternal(BlockRegistry.FLUID_STORAGE_BUS.get(), "fluid_storage_bus_core",
                FluidStorageBusBlock.NORTH,
                FluidStorageBusBlock.SOUTH,
                FluidStorageBusBlock.WEST,
                FluidStorageBusBlock.EAST,
                FluidStorageBusBlock.UP,
                FluidStorageBusBlock.DOWN,
                FluidStorageBusBlock.NORTH_EXT,
                FluidStorageBusBlock.SOUTH_EXT,
                FluidStorageBusBlock.WEST_EXT,
                FluidStorageBusBlock.EAST_EXT,
                FluidStorageBusBlock.UP_EXT,
                FluidStorageBusBlock.DOWN_EXT);
        terminalItem(BlockRegistry.FLUID_STORAGE_BUS.get(), "fluid_storage_bus_core");

        // The fluid exporter has no suffix case in sixWayIoWithExternal, so its external arms use
        // plain io_arm_valid.
        sixWayIoWithExternal(BlockRegistry.FLUID_EXPORTER.get(), "fluid_exporter_core",
                FluidExporterBlock.NORTH,
                FluidExporterBlock.SOUTH,
                FluidExporterBlock.WEST,
                FluidExporterBlock.EAST,
                FluidExporterBlock.UP,
                FluidExporterBlock.DOWN,
                FluidExporterBlock.NORTH_EXT,
                FluidExporterBlock.SOUTH_EXT,
                FluidExporterBlock.WEST_EXT,
                FluidExporterBlock.EAST_EXT,
                FluidExporterBlock.UP_EXT,
                FluidExporterBlock.DOWN_EXT);
        terminalItem(BlockRegistry.FLUID_EXPORTER.get(), "fluid_exporter_core");

        sixWayIoWithExternal(BlockRegistry.FLUID_IMPORTER.get(), "fluid_importer_core",
                FluidImporterBlock.NORTH,
                FluidImporterBlock.SOUTH,
                FluidImporterBlock.WEST,
                FluidImporterBlock.EAST,
                FluidImporterBlock.UP,
                FluidImporterBlock.DOWN,
                FluidImporterBlock.NORTH_EXT,
                FluidImporterBlock.SOUTH_EXT,
                FluidImporterBlock.WEST_EXT,
                FluidImporterBlock.EAST_EXT,
                FluidImporterBlock.UP_EXT,
                FluidImporterBlock.DOWN_EXT);
        terminalItem(BlockRegistry.FLUID_IMPORTER.get(), "fluid_importer_core");

        // The last three helpers write the fluid block, every rune block and the three bloom
        // plants.
        fluxiaFluidBlock();
        runeBlocks();
        functionalBlooms();
    }

    /**
     * Each bloom gets a cutout cross model for the block and a flat generated item sprite drawn
     * from the same block texture.
     */
    private void functionalBlooms() {
        for (var block : List.of(BlockRegistry.VERDANT_BLOOM, BlockRegistry.GATHERING_BLOOM, BlockRegistry.WARDING_BLOOM)) {
            // The registry path becomes both the model name and the texture name, so a bloom
            // registered as x needs the texture block/x.
            String name = BuiltInRegistries.BLOCK.getKey(block.get()).getPath();
            ModelFile cross = models().cross(name, modLoc("block/" + name)).renderType("cutout");
            // Every state of the bloom maps to the same cross model.
            getVariantBuilder(block.get()).forAllStates(s -> ConfiguredModel.builder().modelFile(cross).build());
            itemModels().withExistingParent(name, mcLoc("item/generated"))
                    .texture("layer0", modLoc("block/" + name));
        }
    }

    /**
     * Loads one hand-made model per rune type and uses it for both the block and its item.
     */
    private void runeBlocks() {
        for (RuneType type : RuneType.values()) {
            // Expects RUNES to hold an entry for every RuneType constant; a type with no entry
            // would make get return null here.
            Block block = BlockRegistry.RUNES.get(type).get();
            String name = type.itemName();
            // The "_rune" part is cut out of the item name, so an item name of x_rune selects the
            // model block/runeblock_x.
            ModelFile model = models().getExistingFile(modLoc("block/runeblock_" + name.replace("_rune", "")));
            simpleBlock(block, model);
            simpleBlockItem(block, model);
        }
    }

    /**
     * The fluid block's model has no parent and no elements, only a particle texture, so the
     * blockstate itself draws no geometry for it.
     */
    private void fluxiaFluidBlock() {
        ModelFile fluid = models().getBuilder("fluxia_fluid_block")
                .texture("particle", modLoc("block/fluxia_fluid_still"));
        getVariantBuilder(BlockRegistry.FLUXIA_FLUID_BLOCK.get())
                .forAllStates(state -> ConfiguredModel.builder().modelFile(fluid).build());
    }

    /**
     * Six-way block: a center core model (from {@code coreModelName}) plus
     * one io_arm piece per connected side.
     */
    private void sixWayTerminal(Block block, String coreModelName,
            net.minecraft.world.level.block.state.properties.BooleanProperty north,
            net.minecraft.world.level.block.state.properties.BooleanProperty south,
            net.minecraft.world.level.block.state.properties.BooleanProperty west,
            net.minecraft.world.level.block.state.properties.BooleanProperty east,
            net.minecraft.world.level.block.state.properties.BooleanProperty up,
            net.minecraft.world.level.block.state.properties.BooleanProperty down) {
        // The core model is looked up by name and must already exist in the resources.
        ModelFile core = models().getExistingFile(modLoc("block/" + coreModelName));
        // One arm model serves all six sides; the rotations below turn it to each side, with
        // rotation 0 standing for north.
        ModelFile arm = models().getExistingFile(modLoc("block/io_arm"));

        // In a multipart state every part whose conditions hold is drawn, so any mix of connected
        // sides shows the core plus one arm for each true flag.
        var builder = getMultipartBuilder(block);
        // Always render the center core.
        builder.part().modelFile(core).addModel().end();
        // One arm per connected side.
        builder.part().modelFile(arm).rotationY(0).addModel().condition(north, true).end();
        // South, west and east turn the arm 180, 270 and 90 degrees about Y; up and down below use
        // X rotations of 270 and 90 instead.
        builder.part().modelFile(arm).rotationY(180).addModel().condition(south, true).end();
        builder.part().modelFile(arm).rotationY(270).addModel().condition(west, true).end();
        builder.part().modelFile(arm).rotationY(90).addModel().condition(east, true).end();
        builder.part().modelFile(arm).rotationX(270).addModel().condition(up, true).end();
        builder.part().modelFile(arm).rotationX(90).addModel().condition(down, true).end();
    }

    /**
     * Six-way block with a center core and one arm per connected side. Arms
     * whose external flag is set use the io_arm_valid model, the others use
     * the plain io_arm model.
     */
    private void sixWayIoWithExternal(Block block, String coreModelName,
            net.minecraft.world.level.block.state.properties.BooleanProperty north,
            net.minecraft.world.level.block.state.properties.BooleanProperty south,
            net.minecraft.world.level.block.state.properties.BooleanProperty west,
            net.minecraft.world.level.block.state.properties.BooleanProperty east,
            net.minecraft.world.level.block.state.properties.BooleanProperty up,
            net.minecraft.world.level.block.state.properties.BooleanProperty down,
            net.minecraft.world.level.block.state.properties.BooleanProperty northExt,
            net.minecraft.world.level.block.state.properties.BooleanProperty southExt,
            net.minecraft.world.level.block.state.properties.BooleanProperty westExt,
            net.minecraft.world.level.block.state.properties.BooleanProperty eastExt,
            net.minecraft.world.level.block.state.properties.BooleanProperty upExt,
            net.minecraft.world.level.block.state.properties.BooleanProperty downExt) {
        // Same core-plus-arms layout as sixWayTerminal, but each connected side can show one of
        // two arm models.
        ModelFile core = models().getExistingFile(modLoc("block/" + coreModelName));
        ModelFile armCable = models().getExistingFile(modLoc("block/io_arm"));
        // Per-block external arm model, chosen by block.
        String ext = "";
        // The suffix is chosen by comparing against the registered block instances. The exporter
        // gets "_ext", the importer "_imp" and the fluid storage bus "_fbus". The storage bus,
        // fluid exporter and fluid importer keep the empty suffix and so use io_arm_valid itself.
        if (block == BlockRegistry.EXPORTER.get()) ext = "_ext";
        if (block == BlockRegistry.IMPORTER.get()) ext = "_imp";
        if (block == BlockRegistry.FLUID_STORAGE_BUS.get()) ext = "_fbus";
        // The chosen model file must exist, so adding a block to the checks above also means
        // adding its io_arm_valid<suffix> model.
        ModelFile armExternal = models().getExistingFile(modLoc("block/io_arm_valid" + ext));

        var builder = getMultipartBuilder(block);
        // The core part has no condition, so it is drawn in every state.
        builder.part().modelFile(core).addModel().end();

        // Each side gets two parts whose external conditions are opposite; multiple conditions on
        // one part must all hold. A connected side therefore draws exactly one arm, and an
        // unconnected side draws none whatever its external flag is.
        builder.part().modelFile(armExternal).rotationY(0).addModel().condition(north, true).condition(northExt, true).end();
        builder.part().modelFile(armCable).rotationY(0).addModel().condition(north, true).condition(northExt, false).end();
        builder.part().modelFile(armExternal).rotationY(180).addModel().condition(south, true).condition(southExt, true).end();
        builder.part().modelFile(armCable).rotationY(180).addModel().condition(south, true).condition(southExt, false).end();
        builder.part().modelFile(armExternal).rotationY(270).addModel().condition(west, true).condition(westExt, true).end();
        builder.part().modelFile(armCable).rotationY(270).addModel().condition(west, true).condition(westExt, false).end();
        builder.part().modelFile(armExternal).rotationY(90).addModel().condition(east, true).condition(eastExt, true).end();
        builder.part().modelFile(armCable).rotationY(90).addModel().condition(east, true).condition(eastExt, false).end();
        builder.part().modelFile(armExternal).rotationX(270).addModel().condition(up, true).condition(upExt, true).end();
        builder.part().modelFile(armCable).rotationX(270).addModel().condition(up, true).condition(upExt, false).end();
        builder.part().modelFile(armExternal).rotationX(90).addModel().condition(down, true).condition(downExt, true).end();
        builder.part().modelFile(armCable).rotationX(90).addModel().condition(down, true).condition(downExt, false).end();
    }

    /**
     * Thin panel model (16x16x1) with one texture on all faces, rotated per
     * horizontal FACING via getVariantBuilder.
     */
    private void cableBlockerPanel(Block block, String name) {
        // The panel is a single 16x16x1 slab that lies against the north face (z from 0 to 1) and
        // uses one texture on every face.
        BlockModelBuilder panel = models().getBuilder(name)
            .parent(models().getExistingFile(mcLoc("block/block")))
            .texture("panel", modLoc("block/" + name))
            .texture("particle", modLoc("block/" + name));
        panel.element().from(0, 0, 0).to(16, 16, 1)
            .allFaces((dir, face) -> face.texture("#panel"));

        // The panel is rotated around Y to follow the horizontal facing, so a south-facing blocker
        // gets 180 degrees and its panel ends up against the south face.
        getVariantBuilder(block).forAllStates(st -> {
            // The block must have HORIZONTAL_FACING; getValue on a state without that property
            // throws.
            Direction f = st.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
            // facing y rotation per Minecraft convention (north=0, east=90,
            // south=180, west=270).
            int y = switch (f) {
                case EAST -> 90;
                case SOUTH -> 180;
                case WEST -> 270;
                // The default branch covers NORTH, the orientation in which the panel is modelled.
                default -> 0;
            };
            return ConfiguredModel.builder()
                .modelFile(panel)
                .rotationY(y)
                .build();
        });
    }

    /**
     * Register an item model that points at the given core block model,
     * so the inventory shows the core shape.
     */
    private void terminalItem(Block block, String coreModelName) {
        // Unlike blockItem, this uses getExistingFile, so the core model must be present or
        // generation fails.
        simpleBlockItem(block, models().getExistingFile(modLoc("block/" + coreModelName)));
    }

    /**
     * Builds a single zero-thickness vine plane near the north face and places a rotated copy of
     * it for each true side property.
     */
    private void vineLikeBlock(DeferredBlock<? extends Block> reg) {
        Block block = reg.get();
        String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
        // blockTexture gives block/<registry path>, and the same texture fills both the particle
        // and vine slots.
        ResourceLocation tex = blockTexture(block);

        // Ambient occlusion is switched off for the model and for both faces so the thin plane is
        // not darkened like a solid block face.
        BlockModelBuilder vineModel = models().getBuilder(name)
            .parent(models().getExistingFile(mcLoc("block/block")))
            .texture("particle", tex)
            .texture("vine", tex)
            .ao(false)
            .renderType("minecraft:cutout");

        // Initial North state: a flat plane with front and back faces
        vineModel.element().from(0, 0, 0.8f).to(16, 16, 0.8f)
            .shade(false)
            .face(Direction.NORTH).uvs(16, 0, 0, 16).texture("#vine").tintindex(0).ao(false).end()
            .face(Direction.SOUTH).uvs(0, 0, 16, 16).texture("#vine").ao(false).tintindex(0).end();

        // The north part is unrotated; east, south and west turn the plane 90, 180 and 270 degrees
        // and up uses X 270, all with uvLock. The last part fires only when NORTH, EAST, SOUTH,
        // WEST and UP are all false, drawing the north plane so such a state still shows
        // something. DOWN has no part of its own.
        MultiPartBlockStateBuilder builder = getMultipartBuilder(block);
        
        // North (base)
        builder.part().modelFile(vineModel).addModel().condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.NORTH, true);

        // East (Rotate 90 deg)
        builder.part().modelFile(vineModel).uvLock(true).rotationY(90).addModel()
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.EAST, true);

        // South (Rotate 180 deg)
        builder.part().modelFile(vineModel).uvLock(true).rotationY(180).addModel()
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.SOUTH, true);

        // West (Rotate 270 deg)
        builder.part().modelFile(vineModel).uvLock(true).rotationY(270).addModel()
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.WEST, true);

        // Up (Rotate 270 for X axis)
        builder.part().modelFile(vineModel).uvLock(true).rotationX(270).addModel()
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.UP, true);

        // Failsafe if no faces are true
        builder.part().modelFile(vineModel).uvLock(true).addModel()
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.NORTH, false)
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.EAST, false)
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.SOUTH, false)
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.WEST, false)
            .condition(net.minecraft.world.level.block.state.properties.BlockStateProperties.UP, false);
    }

    /**
     * Like vineLikeBlock, this builds one thin face model and adds a rotated part for each true
     * face property, here including DOWN, and then also writes an item model.
     */
    private void multifaceBlock(DeferredBlock<? extends Block> reg) {
        Block block = reg.get();
        String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
        ResourceLocation tex = blockTexture(block);

        // The element is 0.01 thick against z=0 and has only its south face textured, so it is
        // visible from one side only.
        BlockModelBuilder faceModel = models().getBuilder(name)
            .parent(models().getExistingFile(mcLoc("block/block")))
            .texture("texture", tex)
            .texture("particle", tex)
            .renderType("minecraft:cutout");

        // Base thin face element
        faceModel.element().from(0, 0, 0).to(16, 16, 0.01f)
            .face(Direction.SOUTH).uvs(0, 0, 16, 16).texture("#texture").end();

        // Each call below adds one part keyed to one face property, with its Y and X rotations.
        MultiPartBlockStateBuilder builder = getMultipartBuilder(block);

        // One rotated part per face property.
        addMultifacePart(builder, net.minecraft.world.level.block.state.properties.BlockStateProperties.NORTH, faceModel, 180, 0);
        addMultifacePart(builder, net.minecraft.world.level.block.state.properties.BlockStateProperties.SOUTH, faceModel, 0, 0);
        addMultifacePart(builder, net.minecraft.world.level.block.state.properties.BlockStateProperties.EAST, faceModel, 90, 0);
        addMultifacePart(builder, net.minecraft.world.level.block.state.properties.BlockStateProperties.WEST, faceModel, 270, 0);
        addMultifacePart(builder, net.minecraft.world.level.block.state.properties.BlockStateProperties.UP, faceModel, 0, 270);
        addMultifacePart(builder, net.minecraft.world.level.block.state.properties.BlockStateProperties.DOWN, faceModel, 0, 90);

        // The item model reuses the single unrotated face model.
        simpleBlockItem(block, faceModel);
    }

    /**
     * Adds one uvLocked part to the multipart that is drawn only when the given property is true.
     */
    private void addMultifacePart(MultiPartBlockStateBuilder builder, net.minecraft.world.level.block.state.properties.BooleanProperty property, 
                                 ModelFile model, int yRot, int xRot) {
        var part = builder.part().modelFile(model).uvLock(true);
        // A rotation of 0 is not set at all, so SOUTH, with (0, 0), gets neither rotation call.
        if (yRot != 0) part.rotationY(yRot);
        if (xRot != 0) part.rotationX(xRot);
        part.addModel().condition(property, true);
    }

    /**
     * Builds a standing and a hanging lantern from vanilla templates and picks between them by the
     * HANGING property; the item uses the standing one.
     */
    private void lanternBlock(DeferredBlock<? extends Block> reg, String texBase) {
        Block block = reg.get();
        ResourceLocation tex = modLoc("block/" + texBase);
        // The texture names follow from texBase: "willow_lantern" gives block/willow_lantern and
        // block/willow_lantern_emissive.
        ResourceLocation emissive = modLoc("block/" + texBase + "_emissive");

        ModelFile lanternModel = models().withExistingParent(texBase, mcLoc("block/template_lantern"))
                .texture("lantern", tex)
                .texture("emissive", emissive)
                .renderType("minecraft:cutout");

        ModelFile lanternHanging = models().withExistingParent(texBase + "_hanging", mcLoc("block/template_hanging_lantern"))
                .texture("lantern", tex)
                .texture("emissive", emissive)
                .renderType("minecraft:cutout");

        getVariantBuilder(block).forAllStates(state -> {
            // The block must have LanternBlock.HANGING, or getValue throws.
            boolean hanging = state.getValue(net.minecraft.world.level.block.LanternBlock.HANGING);
            return ConfiguredModel.builder()
                .modelFile(hanging ? lanternHanging : lanternModel)
                .build();
        });

        // The inventory shows the standing lantern model.
        simpleBlockItem(block, lanternModel);
    }

    /**
     * Writes a cutout cross model named after the plant's registry path and binds every state to
     * it; no item model is written.
     */
    private void plantModel(DeferredBlock<? extends Block> plant) {
        Block plantBlock = plant.get();
        String plantName = BuiltInRegistries.BLOCK.getKey(plantBlock).getPath();
        BlockModelBuilder plantModel = models().cross(plantName, blockTexture(plantBlock)).renderType("cutout");
        simpleBlock(plantBlock, plantModel);
    }

    /**
     * The loose flower and its potted form share one texture. The flower gets a cross model, and
     * the pot uses vanilla flower_pot_cross with that texture in its plant slot.
     */
    private void pottedPlantBlock(DeferredBlock<? extends Block> plant, DeferredBlock<? extends Block> potted) {
        Block plantBlock = plant.get();
        Block pottedBlock = potted.get();
        String plantName = BuiltInRegistries.BLOCK.getKey(plantBlock).getPath();
        String pottedName = BuiltInRegistries.BLOCK.getKey(pottedBlock).getPath();

        // cross names the model after the flower's registry path and uses blockTexture for the
        // crossed planes.
        BlockModelBuilder plantModel = models().cross(plantName, blockTexture(plantBlock)).renderType("cutout");
        simpleBlock(plantBlock, plantModel);

        // The potted model is named after the potted block, so the two blocks write separate model
        // files.
        BlockModelBuilder pottedModel = models().withExistingParent(pottedName, mcLoc("block/flower_pot_cross"))
                .texture("plant", blockTexture(plantBlock))
                .renderType("cutout");
        simpleBlock(pottedBlock, pottedModel);
    }

    /**
     * Writes a floor torch and a wall torch model from vanilla templates with a shared texture
     * pair; only the wall torch is rotated.
     */
    private void willowTorchWithWall(DeferredBlock<? extends Block> torch, DeferredBlock<? extends Block> wallTorch, String baseName) {
        Block torchBlock = torch.get();
        Block wallBlock = wallTorch.get();
        ResourceLocation tex = modLoc("block/" + baseName);
        ResourceLocation emissive = modLoc("block/" + baseName + "_emissive");

        ModelFile torchModel = models().withExistingParent(baseName, mcLoc("block/template_torch"))
                .texture("torch", tex)
                .texture("emissive", emissive)
                .renderType("minecraft:cutout");
        ModelFile wallTorchModel = models().withExistingParent(baseName + "_wall", mcLoc("block/template_torch_wall"))
                .texture("torch", tex)
                .texture("emissive", emissive)
                .renderType("minecraft:cutout");

        // The floor torch has a single look, so every state uses the same model.
        getVariantBuilder(torchBlock).forAllStates(state -> ConfiguredModel.builder().modelFile(torchModel).build());
        getVariantBuilder(wallBlock).forAllStates(state -> {
            // Wall-torch rotation follows the vanilla convention in which east is unrotated: EAST
            // 0, SOUTH 90, WEST 180, and NORTH falls to the default of 270.
            Direction facing = state.getValue(net.minecraft.world.level.block.WallTorchBlock.FACING);
            int yRot = switch (facing) {
                case EAST -> 0;
                case SOUTH -> 90;
                case WEST -> 180;
                default -> 270;
            };
            return ConfiguredModel.builder().modelFile(wallTorchModel).rotationY(yRot).build();
        });

        // The item shows the floor torch model.
        simpleBlockItem(torchBlock, torchModel);
    }

    /**
     * Writes a cutout cross model named and textured after the block's registry path; no item
     * model is written, so callers that want one add it separately.
     */
    private void saplingBlock(DeferredBlock<Block> blockRegistryObject) {
        simpleBlock(blockRegistryObject.get(),
                models()
                        .cross(BuiltInRegistries.BLOCK.getKey(blockRegistryObject.get()).getPath(),
                                blockTexture(blockRegistryObject.get())).renderType("cutout"));
    }

    /**
     * Leaves use vanilla block/leaves as parent with the block's own texture in its "all" slot.
     * simpleBlockWithItem also writes the item model, and cutout lets the gaps in the leaves show
     * through.
     */
    private void leavesBlock(DeferredBlock<Block> blockRegistryObject) {
        simpleBlockWithItem(blockRegistryObject.get(),
                models().singleTexture(BuiltInRegistries.BLOCK.getKey(blockRegistryObject.get()).getPath(),
                        ResourceLocation.parse("minecraft:block/leaves"), "all", blockTexture(blockRegistryObject.get())).renderType("cutout"));
    }

    /**
     * UncheckedModelFile skips the existence check, so the item can point at a model this provider
     * writes in the same run. A misspelt or missing path is not caught here. A block with id path
     * willow_slab gets wispwillow:block/willow_slab.
     */
    private void blockItem(DeferredBlock<?> deferredBlock) {
        simpleBlockItem(deferredBlock.get(), new ModelFile.UncheckedModelFile("wispwillow:block/" + deferredBlock.getId().getPath()));
    }

    /**
     * Same as above with a suffix added to the path, so WILLOW_TRAPDOOR with "_bottom" gives
     * wispwillow:block/willow_trapdoor_bottom.
     */
    private void blockItem(DeferredBlock<?> deferredBlock, String appendix) {
        simpleBlockItem(deferredBlock.get(), new ModelFile.UncheckedModelFile("wispwillow:block/" + deferredBlock.getId().getPath() + appendix));
    }

    /**
     * Custom farmland model — 15/16 of a block tall, matching vanilla.
     * Two variants by MOISTURE: dry when moisture is 0, moist otherwise.
     */
    private void farmlandBlock(DeferredBlock<? extends Block> reg, String textureBaseName) {
        // Three textures come from the mod namespace: top, moist top and side. The bottom reuses
        // vanilla dirt.
        Block block = reg.get();
        ResourceLocation topDry = modLoc("block/" + textureBaseName);
        ResourceLocation topMoist = modLoc("block/" + textureBaseName + "_moist");
        ResourceLocation sideTex = modLoc("block/" + textureBaseName + "_side");
        // withDefaultNamespace puts this under minecraft, so the bottom uses the vanilla dirt
        // texture rather than a mod copy.
        ResourceLocation dirtTex = net.minecraft.resources.ResourceLocation.withDefaultNamespace("block/dirt");

        // With the block registered as amethyst_farmland, these write models named
        // amethyst_farmland and amethyst_farmland_moist; the two differ only in their top texture.
        BlockModelBuilder dryModel = farmlandModel(block, "", topDry, sideTex, dirtTex);
        BlockModelBuilder moistModel = farmlandModel(block, "_moist", topMoist, sideTex, dirtTex);

        getVariantBuilder(block).forAllStates(state -> {
            // MOISTURE ranges over 0 to 7; only 0 picks the dry model, and 1 through 7 all show
            // the moist one.
            int moisture = state.getValue(net.minecraft.world.level.block.FarmBlock.MOISTURE);
            net.neoforged.neoforge.client.model.generators.ModelFile chosen = moisture == 0 ? dryModel : moistModel;
            return ConfiguredModel.builder().modelFile(chosen).build();
        });

        // The inventory shows the moist variant.
        simpleBlockItem(block, moistModel);
    }

    /**
     * Build a farmland-shaped cube ({@code 16}x{@code 15}x{@code 16}) with
     * top, dirt (bottom) and side textures.
     */
    private BlockModelBuilder farmlandModel(Block block, String suffix,
                                             ResourceLocation topTex, ResourceLocation sideTex, ResourceLocation dirtTex) {
        // The empty suffix gives the plain registry path, and "_moist" gives the second model
        // name.
        String baseName = BuiltInRegistries.BLOCK.getKey(block).getPath() + suffix;
        // The sides sample UV rows 1 to 16, which is 15 pixels for a 15-pixel-tall element, so the
        // side texture is cut rather than squashed and its top row is left out.
        return models().getBuilder(baseName)
                .parent(models().getExistingFile(mcLoc("block/block")))
                .texture("particle", sideTex)
                .texture("top", topTex)
                .texture("side", sideTex)
                .texture("dirt", dirtTex)
                .element().from(0, 0, 0).to(16, 15, 16)
                .face(Direction.UP).uvs(0, 0, 16, 16).texture("#top").end()
                .face(Direction.DOWN).uvs(0, 0, 16, 16).texture("#dirt").end()
                .face(Direction.NORTH).uvs(0, 1, 16, 16).texture("#side").end()
                .face(Direction.SOUTH).uvs(0, 1, 16, 16).texture("#side").end()
                .face(Direction.WEST).uvs(0, 1, 16, 16).texture("#side").end()
                .face(Direction.EAST).uvs(0, 1, 16, 16).texture("#side").end()
                .end();
    }

    /**
     * Writes models for the dynamo, astral font, gateway core and gateway portal; each block
     * except the portal also gets an item model.
     */
    private void soulGatewayModels() {
        // Fluxia Dynamo — lit and unlit variants.
        ModelFile dynamoOff = models().cubeAll("fluxia_dynamo",
            modLoc("block/fluxia_dynamo"));
        ModelFile dynamoOn = models().cubeAll("fluxia_dynamo_lit",
            modLoc("block/fluxia_dynamo_lit"));
        // The LIT property picks the lit or unlit cube.
        getVariantBuilder(BlockRegistry.FLUXIA_DYNAMO.get())
            .forAllStates(state -> ConfiguredModel.builder()
                .modelFile(state.getValue(FluxiaDynamoBlock.LIT) ? dynamoOn : dynamoOff)
                .build());
        // The item shows the unlit dynamo.
        simpleBlockItem(BlockRegistry.FLUXIA_DYNAMO.get(), dynamoOff);

        // Astral Font — static cube.
        ModelFile font = models().cubeAll("astral_font",
            modLoc("block/astral_font"));
        // The font is one static cube used for both the block and its item.
        simpleBlock(BlockRegistry.ASTRAL_FONT.get(), font);
        simpleBlockItem(BlockRegistry.ASTRAL_FONT.get(), font);

        // Gateway Core — closed/open cube models, rotated by facing.
        ModelFile coreOff = models().cubeAll("gateway_core",
            modLoc("block/gateway_core"));
        // Open and closed cores share geometry and differ only in texture.
        ModelFile coreOn = models().cubeAll("gateway_core_open",
            modLoc("block/gateway_core_open"));
        getVariantBuilder(BlockRegistry.GATEWAY_CORE.get()).forAllStates(state -> {
            // Direction.toYRot gives SOUTH 0, WEST 90, NORTH 180 and EAST 270. Adding 180 modulo
            // 360 turns these into the blockstate convention of NORTH 0, EAST 90, SOUTH 180 and
            // WEST 270; for example NORTH becomes (180 + 180) % 360 = 0.
            int rot = (int) state.getValue(GatewayCoreBlock.FACING).toYRot();
            return ConfiguredModel.builder()
                .modelFile(state.getValue(GatewayCoreBlock.OPEN) ? coreOn : coreOff)
                .rotationY((rot + 180) % 360)
                .build();
        });
        // The item shows the closed core with no rotation.
        simpleBlockItem(BlockRegistry.GATEWAY_CORE.get(), coreOff);

        // Gateway Portal — uses the empty air model.
        gatewayPortalModels();
    }

    /**
     * Alchemical cauldron — two variants: unformed and formed, chosen by
     * the FORMED property.
     */
    private void alchemicalCauldronModels() {
        // The unformed and formed models share the cauldron geometry and differ only in their side
        // and top textures; bottom and inner textures are common to both.
        ModelFile unformed = cauldronModel("alchemical_cauldron",
            "alchemical_cauldron_side",
            "alchemical_cauldron_top");
        ModelFile formed = cauldronModel("alchemical_cauldron_formed",
            "alchemical_cauldron_side_formed",
            "alchemical_cauldron_top_formed");

        // The FORMED property picks which of the two models a state uses.
        getVariantBuilder(BlockRegistry.ALCHEMICAL_CAULDRON.get()).forAllStates(state ->
            ConfiguredModel.builder()
                .modelFile(state.getValue(AlchemicalCauldronBlock.FORMED)
                    ? formed : unformed)
                .build());
        // The item shows the unformed cauldron.
        simpleBlockItem(BlockRegistry.ALCHEMICAL_CAULDRON.get(), unformed);
    }

    /** Helper — builds one cauldron geometry from its side and top textures. */
    private ModelFile cauldronModel(String name, String sideTexture, String topTexture) {
        // A bottom plate plus four walls, open on top.
        return models().withExistingParent(name, mcLoc("block/block"))
            .renderType("cutout")
            .texture("particle", modLoc("block/" + sideTexture))
            .texture("side", modLoc("block/" + sideTexture))
            .texture("top", modLoc("block/" + topTexture))
            .texture("bottom", modLoc("block/alchemical_cauldron_bottom"))
            .texture("inner", modLoc("block/alchemical_cauldron_inner"))
            // Bottom plate from y=0 to y=3; its top face uses the inner texture.
            .element().from(0, 0, 0).to(16, 3, 16)
                .allFaces((dir, f) -> f.texture(dir == Direction.UP ? "#inner" : "#bottom"))
            .end()
            // Four walls from y=3 to the top.
            .element().from(0, 3, 0).to(2, 16, 16).allFaces((dir, f) -> f.texture(dir == Direction.UP ? "#top" : "#side")).end()
            .element().from(14, 3, 0).to(16, 16, 16).allFaces((dir, f) -> f.texture(dir == Direction.UP ? "#top" : "#side")).end()
            .element().from(2, 3, 0).to(14, 16, 2).allFaces((dir, f) -> f.texture(dir == Direction.UP ? "#top" : "#side")).end()
            .element().from(2, 3, 14).to(14, 16, 16).allFaces((dir, f) -> f.texture(dir == Direction.UP ? "#top" : "#side")).end();
    }

    /**
     * Binds every portal state to vanilla block/air, an empty model, so the blockstate draws no
     * geometry for the portal.
     */
    private void gatewayPortalModels() {
        // getExistingFile on a minecraft: location is checked against the vanilla resources
        // available to the existing-file helper.
        ModelFile empty = models().getExistingFile(mcLoc("block/air"));
        getVariantBuilder(BlockRegistry.GATEWAY_PORTAL.get())
            .forAllStates(state -> ConfiguredModel.builder().modelFile(empty).build());
    }
}
