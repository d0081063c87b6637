// Stand-in for the host's net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The block states a feature places. The stand-in knows the simple kind (one state), written as
 * {"type": "minecraft:simple_state_provider", "state": {"Name": ..., "Properties": {...}}}.
 */
public class BlockStateProvider {
    private static final ResourceLocation SIMPLE = ResourceLocation.withDefaultNamespace("simple_state_provider");

    /** A state as its block id and its property values by name. */
    private static final Codec<BlockState> STATE_CODEC = RecordCodecBuilder.<StateData>create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("Name").forGetter(StateData::name),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(StateData::properties)
    ).apply(instance, StateData::new)).flatXmap(BlockStateProvider::toState, state -> DataResult.success(StateData.of(state)));

    /**
     * The type id is read and then ignored, so any id decodes as a simple provider; Minecraft
     * dispatches on it and fails on unknown types.
     */
    public static final Codec<BlockStateProvider> CODEC = RecordCodecBuilder.<BlockStateProvider>create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("type").forGetter(p -> SIMPLE),
            STATE_CODEC.fieldOf("state").forGetter(p -> p.state)
    ).apply(instance, (type, state) -> new BlockStateProvider(state)));

    private final BlockState state;

    protected BlockStateProvider(BlockState state) {
        this.state = state;
    }

    public static BlockStateProvider simple(Block block) {
        return simple(block.defaultBlockState());
    }

    public static BlockStateProvider simple(BlockState state) {
        return new BlockStateProvider(state);
    }

    private static DataResult<BlockState> toState(StateData data) {
        if (!BuiltInRegistries.BLOCK.containsKey(data.name())) return DataResult.error(() -> "Unknown block " + data.name());
        BlockState state = BuiltInRegistries.BLOCK.get(data.name()).defaultBlockState();
        for (Map.Entry<String, String> e : data.properties().entrySet()) {
            Optional<Property<?>> property = state.getProperties().stream().filter(p -> p.getName().equals(e.getKey())).findFirst();
            if (property.isEmpty()) return DataResult.error(() -> "No property " + e.getKey() + " on " + data.name());
            state = withValue(state, property.get(), e.getValue());
            if (state == null) return DataResult.error(() -> "Bad value " + e.getValue() + " for " + e.getKey());
        }
        return DataResult.success(state);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(v -> state.setValue(property, v)).orElse(null);
    }

    private record StateData(ResourceLocation name, Map<String, String> properties) {
        static StateData of(BlockState state) {
            Map<String, String> props = new LinkedHashMap<>();
            for (Property<?> p : state.getProperties()) props.put(p.getName(), nameOf(state, p));
            return new StateData(BuiltInRegistries.BLOCK.getKey(state.getBlock()), props);
        }

        private static <T extends Comparable<T>> String nameOf(BlockState state, Property<T> property) {
            return property.getName(state.getValue(property));
        }
    }
}
