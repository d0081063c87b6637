// Stand-in for the host's net.neoforged.neoforge.client.model.generators.BlockStateProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Writes assets/<ns>/blockstates/<block>.json for every block given a state, plus the block and item models
 * built through models() and itemModels(). The helpers for the host's usual shapes (stairs, slabs, doors...)
 * build models from the host's templates and choose them by the block's state values, read by property name.
 */
public abstract class BlockStateProvider implements DataProvider {
    protected final Map<Block, IGeneratedBlockState> registeredBlocks = new LinkedHashMap<>();
    private final PackOutput output;
    protected final String modid;
    private final BlockModelProvider blockModels;
    private final ItemModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
        this.itemModels = new ItemModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockModels.clear();
        itemModels.clear();
        registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> futures = new ArrayList<>();
        futures.add(blockModels.generateAll(cache));
        futures.add(itemModels.generateAll(cache));
        PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        registeredBlocks.forEach((block, state) -> futures.add(DataProvider.saveStable(cache, state.toJson(), paths.json(key(block)))));
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }

    public BlockModelProvider models() {
        return blockModels;
    }

    public ItemModelProvider itemModels() {
        return itemModels;
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    private static ResourceLocation key(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    private static String name(Block block) {
        return key(block).getPath();
    }

    /** <ns>:block/<path> of the block. */
    public ResourceLocation blockTexture(Block block) {
        ResourceLocation id = key(block);
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), ModelProvider.BLOCK_FOLDER + "/" + id.getPath());
    }

    private static ResourceLocation extend(ResourceLocation loc, String suffix) {
        return loc.withSuffix(suffix);
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        IGeneratedBlockState existing = registeredBlocks.get(block);
        if (existing instanceof VariantBlockStateBuilder variants) return variants;
        if (existing != null) throw new IllegalArgumentException("Block " + key(block) + " already has a multipart state");
        VariantBlockStateBuilder variants = new VariantBlockStateBuilder(block);
        registeredBlocks.put(block, variants);
        return variants;
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
        IGeneratedBlockState existing = registeredBlocks.get(block);
        if (existing instanceof MultiPartBlockStateBuilder multipart) return multipart;
        if (existing != null) throw new IllegalArgumentException("Block " + key(block) + " already has a variant state");
        MultiPartBlockStateBuilder multipart = new MultiPartBlockStateBuilder(block);
        registeredBlocks.put(block, multipart);
        return multipart;
    }

    // ---- single models ----

    /** A cube with the block's own texture on every face. */
    public void simpleBlock(Block block) {
        simpleBlock(block, models().cubeAll(name(block), blockTexture(block)));
    }

    public void simpleBlock(Block block, ModelFile model) {
        getVariantBuilder(block).forAllStates(state -> new ConfiguredModel[]{new ConfiguredModel(model)});
    }

    /** The block's item model, with the given model as its parent. */
    public void simpleBlockItem(Block block, ModelFile model) {
        itemModels().getBuilder(name(block)).parent(model);
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        simpleBlock(block, model);
        simpleBlockItem(block, model);
    }

    // ---- rotated models ----

    /** The model turned to the block's horizontal facing (north unturned). */
    public void horizontalBlock(Block block, ModelFile model) {
        getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder()
                .modelFile(model).rotationY(yNorthZero(value(state, "facing"))).build());
    }

    /** The model turned to the block's facing: up unturned, sides tipped over by x 90. */
    public void directionalBlock(Block block, ModelFile model) {
        getVariantBuilder(block).forAllStates(state -> {
            String facing = value(state, "facing");
            int x = "down".equals(facing) ? 180 : "up".equals(facing) || facing == null ? 0 : 90;
            int y = x == 90 ? yNorthZero(facing) : 0;
            return ConfiguredModel.builder().modelFile(model).rotationX(x).rotationY(y).build();
        });
    }

    public void logBlock(RotatedPillarBlock block) {
        axisBlock(block, blockTexture(block), extend(blockTexture(block), "_top"));
    }

    /** A column (side and end textures) laid along the block's axis. */
    public void axisBlock(RotatedPillarBlock block, ResourceLocation side, ResourceLocation end) {
        ModelFile vertical = models().withExistingParent(name(block), mcLoc("block/cube_column"))
                .texture("side", side).texture("end", end);
        ModelFile horizontal = models().withExistingParent(name(block) + "_horizontal", mcLoc("block/cube_column_horizontal"))
                .texture("side", side).texture("end", end);
        getVariantBuilder(block).forAllStates(state -> {
            String axis = value(state, "axis");
            if ("x".equals(axis)) return ConfiguredModel.builder().modelFile(horizontal).rotationX(90).rotationY(90).build();
            if ("z".equals(axis)) return ConfiguredModel.builder().modelFile(horizontal).rotationX(90).build();
            return ConfiguredModel.builder().modelFile(vertical).build();
        });
    }

    // ---- wood set shapes ----

    public void stairsBlock(StairBlock block, ResourceLocation texture) {
        String name = name(block);
        ModelFile straight = stairsModel(name, "block/stairs", texture);
        ModelFile inner = stairsModel(name + "_inner", "block/inner_stairs", texture);
        ModelFile outer = stairsModel(name + "_outer", "block/outer_stairs", texture);
        getVariantBuilder(block).forAllStates(state -> {
            String shape = orDefault(value(state, "shape"), "straight");
            boolean top = "top".equals(value(state, "half"));
            // east is unturned; a left-hand corner is the right-hand one turned back by 90
            int y = yEastZero(value(state, "facing"));
            if (shape.endsWith("_left")) y += 270;
            if (!shape.equals("straight") && top) y += 90;
            y %= 360;
            ModelFile model = shape.equals("straight") ? straight : shape.startsWith("inner") ? inner : outer;
            return ConfiguredModel.builder().modelFile(model).rotationX(top ? 180 : 0).rotationY(y)
                    .uvLock(y != 0 || top).build();
        });
    }

    private ModelFile stairsModel(String name, String parent, ResourceLocation texture) {
        return models().withExistingParent(name, mcLoc(parent))
                .texture("side", texture).texture("bottom", texture).texture("top", texture);
    }

    /** Bottom and top half slabs from the texture; the double slab is the existing model named. */
    public void slabBlock(SlabBlock block, ResourceLocation doubleSlab, ResourceLocation texture) {
        String name = name(block);
        ModelFile bottom = models().withExistingParent(name, mcLoc("block/slab"))
                .texture("side", texture).texture("bottom", texture).texture("top", texture);
        ModelFile top = models().withExistingParent(name + "_top", mcLoc("block/slab_top"))
                .texture("side", texture).texture("bottom", texture).texture("top", texture);
        ModelFile full = models().getExistingFile(doubleSlab);
        getVariantBuilder(block).forAllStates(state -> {
            String type = orDefault(value(state, "type"), "bottom");
            ModelFile model = type.equals("top") ? top : type.equals("double") ? full : bottom;
            return ConfiguredModel.builder().modelFile(model).build();
        });
    }

    /** A post always, and a side towards each connected direction. */
    public void fenceBlock(FenceBlock block, ResourceLocation texture) {
        String name = name(block);
        ModelFile post = models().singleTexture(name + "_post", mcLoc("block/fence_post"), "texture", texture);
        ModelFile side = models().singleTexture(name + "_side", mcLoc("block/fence_side"), "texture", texture);
        fourWayMultipart(getMultipartBuilder(block), block, post, side);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fourWayMultipart(MultiPartBlockStateBuilder builder, Block block, ModelFile post, ModelFile side) {
        builder.part().modelFile(post).addModel().end();
        String[] dirs = {"north", "east", "south", "west"};
        for (int i = 0; i < dirs.length; i++) {
            Property prop = property(block, dirs[i]);
            if (prop == null) continue;
            builder.part().modelFile(side).rotationY(i * 90).uvLock(true).addModel()
                    .condition(prop, (Comparable) prop.getValue("true").orElseThrow()).end();
        }
    }

    public void fenceGateBlock(FenceGateBlock block, ResourceLocation texture) {
        String name = name(block);
        ModelFile gate = models().singleTexture(name, mcLoc("block/template_fence_gate"), "texture", texture);
        ModelFile open = models().singleTexture(name + "_open", mcLoc("block/template_fence_gate_open"), "texture", texture);
        ModelFile wall = models().singleTexture(name + "_wall", mcLoc("block/template_fence_gate_wall"), "texture", texture);
        ModelFile wallOpen = models().singleTexture(name + "_wall_open", mcLoc("block/template_fence_gate_wall_open"), "texture", texture);
        getVariantBuilder(block).forAllStates(state -> {
            boolean isOpen = "true".equals(value(state, "open"));
            boolean inWall = "true".equals(value(state, "in_wall"));
            ModelFile model = inWall ? (isOpen ? wallOpen : wall) : (isOpen ? open : gate);
            return ConfiguredModel.builder().modelFile(model).rotationY(ySouthZero(value(state, "facing"))).uvLock(true).build();
        });
    }

    public void buttonBlock(ButtonBlock block, ResourceLocation texture) {
        String name = name(block);
        ModelFile button = models().singleTexture(name, mcLoc("block/button"), "texture", texture);
        ModelFile pressed = models().singleTexture(name + "_pressed", mcLoc("block/button_pressed"), "texture", texture);
        models().singleTexture(name + "_inventory", mcLoc("block/button_inventory"), "texture", texture);
        getVariantBuilder(block).forAllStates(state -> {
            String face = orDefault(value(state, "face"), "wall");
            String facing = value(state, "facing");
            boolean powered = "true".equals(value(state, "powered"));
            int x = face.equals("floor") ? 0 : face.equals("wall") ? 90 : 180;
            int y = face.equals("ceiling") ? ySouthZero(facing) : yNorthZero(facing);
            return ConfiguredModel.builder().modelFile(powered ? pressed : button)
                    .rotationX(x).rotationY(y).uvLock(face.equals("wall")).build();
        });
    }

    public void pressurePlateBlock(PressurePlateBlock block, ResourceLocation texture) {
        String name = name(block);
        ModelFile up = models().singleTexture(name, mcLoc("block/pressure_plate_up"), "texture", texture);
        ModelFile down = models().singleTexture(name + "_down", mcLoc("block/pressure_plate_down"), "texture", texture);
        getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder()
                .modelFile("true".equals(value(state, "powered")) ? down : up).build());
    }

    public void doorBlockWithRenderType(DoorBlock block, ResourceLocation bottom, ResourceLocation top, String renderType) {
        String name = name(block);
        Map<String, ModelFile> models = new LinkedHashMap<>();
        for (String half : new String[]{"bottom", "top"}) {
            for (String hinge : new String[]{"left", "right"}) {
                for (String open : new String[]{"", "_open"}) {
                    String suffix = "_" + half + "_" + hinge + open;
                    models.put(suffix, models().withExistingParent(name + suffix, mcLoc("block/door" + suffix))
                            .texture("bottom", bottom).texture("top", top).renderType(renderType));
                }
            }
        }
        getVariantBuilder(block).forAllStates(state -> {
            boolean upper = "upper".equals(value(state, "half"));
            boolean right = "right".equals(value(state, "hinge"));
            boolean isOpen = "true".equals(value(state, "open"));
            int y = yEastZero(value(state, "facing"));
            if (isOpen) y += 90;
            if (right && isOpen) y += 180;
            y %= 360;
            String suffix = "_" + (upper ? "top" : "bottom") + "_" + (right ? "right" : "left") + (isOpen ? "_open" : "");
            return ConfiguredModel.builder().modelFile(models.get(suffix)).rotationY(y).build();
        });
    }

    public void trapdoorBlockWithRenderType(TrapDoorBlock block, ResourceLocation texture, boolean orientable, String renderType) {
        String name = name(block);
        String template = orientable ? "block/template_orientable_trapdoor_" : "block/template_trapdoor_";
        ModelFile bottom = models().withExistingParent(name + "_bottom", mcLoc(template + "bottom")).texture("texture", texture).renderType(renderType);
        ModelFile top = models().withExistingParent(name + "_top", mcLoc(template + "top")).texture("texture", texture).renderType(renderType);
        ModelFile open = models().withExistingParent(name + "_open", mcLoc(template + "open")).texture("texture", texture).renderType(renderType);
        getVariantBuilder(block).forAllStates(state -> {
            boolean upper = "top".equals(value(state, "half"));
            boolean isOpen = "true".equals(value(state, "open"));
            int x = 0;
            int y = yNorthZero(value(state, "facing"));
            if (orientable && isOpen && upper) {
                x = 180;
                y = (y + 180) % 360;
            }
            if (!orientable && !isOpen) y = 0;
            ModelFile model = isOpen ? open : upper ? top : bottom;
            return ConfiguredModel.builder().modelFile(model).rotationX(x).rotationY(y).build();
        });
    }

    // ---- state values by property name ----

    /** The value's name of the state's property with that name, or null when the block has no such property. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    private static String value(BlockState state, String propertyName) {
        // A property the block lacks yields null, and callers fall back to defaults such as north
        // or bottom; NeoForge's provider reads typed properties with getValue, which throws for a
        // property the state lacks.
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            if (e.getKey().getName().equals(propertyName)) return ((Property) e.getKey()).getName((Comparable) e.getValue());
        }
        return null;
    }

    @Nullable
    private static Property<?> property(Block block, String propertyName) {
        for (Property<?> p : block.getStateDefinition().getProperties()) {
            if (p.getName().equals(propertyName)) return p;
        }
        return null;
    }

    private static String orDefault(@Nullable String value, String fallback) {
        return value != null ? value : fallback;
    }

    /** north 0, east 90, south 180, west 270. */
    private static int yNorthZero(@Nullable String facing) {
        if (facing == null) return 0;
        return switch (facing) {
            case "east" -> 90;
            case "south" -> 180;
            case "west" -> 270;
            default -> 0;
        };
    }

    /** south 0, west 90, north 180, east 270. */
    private static int ySouthZero(@Nullable String facing) {
        return (yNorthZero(facing) + 180) % 360;
    }

    /** east 0, south 90, west 180, north 270. */
    private static int yEastZero(@Nullable String facing) {
        return (yNorthZero(facing) + 270) % 360;
    }
}
