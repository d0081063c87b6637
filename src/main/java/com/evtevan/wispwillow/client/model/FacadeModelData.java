/*
 * Holds, for each block face, the block state a facade shows there, stored under KEY so the cable
 * model can swap that face's quads for the facade's. has is true for any face that was put, even
 * with a null state.
 */
package com.evtevan.wispwillow.client.model;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public class FacadeModelData {
    public static final ModelProperty<FacadeModelData> KEY = new ModelProperty<>();

    private final EnumMap<Direction, BlockState> facades = new EnumMap<>(Direction.class);

    public static FacadeModelData empty() { return new FacadeModelData(); }
    public void put(Direction dir, BlockState st) { facades.put(dir, st); }

    public Map<Direction, BlockState> getFacades() {
        return facades;
    }

    public boolean has(Direction d) { return facades.containsKey(d); }
    public BlockState get(Direction d) { return facades.get(d); }
}
