package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.blocks.RuneType;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * The block models WWBlockStateProvider takes as given: the ones it names with getExistingFile and
 * the unchecked item parents no provider writes. WWDataGen adds this provider first, so every model
 * here counts as existing when the block states are built.
 */
public class BlockModelGenerator extends BlockModelProvider {
    public BlockModelGenerator(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "wispwillow", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Terminals and drives: horizontalBlock rotates these by facing, so the front is north.
        for (String name : new String[]{"amethyst_terminal", "crafting_terminal", "fluid_terminal", "disk_drive", "fluid_disk_drive"}) {
            withExistingParent(name, mcLoc("block/orientable"))
                    .texture("front", modLoc("block/" + name + "_front"))
                    .texture("side", modLoc("block/" + name + "_side"))
                    .texture("top", modLoc("block/" + name + "_top"));
        }

        // directionalBlock turns the model's top towards the spitter's facing.
        withExistingParent("fluxia_spitter", mcLoc("block/orientable_vertical"))
                .texture("front", modLoc("block/fluxia_spitter_front"))
                .texture("side", modLoc("block/fluxia_spitter_side"));

        // Named like WWBlockStateProvider.runeBlocks names them: "_rune" dropped from the item name.
        for (RuneType type : RuneType.values()) {
            String name = "runeblock_" + type.itemName().replace("_rune", "");
            cubeAll(name, modLoc("block/" + name));
        }

        // Network cores: the cable core is 6 pixels wide, the device cores 8, all centred.
        core("cable_core", 5, 11);
        for (String name : new String[]{"importer_core", "exporter_core", "storage_bus_core",
                "fluid_storage_bus_core", "fluid_exporter_core", "fluid_importer_core"}) {
            core(name, 4, 12);
        }

        // Arms point north from the core to the block edge; the block states rotate them to each
        // side. The valid arms end in a plate against the connected inventory, one per suffix
        // WWBlockStateProvider.sixWayIoWithExternal picks.
        arm("io_arm", false);
        for (String suffix : new String[]{"", "_ext", "_imp", "_fbus"}) {
            arm("io_arm_valid" + suffix, true);
        }

        // Item parents named unchecked by WWBlockStateProvider.blockItem.
        altar();
        manaPool();
    }

    private void core(String name, float min, float max) {
        getBuilder(name)
                .parent(getExistingFile(mcLoc("block/block")))
                .texture("core", modLoc("block/" + name))
                .texture("particle", modLoc("block/" + name))
                .element().from(min, min, min).to(max, max, max)
                .allFaces((dir, face) -> face.texture("#core"))
                .end();
    }

    private void arm(String name, boolean plate) {
        BlockModelBuilder model = getBuilder(name)
                .parent(getExistingFile(mcLoc("block/block")))
                .texture("arm", modLoc("block/" + name))
                .texture("particle", modLoc("block/" + name))
                .element().from(6, 6, 0).to(10, 10, 5)
                // No south face: that end sits inside the core.
                .face(Direction.NORTH).texture("#arm").end()
                .face(Direction.EAST).texture("#arm").end()
                .face(Direction.WEST).texture("#arm").end()
                .face(Direction.UP).texture("#arm").end()
                .face(Direction.DOWN).texture("#arm").end()
                .end();
        if (plate) {
            model.element().from(3, 3, 0).to(13, 13, 2)
                    .allFaces((dir, face) -> face.texture("#arm"))
                    .end();
        }
    }

    private void altar() {
        // A wide base, a narrower column and a top slab the item is placed on.
        getBuilder("altar")
                .parent(getExistingFile(mcLoc("block/block")))
                .texture("side", modLoc("block/altar_side"))
                .texture("top", modLoc("block/altar_top"))
                .texture("particle", modLoc("block/altar_side"))
                .element().from(1, 0, 1).to(15, 3, 15)
                .allFaces((dir, face) -> face.texture(dir.getAxis() == Direction.Axis.Y ? "#top" : "#side")).end()
                .element().from(4, 3, 4).to(12, 11, 12)
                .allFaces((dir, face) -> face.texture("#side")).end()
                .element().from(2, 11, 2).to(14, 14, 14)
                .allFaces((dir, face) -> face.texture(dir.getAxis() == Direction.Axis.Y ? "#top" : "#side")).end();
    }

    private void manaPool() {
        // A shallow basin: a floor and four walls 6 pixels high; the pool's renderer draws the
        // liquid inside.
        getBuilder("mana_pool")
                .parent(getExistingFile(mcLoc("block/block")))
                .renderType("cutout")
                .texture("side", modLoc("block/mana_pool_side"))
                .texture("inner", modLoc("block/mana_pool_inner"))
                .texture("particle", modLoc("block/mana_pool_side"))
                .element().from(0, 0, 0).to(16, 1, 16)
                .allFaces((dir, face) -> face.texture(dir == Direction.UP ? "#inner" : "#side")).end()
                .element().from(0, 1, 0).to(1, 6, 16).allFaces((dir, face) -> face.texture("#side")).end()
                .element().from(15, 1, 0).to(16, 6, 16).allFaces((dir, face) -> face.texture("#side")).end()
                .element().from(1, 1, 0).to(15, 6, 1).allFaces((dir, face) -> face.texture("#side")).end()
                .element().from(1, 1, 15).to(15, 6, 16).allFaces((dir, face) -> face.texture("#side")).end();
    }
}
