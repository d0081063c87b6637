// Stand-in for the host's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus event: providers are attached to capabilities for blocks, block entity types, entity types and items. */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    /** One registration: which capability, for what (block, type or item). */
    public record Registration(Object capability, Object target) {
    }

    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Unlike NeoForge's event, this stub has no registerEntity, so nothing shown adds providers to
     * an EntityCapability.
     */
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        Objects.requireNonNull(provider);
        if (blocks.length == 0) {
            throw new IllegalArgumentException("Must register at least one block");
        }
        for (Block block : blocks) {
            capability.addBlockProvider(block, provider);
            registrations.add(new Registration(capability, block));
        }
    }

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType,
            ICapabilityProvider<? super BE, C, T> provider) {
        Objects.requireNonNull(provider);
        capability.addBlockEntityProvider(blockEntityType, provider);
        registrations.add(new Registration(capability, blockEntityType));
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        Objects.requireNonNull(provider);
        if (items.length == 0) {
            throw new IllegalArgumentException("Must register at least one item");
        }
        for (ItemLike item : items) {
            capability.addProvider(item.asItem(), provider);
            registrations.add(new Registration(capability, item.asItem()));
        }
    }

    /** The registrations made through this event, in order. */
    public List<Registration> getRegistrations() {
        return Collections.unmodifiableList(registrations);
    }
}
