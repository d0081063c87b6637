// Stand-in for the host's net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A "variants" block state: one entry per block state, keyed "prop=value,..." (properties by name). */
public class VariantBlockStateBuilder implements IGeneratedBlockState {
    private final Block owner;
    private final Map<String, ConfiguredModel[]> models = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    public Block getOwner() {
        return owner;
    }

    /** Sets the models of every possible state of the block. */
    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        for (BlockState state : owner.getStateDefinition().getPossibleStates()) {
            // A state that already has models is overwritten without warning, so a second
            // forAllStates call replaces the first one's models. NeoForge's builder instead throws
            // when models are set again for the same state.
            models.put(variantKey(state), mapper.apply(state));
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static String variantKey(BlockState state) {
        List<Property<?>> props = new ArrayList<>(state.getValues().keySet());
        props.sort(Comparator.comparing(Property::getName));
        StringBuilder key = new StringBuilder();
        for (Property prop : props) {
            if (key.length() > 0) key.append(',');
            key.append(prop.getName()).append('=').append(prop.getName((Comparable) state.getValues().get(prop)));
        }
        return key.toString();
    }

    @Override
    public JsonObject toJson() {
        JsonObject variants = new JsonObject();
        models.forEach((key, list) -> {
            if (list.length == 1) {
                variants.add(key, list[0].toJson(false));
            } else {
                JsonArray a = new JsonArray();
                for (ConfiguredModel m : list) a.add(m.toJson(true));
                variants.add(key, a);
            }
        });
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }
}
