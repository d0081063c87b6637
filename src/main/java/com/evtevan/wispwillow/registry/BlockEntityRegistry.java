/*
 * Registers the mod's block entity types in one deferred register under the "wispwillow"
 * namespace, pairing each entity constructor with the one block it belongs to. Every factory calls
 * get() on a BlockRegistry holder, so that block must already be registered when these types are
 * built. Some fields are typed as plain Supplier and others as DeferredHolder, but all come from
 * the same register call and are read with get(). Nothing is created until register attaches the
 * set to the mod event bus.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.ManaPoolBlockEntity;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.blocks.fluxia.AstralFontEntity;
import com.evtevan.wispwillow.blocks.fluxia.BloomEntities;
import com.evtevan.wispwillow.blocks.fluxia.ChunkLoaderBlockEntity;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaDynamoEntity;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaSpitterBlockEntity;
import com.evtevan.wispwillow.blocks.fluxia.FunctionalBloomEntity;
import com.evtevan.wispwillow.blocks.fluxia.GatewayCoreBlockEntity;
import com.evtevan.wispwillow.blocks.fluxia.GatewayPortalBlockEntity;
import com.evtevan.wispwillow.blocks.fluxia.LuxiniasFlowerEntity;
import com.evtevan.wispwillow.blocks.fluxia.SolrosaFlowerEntity;
import com.evtevan.wispwillow.blocks.terminal.StorageBusBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.CableBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.DiskDriveBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.ExporterBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidDriveBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidExporterBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidImporterBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidStorageBusBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.ImporterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BlockEntityRegistry {
    /**
     * The string given to each register call below becomes the id path, for example
     * wispwillow:altar. Saved block entity data refers to these ids, so changing one breaks
     * loading of entities already stored in worlds.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "wispwillow");

    /**
     * Builder.of takes the constructor reference and the valid blocks; build(null) supplies no
     * data-fixer type.
     */
    public static final Supplier<BlockEntityType<AltarBlockEntity>> ALTAR =
            BLOCK_ENTITIES.register("altar", () ->
                    BlockEntityType.Builder.of(AltarBlockEntity::new, BlockRegistry.ALTAR.get())
                            .build(null));

    /**
     * Each type lists exactly one valid block, so another block that should host the same entity
     * has to be added as a further argument to Builder.of.
     */
    public static final Supplier<BlockEntityType<FluxiaSpitterBlockEntity>> FLUXIA_SPITTER =
            BLOCK_ENTITIES.register("fluxia_spitter", () ->
                    BlockEntityType.Builder.of(FluxiaSpitterBlockEntity::new, BlockRegistry.FLUXIA_SPITTER.get())
                            .build(null));

    /**
     * The field name has a _BE suffix while the id is plain chunk_loader; code uses the field and
     * saves use the id.
     */
    public static final Supplier<BlockEntityType<ChunkLoaderBlockEntity>> CHUNK_LOADER_BE =
            BLOCK_ENTITIES.register("chunk_loader", () ->
                    BlockEntityType.Builder.of(ChunkLoaderBlockEntity::new, BlockRegistry.CHUNK_LOADER.get())
                            .build(null));

    /**
     * Item and fluid storage buses are separate types, each bound to its own block, so neither
     * entity is valid on the other's block.
     */
    public static final Supplier<BlockEntityType<StorageBusBlockEntity>> STORAGE_BUS_BE =
            BLOCK_ENTITIES.register("storage_bus", () ->
                    BlockEntityType.Builder.of(StorageBusBlockEntity::new, BlockRegistry.STORAGE_BUS.get())
                            .build(null));

    public static final Supplier<BlockEntityType<FluidStorageBusBlockEntity>> FLUID_STORAGE_BUS_BE =
            BLOCK_ENTITIES.register("fluid_storage_bus", () ->
                    BlockEntityType.Builder.of(FluidStorageBusBlockEntity::new, BlockRegistry.FLUID_STORAGE_BUS.get())
                            .build(null));

    public static final Supplier<BlockEntityType<CableBlockEntity>> CABLE_BE =
            BLOCK_ENTITIES.register("cable", () ->
                    BlockEntityType.Builder.of(CableBlockEntity::new, BlockRegistry.CABLE.get())
                            .build(null));

    /**
     * The two flowers below each get their own type and id, even though both entity classes come
     * from the same package.
     */
    public static final Supplier<BlockEntityType<LuxiniasFlowerEntity>> LUXINIAS_FLOWER =
            BLOCK_ENTITIES.register("luxinias_flower", () ->
                    BlockEntityType.Builder.of(LuxiniasFlowerEntity::new, BlockRegistry.LUXINIAS_FLOWER.get())
                            .build(null));

    public static final Supplier<BlockEntityType<SolrosaFlowerEntity>> SOLROSA_FLOWER =
            BLOCK_ENTITIES.register("solrosa_flower", () ->
                    BlockEntityType.Builder.of(SolrosaFlowerEntity::new, BlockRegistry.SOLROSA_FLOWER.get())
                            .build(null));

    /**
     * The BlockRegistry.MANA_POOL holder is resolved inside the lambda, not when this class loads.
     */
    public static final Supplier<BlockEntityType<ManaPoolBlockEntity>> MANA_POOL =
            BLOCK_ENTITIES.register("mana_pool", () ->
                    BlockEntityType.Builder.of(ManaPoolBlockEntity::new, BlockRegistry.MANA_POOL.get())
                            .build(null));

    /**
     * DeferredHolder fields also expose the registry id. The id disk_drive differs from the block
     * field name DRIVE, and the link between them is the block holder passed to Builder.of, not
     * the name.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DiskDriveBlockEntity>> DRIVE_BE =
            BLOCK_ENTITIES.register(
                    "disk_drive",
                    () -> BlockEntityType.Builder.of(
                            DiskDriveBlockEntity::new,
                            BlockRegistry.DRIVE.get()
                    ).build(null)
            );

    /**
     * fluid_disk_drive pairs with its own FLUID_DRIVE block, apart from the item drive above.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidDriveBlockEntity>> FLUID_DRIVE_BE =
            BLOCK_ENTITIES.register(
                    "fluid_disk_drive",
                    () -> BlockEntityType.Builder.of(
                            FluidDriveBlockEntity::new,
                            BlockRegistry.FLUID_DRIVE.get()
                    ).build(null)
            );

    /**
     * Exporter and importer, item and fluid, are four separate types, each needing its own block
     * to be registered first.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ExporterBlockEntity>> EXPORTER_BE =
            BLOCK_ENTITIES.register(
                    "exporter",
                    () -> BlockEntityType.Builder.of(
                            ExporterBlockEntity::new,
                            BlockRegistry.EXPORTER.get()
                    ).build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ImporterBlockEntity>> IMPORTER_BE =
            BLOCK_ENTITIES.register(
                    "importer",
                    () -> BlockEntityType.Builder.of(
                            ImporterBlockEntity::new,
                            BlockRegistry.IMPORTER.get()
                    ).build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidExporterBlockEntity>> FLUID_EXPORTER_BE =
            BLOCK_ENTITIES.register(
                    "fluid_exporter",
                    () -> BlockEntityType.Builder.of(
                            FluidExporterBlockEntity::new,
                            BlockRegistry.FLUID_EXPORTER.get()
                    ).build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidImporterBlockEntity>> FLUID_IMPORTER_BE =
            BLOCK_ENTITIES.register(
                    "fluid_importer",
                    () -> BlockEntityType.Builder.of(
                            FluidImporterBlockEntity::new,
                            BlockRegistry.FLUID_IMPORTER.get()
                    ).build(null)
            );

    /**
     * The controller is registered the same way, with CONTROLLER as its only valid block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControllerBlockEntity>> CONTROLLER_BE =
            BLOCK_ENTITIES.register(
                    "controller",
                    () -> BlockEntityType.Builder.of(
                            ControllerBlockEntity::new,
                            BlockRegistry.CONTROLLER.get()
                    ).build(null)
            );

    /**
     * The explicit <FunctionalBloomEntity> type witness makes the builder return
     * BlockEntityType<FunctionalBloomEntity> while the factory builds the Verdant subclass.
     * Because of this, the three bloom fields share one declared type, yet each still creates its
     * own class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FunctionalBloomEntity>> VERDANT_BLOOM =
            BLOCK_ENTITIES.register("verdant_bloom", () ->
                    BlockEntityType.Builder.<FunctionalBloomEntity>of(BloomEntities.Verdant::new, BlockRegistry.VERDANT_BLOOM.get())
                            .build(null));

    /**
     * This has the same declared type as the verdant bloom; only the constructor and the block
     * differ.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FunctionalBloomEntity>> GATHERING_BLOOM =
            BLOCK_ENTITIES.register("gathering_bloom", () ->
                    BlockEntityType.Builder.<FunctionalBloomEntity>of(BloomEntities.Gathering::new, BlockRegistry.GATHERING_BLOOM.get())
                            .build(null));

    /**
     * The warding bloom follows the same pattern, so code holding any bloom type sees
     * FunctionalBloomEntity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FunctionalBloomEntity>> WARDING_BLOOM =
            BLOCK_ENTITIES.register("warding_bloom", () ->
                    BlockEntityType.Builder.<FunctionalBloomEntity>of(BloomEntities.Warding::new, BlockRegistry.WARDING_BLOOM.get())
                            .build(null));

    /**
     * The factory references FluxiaDynamoEntity::new, whose constructor must match the (pos,
     * state) form Builder.of expects.
     */
    public static final Supplier<BlockEntityType<FluxiaDynamoEntity>> FLUXIA_DYNAMO =
            BLOCK_ENTITIES.register("fluxia_dynamo", () ->
                    BlockEntityType.Builder.of(FluxiaDynamoEntity::new, BlockRegistry.FLUXIA_DYNAMO.get())
                            .build(null));

    public static final Supplier<BlockEntityType<AstralFontEntity>> ASTRAL_FONT =
            BLOCK_ENTITIES.register("astral_font", () ->
                    BlockEntityType.Builder.of(AstralFontEntity::new, BlockRegistry.ASTRAL_FONT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<AlchemicalCauldronBlockEntity>> ALCHEMICAL_CAULDRON =
            BLOCK_ENTITIES.register("alchemical_cauldron", () ->
                    BlockEntityType.Builder.of(AlchemicalCauldronBlockEntity::new, BlockRegistry.ALCHEMICAL_CAULDRON.get())
                            .build(null));

    /**
     * The gateway core and portal are separate types bound to separate blocks, so each needs its
     * own block holder registered first.
     */
    public static final Supplier<BlockEntityType<GatewayCoreBlockEntity>> GATEWAY_CORE =
            BLOCK_ENTITIES.register("gateway_core", () ->
                    BlockEntityType.Builder.of(GatewayCoreBlockEntity::new, BlockRegistry.GATEWAY_CORE.get())
                            .build(null));

    public static final Supplier<BlockEntityType<GatewayPortalBlockEntity>> GATEWAY_PORTAL =
            BLOCK_ENTITIES.register("gateway_portal", () ->
                    BlockEntityType.Builder.of(GatewayPortalBlockEntity::new, BlockRegistry.GATEWAY_PORTAL.get())
                            .build(null));

    public static void register(IEventBus bus) {
        // Call this with the mod event bus while the mod is constructed; until then every supplier
        // above has no value to return.
        BLOCK_ENTITIES.register(bus);
    }
}
