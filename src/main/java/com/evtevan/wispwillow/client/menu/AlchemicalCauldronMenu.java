/*
 * Builds the container menu that joins a cauldron block entity's input, output and upgrade item
 * handlers with the player inventory into one slot list, and syncs machine state to the client
 * through ContainerData. The client constructor reads a block position from the open packet, finds
 * the block entity in the player's world and starts with a local SimpleContainerData that the
 * server's synced values overwrite. The server constructor receives the real entity and data.
 * Screen buttons arrive as ids in clickMenuButton, and shift-clicks move stacks between cauldron
 * and player slots by menu slot index.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class AlchemicalCauldronMenu extends AbstractContainerMenu {

    // clientscreen → server
    public static final int BUTTON_DUMP_INPUT = 0;
    public static final int BUTTON_DUMP_OUTPUT = 1;
    public static final int BUTTON_RECIRCULATE = 2;

    // menu slot ranges (player slots 9–44 everywhere)
    private static final int INPUT_START = 0,  INPUT_END = 4;    // exclusive end
    private static final int OUTPUT_END = 6;
    private static final int UPGRADE_END = 9;
    private static final int PLAYER_END = 45;

    private final AlchemicalCauldronBlockEntity cauldron;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    // client
    public AlchemicalCauldronMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Six data slots are allocated to match the server's data, though the getters below read
        // only indices 0–3.
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(6));
    }

    //server
    public AlchemicalCauldronMenu(int id, Inventory inv, AlchemicalCauldronBlockEntity cauldron, ContainerData data) {
        super(MainRegistry.ALCHEMICAL_CAULDRON_MENU.get(), id);
        this.cauldron = cauldron;
        this.data = data;
        // Used only by stillValid to check the block and the player's distance.
        this.access = ContainerLevelAccess.create(cauldron.getLevel(), cauldron.getBlockPos());

        // input
        int slot = 0;
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // Handler indices fill in row-major order, so row 1, col 0 is input index 2, drawn
                // at x 44, y 44.
                addSlot(new SlotItemHandler(cauldron.inputs(), slot++,
                        44 + col * 18, 26 + row * 18));
            }
        }

        // output
        for (int i = 0; i < 2; i++) {
            addSlot(new SlotItemHandler(cauldron.outputs(), i, 116 + i * 18, 35) {
                // Players can only take results out; the block entity fills these slots through
                // its own handler.
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
        }

        // upgrade
        for (int i = 0; i < 3; i++) {
            addSlot(new SlotItemHandler(cauldron.upgrades(), i, 62 + i * 18, 73) {
                @Override public boolean mayPlace(ItemStack stack) { return AlchemicalCauldronBlockEntity.isUpgrade(stack); }
                // Each upgrade slot holds at most 16 items, even when the item's normal stack size
                // is larger.
                @Override public int getMaxStackSize() { return 16; }
            });
        }

        // player
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 are the main rows, e.g. row 2, col 8 gives index 35; they
                // take menu slots 9–35.
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 122 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 are added last, so they become menu slots 36–44.
            addSlot(new Slot(inv, col, 8 + col * 18, 180));
        }

        // Registers the data so that value changes are sent to clients watching this menu.
        addDataSlots(data);
    }

    private static AlchemicalCauldronBlockEntity resolve(Inventory inv, BlockPos pos) {
        // The menu cannot be built without the block entity, so a wrong position fails here
        // instead of producing a half-bound menu.
        if (inv.player.level().getBlockEntity(pos) instanceof AlchemicalCauldronBlockEntity be) return be;
        throw new IllegalStateException("No alchemical cauldron at " + pos);
    }

    public AlchemicalCauldronBlockEntity cauldron() { return cauldron; }

    // synced values vvvvvvvv

    public int progress()     { return data.get(0); }
    public int duration()     { return data.get(1); }
    public int fluxia()       { return data.get(2); }
    public int fluxiaMax()    { return data.get(3); }

    public float progressFraction() {
        int total = duration();
        // A zero or negative duration would divide by zero; otherwise e.g. 30 of 120 gives 0.25,
        // clamped to at most 1.
        if (total <= 0) return 0f;
        return Math.min(1f, (float) progress() / total);
    }

    public float fluxiaFraction() {
        int max = fluxiaMax();
        return max <= 0 ? 0f : Math.min(1f, (float) fluxia() / max);
    }

    // synced values ^^^^^^^^
    //so only need to send buttons vvvvvvvv

    @Override
    public boolean clickMenuButton(Player player, int id) {
        switch (id) {
            // Returning true marks the id as handled; unknown ids fall through to false.
            case BUTTON_DUMP_INPUT -> { cauldron.dumpTank(false); return true; }
            case BUTTON_DUMP_OUTPUT -> { cauldron.dumpTank(true); return true; }
            case BUTTON_RECIRCULATE -> { cauldron.recirculate(); return true; }
            default -> { return false; }
        }
    }

    // Item Moving logic
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack inSlot = slot.getItem();
        ItemStack copy = inSlot.copy();

        // INPUT_START + 9 is 9, the first player slot. Cauldron stacks go into slots 9–44 searched
        // from the end, so hotbar slots are tried first.
        if (index < INPUT_START + 9) { // shift-click in cauldron slots (input, output, upgrade)
            if (!moveItemStackTo(inSlot, INPUT_START + 9, PLAYER_END, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(inSlot, copy);
        } else if (AlchemicalCauldronBlockEntity.isUpgrade(inSlot)) {
            // Upgrade items from the player go to slots 6–8, and everything else goes to the
            // inputs 0–3; no shift-click ever targets the outputs.
            if (!moveItemStackTo(inSlot, OUTPUT_END, UPGRADE_END, false)) return ItemStack.EMPTY;
        } else {
            if (!moveItemStackTo(inSlot, INPUT_START, INPUT_END, false)) return ItemStack.EMPTY;
        }

        if (inSlot.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();

        // Returning EMPTY when nothing moved ends the repeated shift-click loop.
        if (inSlot.getCount() == copy.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, inSlot);
        return copy;
    }

    public boolean stillValid(Player player) {
        // The menu stays open only while the cauldron block remains at that position and the
        // player is within reach.
        return stillValid(access, player, BlockRegistry.ALCHEMICAL_CAULDRON.get());
    }
}
