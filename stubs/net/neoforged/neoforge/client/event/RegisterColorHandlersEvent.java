// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus events registering tint handlers (kept in Minecraft's BlockColors / ItemColors). */
public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    protected RegisterColorHandlersEvent() {
    }

    /** Registers block tint handlers. */
    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors blockColors;

        public Block() {
            this(Minecraft.getInstance().getBlockColors());
        }

        public Block(BlockColors blockColors) {
            this.blockColors = blockColors;
        }

        public BlockColors getBlockColors() {
            return blockColors;
        }

        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            blockColors.register(blockColor, blocks);
        }

        /** Stand-in accessor: every block tint handler registered so far, by block. */
        public Map<net.minecraft.world.level.block.Block, BlockColor> getHandlers() {
            return blockColors.handlers();
        }
    }

    /** Registers item tint handlers. */
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;
        private final BlockColors blockColors;

        public Item() {
            this(Minecraft.getInstance().getItemColors(), Minecraft.getInstance().getBlockColors());
        }

        public Item(ItemColors itemColors, BlockColors blockColors) {
            this.itemColors = itemColors;
            this.blockColors = blockColors;
        }

        public ItemColors getItemColors() {
            return itemColors;
        }

        public BlockColors getBlockColors() {
            return blockColors;
        }

        public void register(ItemColor itemColor, ItemLike... items) {
            itemColors.register(itemColor, items);
        }

        /** Stand-in accessor: every item tint handler registered so far, by item. */
        public Map<net.minecraft.world.item.Item, ItemColor> getHandlers() {
            return itemColors.handlers();
        }
    }
}
