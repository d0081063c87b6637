/*
 * Keeps fluxia on each tablet stack's custom data and lets a sneaking player pour their own fluxia
 * pool into it. No storage object lives between calls: readStorage builds a fresh storage from the
 * stack's "Fluxia" sub-tag each time, and writeStorage saves it back, so any change is lost unless
 * writeStorage follows. The sneak-use transfer, the charge bar and the tooltip all read through
 * this pair.
 */
package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.fluxia.FluxiaTransfers;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.AttachmentRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * The Fluxia Tablet is an item-bound {@link SimpleFluxiaStorage}. Each tablet
 * stack carries its own fluxia in the {@link DataComponents#CUSTOM_DATA}
 * component under a {@code "Fluxia"} sub-tag.
 *
 * <p>
 * Shift-use moves the player's own fluxia into the tablet.
 */
public class FluxiaTabletItem extends Item {
    /**
     * Default capacity for tablets made with the one-argument constructor, and the fallback the
     * static helpers use when a stack holds some other item.
     */
    public static final int CAPACITY = 20_000;

    /**
     * Default rate; the short constructor passes only IN_RATE, and one rate is used for both
     * directions of each storage built.
     */
    public static final int IN_RATE = 2_000;
    public static final int OUT_RATE = 2_000;

    /**
     * Per-item capacity and rate, applied by readStorage to every storage it builds for a stack of
     * this item.
     */
    private final int capacity;
    private final int rate;

    public FluxiaTabletItem(Properties props) {
        this(CAPACITY, IN_RATE, props);
    }

    public FluxiaTabletItem(int capacity, int rate, Properties props) {
        super(props);
        this.capacity = capacity;
        this.rate = rate;
    }

    public int capacity() {
        return capacity;
    }

    public int rate() {
        return rate;
    }

    /** Read the tablet's stored contents into a fresh storage. */
    public static SimpleFluxiaStorage readStorage(ItemStack stack) {
        // These defaults cover a stack of another item; a tablet stack uses its own item's values
        // instead.
        int cap = CAPACITY;
        int rate = IN_RATE;
        if (stack.getItem() instanceof FluxiaTabletItem t) {
            cap = t.capacity();
            rate = t.rate();
        }
        // Starts empty, so a stack with no custom data or no "Fluxia" compound reads as zero
        // fluxia.
        SimpleFluxiaStorage s = new SimpleFluxiaStorage(cap, rate, rate, 0);
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd != null) {
            // copyTag returns a copy, so reading never changes the stack.
            CompoundTag root = cd.copyTag();
            if (root.contains("Fluxia", Tag.TAG_COMPOUND)) {
                s.load(root.getCompound("Fluxia"));
                // The item's capacity is applied again after load, so the limit follows the item
                // rather than the saved tag.
                s.setMax(cap);
            }
        }
        return s;
    }

    /**
     * Replaces only the "Fluxia" sub-tag: the existing custom data is copied, so its other keys
     * are kept, and a new CustomData is set on the stack.
     */
    public static void writeStorage(ItemStack stack, SimpleFluxiaStorage s) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag root = cd != null ? cd.copyTag() : new CompoundTag();
        CompoundTag fluxiaTag = new CompoundTag();
        s.save(fluxiaTag);
        root.put("Fluxia", fluxiaTag);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    /** Stored fluxia, for HUD / readout. */
    public static int amount(ItemStack stack) {
        // Decodes a whole storage on every call, including each bar and tooltip render.
        return readStorage(stack).amount();
    }

    public static int capacity(ItemStack stack) {
        return stack.getItem() instanceof FluxiaTabletItem t ? t.capacity() : CAPACITY;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A plain use passes; only sneak-use acts.
        if (!player.isShiftKeyDown()) return InteractionResultHolder.pass(stack);
        if (!level.isClientSide) {
            SimpleFluxiaStorage playerFx = player.getData(AttachmentRegistry.FLUXIA.get());
            if (playerFx != null) {
                SimpleFluxiaStorage tab = readStorage(stack);
                // Offers the player's entire amount; the returned count, not the offer, is
                // reported and decides whether the stack is rewritten.
                int moved = FluxiaTransfers.move(playerFx, tab, playerFx.amount(), false);
                // Only a positive move rewrites the stack; any zero result shows the "empty"
                // message instead.
                if (moved > 0) {
                    writeStorage(stack, tab);
                    player.displayClientMessage(
                            Component.translatable("item.wispwillow.tablet.stored", moved), true);
                } else
                    player.displayClientMessage(Component.translatable("item.wispwillow.tablet.empty"), true);
            }
        }
        // Success on the client and consume on the server, even when the player has no pool or
        // nothing moved.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is always drawn, even at zero, as a charge gauge.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int cur = amount(stack);
        int cap = capacity(stack);
        // Scales to the 13-pixel bar: 5,000 of 20,000 gives 13 * 0.25 = 3.25, rounded to 3, and a
        // full tablet gives 13. Math.max keeps a zero capacity from dividing by zero.
        return Math.round(13.0f * cur / Math.max(1, cap));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x35C6FF; // cyan
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.wispwillow.tablet.charge", amount(stack), capacity(stack))
                .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("item.wispwillow.tablet.hint_draw")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.wispwillow.tablet.hint_pool")
                .withStyle(ChatFormatting.GRAY));
    }
}
