// Stand-in for the host's net.minecraft.world.inventory.AbstractContainerMenu: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * A menu: a list of slots over containers, the stack on the cursor (carried), and synced ints.
 * clicked() moves stacks for PICKUP, QUICK_MOVE, SWAP, THROW and PICKUP_ALL; broadcastChanges()
 * reports changed slots and data to the synchronizer, if one is set.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack lastCarried = ItemStack.EMPTY;
    private int stateId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public abstract boolean stillValid(Player player);

    /** Shift-click on the slot: move its stack elsewhere; returns the stack moved (EMPTY stops the loop). */
    public abstract ItemStack quickMoveStack(Player player, int index);

    // ---- slots and data ----

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> items = NonNullList.create();
        for (Slot slot : slots) items.add(slot.getItem());
        return items;
    }

    /** Client-side receipt of a slot's contents. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        getSlot(slotId).set(stack);
        this.stateId = stateId;
    }

    /** Client-side receipt of a synced int. */
    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    public int incrementStateId() {
        stateId = (stateId + 1) & 32767;
        return stateId;
    }

    /** Sets who hears of changes and tells it every slot, the carried stack and every synced int, as sent. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < data.length; i++) {
            dataSlots.get(i).checkAndClearUpdateFlag();
            data[i] = dataSlots.get(i).get();
        }
        for (int i = 0; i < slots.size(); i++) lastSlots.set(i, slots.get(i).getItem().copy());
        lastCarried = carried.copy();
        synchronizer.sendInitialData(this, lastSlots.stream().map(ItemStack::copy).toList(), lastCarried.copy(), data);
    }

    /** Reports every slot, carried stack and synced int that changed since the last call. */
    public void broadcastChanges() {
        // This stub keeps no slot listeners, while Minecraft's broadcastChanges also tells each
        // added ContainerListener about changed slots and data.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                ItemStack copy = now.copy();
                lastSlots.set(i, copy);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.copy());
            }
        }
        if (!ItemStack.matches(lastCarried, carried)) {
            lastCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, lastCarried.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot data = dataSlots.get(i);
            if (data.checkAndClearUpdateFlag() && synchronizer != null) synchronizer.sendDataChange(this, i, data.get());
        }
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    // ---- closing ----

    public void removed(Player player) {
        // Minecraft also drops the carried stack when a server player has disconnected, while this
        // stub checks only the client side and whether the player is alive.
        if (!player.level().isClientSide() && !carried.isEmpty()) {
            if (player.isAlive()) player.getInventory().placeItemBackInInventory(carried);
            else player.drop(carried, false);
            setCarried(ItemStack.EMPTY);
        }
    }

    /** Gives the container's stacks back to the player (or drops them if it is dead). */
    protected void clearContainer(Player player, Container container) {
        // Minecraft drops every stack when the player is dead or a disconnected server player,
        // while this stub does not check for disconnection.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (stack.isEmpty()) continue;
            if (player.isAlive()) player.getInventory().placeItemBackInInventory(stack);
            else player.drop(stack, false);
        }
    }

    // ---- moving stacks ----

    /**
     * Merges the stack into slots start (inclusive) to end (exclusive), first into matching
     * stacks then into the first empty slot that accepts it. Shrinks the stack; true if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                if (here.isEmpty() || !ItemStack.isSameItemSameComponents(stack, here)) continue;
                int limit = slot.getMaxStackSize(here);
                int room = limit - here.getCount();
                if (room <= 0) continue;
                int move = Math.min(room, stack.getCount());
                here.grow(move);
                stack.shrink(move);
                slot.setChanged();
                moved = true;
            }
        }
        if (!stack.isEmpty()) {
            for (int k = 0; k < end - start; k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
                int limit = slot.getMaxStackSize(stack);
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), limit)));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    /** True if the stack could be merged into the slot (empty, or same item with room). */
    public static boolean canItemQuickReplace(@Nullable Slot slot, ItemStack stack, boolean stackSizeMatters) {
        boolean empty = slot == null || !slot.hasItem();
        if (!empty && ItemStack.isSameItemSameComponents(stack, slot.getItem())) {
            return slot.getItem().getCount() + (stackSizeMatters ? 0 : stack.getCount()) <= stack.getMaxStackSize();
        }
        return empty;
    }

    /**
     * A click on a slot (-999 is outside the menu). Button is 0 or 1 for left/right, or the hotbar
     * index for SWAP.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        switch (clickType) {
            case PICKUP -> doPickup(slotId, button, player);
            // Minecraft handles QUICK_MOVE only when the button is 0 or 1, while this stub passes
            // no button on, so any button shift-moves.
            case QUICK_MOVE -> doQuickMove(slotId, player);
            case SWAP -> doSwap(slotId, button, player);
            case THROW -> doThrow(slotId, button, player);
            case PICKUP_ALL -> doPickupAll(slotId, button, player);
            // CLONE and QUICK_CRAFT do nothing in this stub, while in Minecraft CLONE puts a full
            // copy of the slot's stack on a creative player's cursor and QUICK_CRAFT spreads the
            // carried stack over the dragged slots.
            case CLONE, QUICK_CRAFT -> {
                // creative cloning and drag placement are not stood in
            }
        }
    }

    private void doPickup(int slotId, int button, Player player) {
        if (button != 0 && button != 1) return;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                if (button == 0) {
                    player.drop(carried, true);
                    setCarried(ItemStack.EMPTY);
                } else {
                    player.drop(carried.split(1), true);
                }
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        ItemStack cursor = getCarried();
        // Minecraft first runs the items' own click hooks on a pickup, such as putting items into
        // a bundle or taking them out, while this stub skips them, so such stacks act as plain
        // items.
        if (inSlot.isEmpty()) {
            if (!cursor.isEmpty()) {
                setCarried(slot.safeInsert(cursor, button == 0 ? cursor.getCount() : 1));
            }
        } else if (slot.mayPickup(player)) {
            if (cursor.isEmpty()) {
                int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                slot.tryRemove(amount, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    setCarried(taken);
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(cursor)) {
                if (ItemStack.isSameItemSameComponents(inSlot, cursor)) {
                    setCarried(slot.safeInsert(cursor, button == 0 ? cursor.getCount() : 1));
                } else if (cursor.getCount() <= slot.getMaxStackSize(cursor)) {
                    setCarried(inSlot);
                    slot.setByPlayer(cursor);
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, cursor)) {
                slot.tryRemove(inSlot.getCount(), cursor.getMaxStackSize() - cursor.getCount(), player).ifPresent(taken -> {
                    cursor.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    private void doQuickMove(int slotId, Player player) {
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        // Repeats while the slot still holds the same item, as long as something moved.
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
            moved = quickMoveStack(player, slotId);
        }
    }

    private void doSwap(int slotId, int button, Player player) {
        if (slotId < 0 || (button < 0 || button >= 9) && button != 40) return;
        Inventory inventory = player.getInventory();
        Slot slot = slots.get(slotId);
        ItemStack hotbar = inventory.getItem(button);
        ItemStack inSlot = slot.getItem();
        if (hotbar.isEmpty() && inSlot.isEmpty()) return;
        if (hotbar.isEmpty()) {
            if (slot.mayPickup(player)) {
                inventory.setItem(button, inSlot);
                slot.setByPlayer(ItemStack.EMPTY);
                slot.onTake(player, inSlot);
            }
        } else if (inSlot.isEmpty()) {
            if (slot.mayPlace(hotbar)) {
                int limit = slot.getMaxStackSize(hotbar);
                if (hotbar.getCount() > limit) {
                    slot.setByPlayer(hotbar.split(limit));
                } else {
                    inventory.setItem(button, ItemStack.EMPTY);
                    slot.setByPlayer(hotbar);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(hotbar)) {
            int limit = slot.getMaxStackSize(hotbar);
            if (hotbar.getCount() > limit) {
                slot.setByPlayer(hotbar.split(limit));
                slot.onTake(player, inSlot);
                if (!inventory.add(inSlot)) player.drop(inSlot, true);
            } else {
                inventory.setItem(button, inSlot);
                slot.setByPlayer(hotbar);
                slot.onTake(player, inSlot);
            }
        }
    }

    private void doThrow(int slotId, int button, Player player) {
        if (slotId < 0 || !carried.isEmpty()) return;
        Slot slot = slots.get(slotId);
        int amount = button == 0 ? 1 : slot.getItem().getCount();
        ItemStack thrown = slot.safeTake(amount, Integer.MAX_VALUE, player);
        if (!thrown.isEmpty()) player.drop(thrown, true);
    }

    private void doPickupAll(int slotId, int button, Player player) {
        if (slotId < 0) return;
        Slot clicked = slots.get(slotId);
        ItemStack cursor = getCarried();
        if (cursor.isEmpty() || clicked.hasItem() && clicked.mayPickup(player)) return;
        int first = button == 0 ? 0 : slots.size() - 1;
        int step = button == 0 ? 1 : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = first; i >= 0 && i < slots.size() && cursor.getCount() < cursor.getMaxStackSize(); i += step) {
                Slot slot = slots.get(i);
                if (!slot.hasItem() || !canItemQuickReplace(slot, cursor, true) || !slot.mayPickup(player)
                        || !canTakeItemForPickAll(cursor, slot)) continue;
                ItemStack here = slot.getItem();
                // Full stacks are only gathered on the second pass.
                if (pass == 0 && here.getCount() == here.getMaxStackSize()) continue;
                ItemStack taken = slot.safeTake(here.getCount(), cursor.getMaxStackSize() - cursor.getCount(), player);
                cursor.grow(taken.getCount());
            }
        }
    }
}
