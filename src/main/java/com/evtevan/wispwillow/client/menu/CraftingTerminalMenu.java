package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.util.NetworkItemHandler;
import com.evtevan.wispwillow.util.NetworkStorage;
import com.evtevan.wispwillow.util.TerminalCountsS2C;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Crafting terminal menu for the storage network.
 * - 3x3 crafting grid that is filled from the network storage
 * - Recipe book placement and result shift-click pull from the network and
 *   refill the grid after each craft.
 * - After a craft on the server, current counts are sent to the client with a TerminalCountsS2C packet.
 */


public class CraftingTerminalMenu extends TerminalMenu {
    private final IItemHandler networkView;
    private static final String TAG_KEY = "aa_display_count";

    /**
     * Display stacks may carry the real network count under TAG_KEY, since one stack count cannot
     * show large totals. A stack of count 1 tagged 5000 reads as 5000; without the tag the stack
     * count is used.
     */
    private static long readDisplayCount(ItemStack st) {
        CustomData cd = st.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        return root.contains(TAG_KEY) ? root.getLong(TAG_KEY) : st.getCount();
    }

    private final TransientCraftingContainer craft = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer result = new ResultContainer();
    private int resultSlotIndex;
    private int craftStartIndex;
    private final Player player;
    private static final int PAGE_SIZE = 54;

    @Override
    public ControllerBlockEntity getController() { return super.getController(); }

    public TransientCraftingContainer getCraftMatrix() {
        return this.craft; // the actual 3x3 used by the menu
    }

    public Player getPlayer() {
        return this.player;
    }

    @Override
    public void handlePlacement(boolean shiftPressed, RecipeHolder<?> rh, ServerPlayer sp) {
        // Only handle CraftingRecipe here; other recipe types use the base implementation.
        if (rh.value() instanceof CraftingRecipe cr) {
            ControllerBlockEntity ctrl = getController();
            if (ctrl == null) return;

            // 1) Clear old grid back into the storage; leftovers go to the player
            clearCraftGridIntoNetwork(sp);

            // 2) Build a simple 3x3 placement plan from the recipe
            Ingredient[] plan = buildPlan3x3(cr);
            if (plan == null) return; // shouldn't happen, but guard

            if (!shiftPressed) {
                // Non-shift: place a single crafting set
                fillOnceFromNetwork(ctrl, plan); // one pass
            } else {
                // Shift-click: repeat until we can't place anything more
                while (fillOnceFromNetwork(ctrl, plan)) {
                    // keep placing
                }
            }

            // 3) Notify grid listeners + recompute result
            this.slotsChanged(craft);
            this.updateCraftingResult();

            // 4) Sync slots and refresh the network view
            this.broadcastChanges();
            // The network was changed by the extractions above, so its view and this menu's
            // snapshot are refreshed after syncing the grid.
            ctrl.storage().refresh(ctrl.getLevel(), ctrl.getBlockPos());
            this.refreshSnapshot();
            return;
        }

        // Not a crafting recipe? fall back to normal behavior.
        super.handlePlacement(shiftPressed, rh, sp);
    }


    /** Move the 3x3 craft grid contents back into the storage.
     *  Anything that doesn't fit goes to player inventory/drops. */
    private void clearCraftGridIntoNetwork(ServerPlayer sp) {
        ControllerBlockEntity ctrl = getController();
        if (ctrl == null) return;

        for (int i = 0; i < 9; i++) {
            ItemStack cur = craft.getItem(i);
            if (cur.isEmpty()) continue;

            // The slot is cleared whether or not the insert took everything; any remainder goes to
            // the player inventory, and whatever does not fit there is dropped.
            ItemStack leftover = ctrl.storage().insert(cur.copy(), false);
            craft.setItem(i, ItemStack.EMPTY);

            if (!leftover.isEmpty()) {
                if (!sp.getInventory().add(leftover)) {
                    sp.drop(leftover, false);
                }
            }
        }
    }

    /** Build a 3x3 array of ingredients for a CraftingRecipe. Shaped recipes
     *  are placed in their width/height footprint; shapeless are just sequential. */
    private Ingredient[] buildPlan3x3(CraftingRecipe cr) {
        Ingredient[] plan = new Ingredient[9];

        if (cr instanceof ShapedRecipe shaped) {
            int w = shaped.getWidth();
            int h = shaped.getHeight();
            var ing = shaped.getIngredients(); // size = w*h, row-major

            for (int row = 0; row < h && row < 3; row++) {
                for (int col = 0; col < w && col < 3; col++) {
                    int inIdx = row * w + col;
                    // Recipe cells are indexed by the recipe width, but grid slots are always
                    // indexed by width 3. In a 2x2 recipe, the cell at row 1, col 1 is ingredient
                    // 3 and goes to grid slot 4.
                    int slot  = row * 3 + col;            // always map into 3x3 grid
                    if (inIdx >= 0 && inIdx < ing.size()) {
                        Ingredient in = ing.get(inIdx);
                        if (in != null && !in.isEmpty()) {
                            plan[slot] = in;
                        }
                    }
                }
            }
            return plan;
        }

        // Shapeless (or other 1D recipes): just lay them out in order.
        int slot = 0;
        for (Ingredient in : cr.getIngredients()) {
            if (in == null || in.isEmpty()) continue;
            // find next empty cell
            while (slot < 9 && plan[slot] != null) slot++;
            if (slot >= 9) break;
            plan[slot++] = in;
        }
        return plan;
    }

    /** Place ONE full crafting set from the network into the 3x3 grid following `plan`.
     *  We prefer the exact stack already in the grid; if the slot is empty, we
     *  extract any item matching the ingredient from the network.
     *  Returns true if every planned slot received one item. */
    private boolean fillOnceFromNetwork(ControllerBlockEntity ctrl, Ingredient[] plan) {
        // Phase 1: dry-run simulate to make sure we can satisfy ALL required slots
        ItemStack[] templates = new ItemStack[9]; // what we will pull per slot (1 x each)

        for (int slot = 0; slot < 9; slot++) {
            Ingredient ing = plan[slot];
            if (ing == null || ing.isEmpty()) continue;

            ItemStack cur = craft.getItem(slot);
            if (!cur.isEmpty()) {
                // Need space for +1 in this slot
                if (cur.getCount() >= cur.getMaxStackSize()) {
                    return false;
                }
                // The template is the stack in the grid; we will pull exactly 1 later
                ItemStack key = NetworkStorage.strippedCopy(cur);
                templates[slot] = key;

                // Simulate: can we at least extract 1 more of this exact key from the network?
                ItemStack sim = ctrl.storage().extract(
                        s -> ItemStack.isSameItemSameComponents(NetworkStorage.strippedCopy(s), key),
                        1, /*simulate*/ true
                );
                if (sim.isEmpty()) return false; // can't satisfy this slot => skip entire fill
            } else {
                // Empty: find a template that matches the ingredient
                ItemStack template = ctrl.storage().findFirstMatching(ing, ItemStack.EMPTY);
                if (template.isEmpty()) return false; // nothing to supply this slot
                templates[slot] = template;

                // Simulate: can we pull 1 of this template?
                ItemStack sim = ctrl.storage().extract(
                        s -> ItemStack.isSameItemSameComponents(NetworkStorage.strippedCopy(s), template),
                        1, /*simulate*/ true
                );
                if (sim.isEmpty()) return false;
            }
        }

        // Phase 2: commit — pull exactly 1 per slot using the templates we found
        for (int slot = 0; slot < 9; slot++) {
            ItemStack template = templates[slot];
            if (template == null || template.isEmpty()) continue;

            ItemStack pulled = ctrl.storage().extract(
                    s -> ItemStack.isSameItemSameComponents(NetworkStorage.strippedCopy(s), template),
                    1, /*simulate*/ false
            );

            // Should not be empty after simulate; if it is, roll back
            if (pulled.isEmpty()) {
                // roll back the +1s added to earlier slots this pass
                for (int j = 0; j < 9 && j != slot; j++) {
                    ItemStack t = templates[j];
                    if (t == null || t.isEmpty()) continue;
                    ItemStack cur = craft.getItem(j);
                    if (!cur.isEmpty()) {
                        ItemStack one = cur.copy();
                        one.setCount(1);
                        ctrl.storage().insert(one, false);
                        cur.shrink(1);
                        craft.setItem(j, cur.isEmpty() ? ItemStack.EMPTY : cur);
                    }
                }
                return false;
            }

            // Place/merge pulled item into the grid
            ItemStack cur = craft.getItem(slot);
            if (cur.isEmpty()) {
                craft.setItem(slot, pulled);
            } else {
                cur.grow(1); // safe due to earlier max stack check
                craft.setItem(slot, cur);
            }
        }

        return true;
    }

    /** Matcher for a grid slot:
     *  - If slot is empty: match by ingredient.
     *  - If slot is non-empty: only accept items identical to the existing stack
     *    (same item + same components).
     */
    private Predicate<ItemStack> predicateForSlot(Ingredient ing, ItemStack existingInSlot) {
        if (existingInSlot != null && !existingInSlot.isEmpty()) {
            ItemStack key = NetworkStorage.strippedCopy(existingInSlot);
            return s -> {
                if (s.isEmpty()) return false;
                ItemStack clean = NetworkStorage.strippedCopy(s);
                return ItemStack.isSameItemSameComponents(clean, key);
            };
        } else {
            return s -> {
                if (s.isEmpty()) return false;
                // Evaluate ingredients on the stripped copy
                ItemStack clean = NetworkStorage.strippedCopy(s);
                return ing.test(clean);
            };
        }
    }

    private void fillShapedFromNetwork(ControllerBlockEntity ctrl, ShapedRecipe shaped) {
        int w = shaped.getWidth(), h = shaped.getHeight();
        NonNullList<Ingredient> ing = shaped.getIngredients(); // row-major by width

        for (int y = 0; y < h && y < 3; y++) {
            for (int x = 0; x < w && x < 3; x++) {
                int inIdx = y * w + x;
                int gridIdx = y * 3 + x;
                Ingredient in = ing.get(inIdx);
                if (in.isEmpty()) continue;

                // pull *one* matching
                ItemStack pulled = pullOneMatching(ctrl, in);
                if (pulled.isEmpty()) {
                    // nothing available for this slot; skip it
                    continue;
                }
                craft.setItem(gridIdx, pulled);
            }
        }
    }

    private void fillShapelessFromNetwork(ControllerBlockEntity ctrl, List<Ingredient> ing) {
        int placed = 0;
        for (Ingredient in : ing) {
            if (in.isEmpty()) continue;
            // place into next free crafting slot
            while (placed < 9 && !craft.getItem(placed).isEmpty()) placed++;
            if (placed >= 9) break;
            ItemStack pulled = pullOneMatching(ctrl, in);
            if (!pulled.isEmpty()) craft.setItem(placed++, pulled);
            else placed++; // skip missing
        }
    }

    private ItemStack pullOneMatching(ControllerBlockEntity ctrl, Ingredient ingredient) {
        // Extract just ONE matching item (simulate=false)
        return ctrl.storage().extract(
                s -> !s.isEmpty() && ingredient.test(stripDisplayCount(s)),
                1,
                false
        );
    }

    // Use the network + inventory so the recipe book sees all available items.
    @Override
    public void fillCraftSlotsStackedContents(StackedContents stacked) {
        var ctrl = getController();
        if (ctrl == null) return;

        // Account all stacks in the network (respect aa_display_count)
        for (ItemStack shown : ctrl.storage().snapshot(0, Integer.MAX_VALUE)) {
            long real = readDisplayCount(shown);
            ItemStack clean = NetworkStorage.strippedCopy(shown);
            // The network count is a long but StackedContents takes an int, so it is clamped:
            // 3,000,000,000 becomes 2,147,483,647.
            clean.setCount((int) Math.min(Integer.MAX_VALUE, real));
            stacked.accountStack(clean);
        }

        // Account player inventory
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (!s.isEmpty()) stacked.accountStack(s);
        }
    }


    // Clears the craft grid back to the network storage
    @Override
    public void clearCraftingContent() {
        var ctrl = getController();
        // Without a controller, or on the client, nothing can be inserted into the network, so the
        // grid goes to the player inventory instead.
        if (ctrl == null || !(player instanceof ServerPlayer sp)) {
            // no controller or client side: clear the grid into the player inventory
            clearContainer(player, craft);
            return;
        }

        // move grid -> network (fallback to player if full)
        for (int i = 0; i < 9; i++) {
            var cur = craft.getItem(i);
            if (cur.isEmpty()) continue;

            var leftover = ctrl.storage().insert(cur.copy(), false);
            craft.setItem(i, ItemStack.EMPTY);

            if (!leftover.isEmpty()) {
                if (!sp.getInventory().add(leftover)) {
                    sp.drop(leftover, false);
                }
            }
        }
    }


    // Validity check: hand the 3x3 + player level to the recipe.
    @Override
    public boolean recipeMatches(RecipeHolder holder) {
        if (holder.value() instanceof CraftingRecipe cr) {
            // The check runs against the live 3x3 grid, so it reports what is currently placed
            // rather than what the network could supply.
            return cr.matches(craft.asCraftInput(), player.level());
        }
        return false;
    }

    // Make sure these match the actual slot indices we registered:
    @Override public int getResultSlotIndex() { return resultSlotIndex; }
    @Override public int getGridWidth()  { return 3; }
    @Override public int getGridHeight() { return 3; }
    /**
     * Nine grid slots plus the result slot.
     */
    @Override public int getSize()       { return 10; }

    // Recipe book type for crafting tables
    @Override public RecipeBookType getRecipeBookType() {
        return RecipeBookType.CRAFTING;
    }

    // Tells the inventory path which slots are player slots.
    @Override
    public boolean shouldMoveToInventory(int index) {
        // Display slots: [0..53]
        // Player inv:    [54..89]
        int playerStart = CraftingTerminalMenu.PAGE_SIZE;
        // Display slots are 0..53 and player slots 54..89; 36 is the main inventory plus the
        // hotbar.
        int playerEnd   = playerStart + 36;
        return index >= playerStart && index < playerEnd;
    }

    private static class CraftInputSlot extends Slot {
        CraftInputSlot(Container c, int idx, int x, int y) { super(c, idx, x, y); }
        @Override public boolean mayPlace(ItemStack stack) { return true; } // accepts any item
    }

    private void initCraftingSlots() {
        // The grid starts at x 206, y 17 with 18-pixel spacing; the result slot sits at x 300, y
        // 35.
        final int x = 206, y = 17;
        final int gap = 18;
        final int offX = 176;
        final int baseY = 0;

        // Indices are read from slots.size() just before each addSlot, so they stay correct
        // wherever these slots land in the list. The result slot comes first, then nine grid slots
        // in row-major order.
        resultSlotIndex = this.slots.size();
        this.addSlot(new AutoRefillResultSlot(this.player, craft, result, 0, offX + 124, baseY + 35));

        craftStartIndex = this.slots.size();
        int idx = 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.addSlot(new CraftInputSlot(craft, idx++, x + col * gap, y + row * gap));
            }
        }
    }

    private static ItemStack stripDisplayCount(ItemStack in) {
        if (in.isEmpty()) return in;

        ItemStack out = in.copy();
        var cd = out.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // A stack without custom data yields the CustomData.EMPTY default, so this identity check
        // returns the copy unchanged.
        if (cd == CustomData.EMPTY) return out;

        CompoundTag tag = cd.copyTag();
        if (tag.contains(TAG_KEY)) {
            tag.remove(TAG_KEY);
            // When the tag held only the display count, the whole component is removed so the copy
            // compares equal to a stack that never had custom data.
            if (tag.isEmpty()) {
                out.remove(DataComponents.CUSTOM_DATA);
            } else {
                out.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }
        return out;
    }

    // client-side ctor (reads controller pos from buffer)
    public CraftingTerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(MainRegistry.CRAFTING_TERMINAL_MENU.get(), id, inv, buf.readBlockPos(), true);
        this.player = inv.player;

        initCraftingSlots();
        networkView = new NetworkItemHandler(getController().storage());
    }

    // server-side ctor
    public CraftingTerminalMenu(int id, Inventory inv, BlockPos ctrl) {
        super(MainRegistry.CRAFTING_TERMINAL_MENU.get(), id, inv, ctrl, false);
        this.player = inv.player;

        initCraftingSlots();
        // compute the initial grid result
        this.slotsChanged(craft);
        networkView = new NetworkItemHandler(getController().storage());
    }

    public IItemHandler getNetworkView() { return networkView; }

    // Recompute result on input changes
    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        // Only changes to the 3x3 grid trigger a result recompute.
        if (container == craft) {
            updateCraftingResult();
        }
    }

    private class AutoRefillResultSlot extends ResultSlot {
        public AutoRefillResultSlot(Player player, CraftingContainer craftSlots, Container resultSlots, int index, int x, int y) {
            super(player, craftSlots, resultSlots, index, x, y);
        }

        @Override
        public void onTake(Player player, ItemStack crafted) {
            // Snapshot before consume (strip display counts for matching)
            ItemStack[] before = new ItemStack[9];
            // Captured before super.onTake consumes the grid, because the refill needs to know
            // what each slot held before it emptied.
            for (int i = 0; i < 9; i++) before[i] = stripDisplayCount(craft.getItem(i));

            // vanilla consume of the grid ingredients
            super.onTake(player, crafted);

            // Grid refill and the counts packet are server-only; on the client only the vanilla
            // consumption runs.
            if (player.level().isClientSide) return;
            if (!(player instanceof ServerPlayer sp)) return;

            ControllerBlockEntity ctrl = getController();
            if (ctrl == null) return;

            // Refill grid
            refillFromNetwork(before);

            // Recompute output
            updateCraftingResult();

            // The local snapshot cache is refreshed before the counts are read and sent.
            forceRefreshNow(); // update local snapshot cache

            // Send current network counts to the client
            sp.connection.send(new ClientboundCustomPayloadPacket(
                    new TerminalCountsS2C(
                            CraftingTerminalMenu.this.containerId,
                            ctrl.storage().itemCounts()
                    )
            ));

            // Keep slot mirrors in lock-step
            CraftingTerminalMenu.this.broadcastChanges();
        }
    }

    // Refill the current 3x3 grid from the network based on previous contents snapshot.
    private void refillFromNetwork(ItemStack[] before) {
        ControllerBlockEntity ctrl = getController();
        if (ctrl == null) return;

        for (int i = 0; i < 9; i++) {
            ItemStack template = stripDisplayCount(before[i]);
            if (template.isEmpty()) continue;
            // Slots that still hold items after the craft keep their stack; only slots the craft
            // emptied are refilled, with one matching item each.
            if (!craft.getItem(i).isEmpty()) continue; // only refill slots that became empty

            // Pull a single item of the same type from the network
            ItemStack pulled = ctrl.storage().extract(
                    s -> ItemStack.isSameItemSameComponents(
                            NetworkStorage.strippedCopy(s),
                            NetworkStorage.strippedCopy(template)
                    ), 1, false
            );
            if (!pulled.isEmpty()) craft.setItem(i, pulled);
        }
    }

    // Compute and set crafting output from the 3x3 input.
    private void updateCraftingResult() {
        // Results are computed only on the server and pushed to the client with the set-slot
        // packet below.
        if (player.level().isClientSide) return;

        var level = player.level();
        ItemStack out = ItemStack.EMPTY;

        var recipeOpt = level.getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, craft.asCraftInput(), level);
        if (recipeOpt.isPresent()) {
            out = recipeOpt.get().value().assemble(craft.asCraftInput(), level.registryAccess());
        }
        result.setItem(0, out);

        if (player instanceof ServerPlayer sp) {
            // The result slot is sent explicitly with a fresh state id so the client shows the new
            // output.
            sp.connection.send(new ClientboundContainerSetSlotPacket(
                    containerId, incrementStateId(), resultSlotIndex, out
            ));
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The grid is not kept with the menu, so its contents return to the player when the menu
        // closes.
        clearContainer(player, craft); // return any leftovers from the grid to the player's inventory
    }

    // Shift-click handling
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        final int DISPLAY_START = 0;
        final int DISPLAY_END   = CraftingTerminalMenu.PAGE_SIZE; // exclusive
        final int PLAYER_START = CraftingTerminalMenu.PAGE_SIZE;
        final int PLAYER_END   = PLAYER_START + 36;
        final int RESULT = this.resultSlotIndex;
        final int CRAFT_START = this.craftStartIndex;
        final int CRAFT_END = this.craftStartIndex + 9;

        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy  = stack.copy();

        // network display slots -> crafting grid
        if (index >= DISPLAY_START && index < DISPLAY_END) {
            var ctrl = getController();
            if (ctrl == null || player.level().isClientSide) return ItemStack.EMPTY;

            // Clicked display stack
            ItemStack shown = slot.getItem();
            if (shown.isEmpty()) return ItemStack.EMPTY;

            // Build a match key from the displayed stack
            ItemStack template = TerminalMenu.normalizeForMatch(shown);

            // Pull exactly ONE from the network
            ItemStack pulled = ctrl.storage().extract(
                    s -> ItemStack.isSameItemSameComponents(
                            NetworkStorage.strippedCopy(s),
                            template
                    ),
                    1, /*simulate*/ false
            );
            if (pulled.isEmpty()) return ItemStack.EMPTY;

            // Move into craft range
            ItemStack toMove = pulled.copy();
            // If nothing fits in the grid, the pulled item is put back so it is not lost.
            boolean moved = moveItemStackTo(toMove, CRAFT_START, CRAFT_END, /*reverse*/ false);

            if (!moved) {
                // couldn't place anywhere, pushback and bail
                ctrl.storage().insert(pulled, false);
                return ItemStack.EMPTY;
            }
            // Any overflow -> return to network
            if (!toMove.isEmpty()) {
                ctrl.storage().insert(toMove, false);
            }

            // Recompute recipe result then update display slots so counts stay right
            this.slotsChanged(craft);
            ctrl.storage().refresh(ctrl.getLevel(), ctrl.getBlockPos());
            this.refreshSnapshot();

            // Returning EMPTY ends shift-click handling after a single item.
            return ItemStack.EMPTY;
        }

        // Result slot: craft repeatedly into the player inventory on the server
        if (index == RESULT) {
            if (player.level().isClientSide) return ItemStack.EMPTY;

            // Craft up to one full stack of output:
            int maxOut = stack.getMaxStackSize();
            int craftedTotal = 0;

            // Loop using the usual Slot.onTake() which notifies crafting listeners/advancements
            while (craftedTotal < maxOut) {
                ItemStack currentOut = this.result.getItem(0);
                if (currentOut.isEmpty()) break;

                // Ensure the next craft actually fits before taking it
                int remainingToStack = maxOut - craftedTotal;
                int craftYield = currentOut.getCount();
                // Only whole crafts that fit in one stack are taken. With maxOut 64 and a yield of
                // 3, 21 crafts make 63, and the 22nd stops because 3 > 1 remaining.
                if (craftYield <= 0 || craftYield > remainingToStack) break;

                // Move crafted output into the player inventory range
                ItemStack outInSlot = this.result.getItem(0);
                if (outInSlot.isEmpty()) break;

                ItemStack craftedOnce = outInSlot.copy();
                // Output goes into player slots 54..89 starting from the end; a partial insert or
                // a refusal ends the loop.
                boolean inserted = this.moveItemStackTo(outInSlot, 54, 90, /*reverse*/ true);
                if (!inserted) {
                    // couldn't store; stop
                    break;
                }
                ItemStack rest = outInSlot.split(outInSlot.getCount());

                // onTake runs after the output has left the result slot, so the grid is consumed
                // and refilled and the next result is computed before the next pass.
                slot.onTake(player, craftedOnce);

                if (!rest.isEmpty()) {
                    // the part that did not fit is dropped for the player
                    player.drop(rest, false);
                    break;
                }

                craftedTotal += craftYield;

                // recompute result for next iteration
                this.slotsChanged(this.craft);
            }

            // items were moved directly; nothing left to return
            return ItemStack.EMPTY;
        }

        // Crafting grid -> network, else player inventory
        if (index >= CRAFT_START && index < CRAFT_END) {
            var ctrl = getController();
            if (ctrl != null && !player.level().isClientSide) {
                ItemStack before = stack.copy();
                ItemStack leftover = ctrl.storage().insert(stack.copy(), false);
                // Counts how much the network accepted, so a grid slot the network takes nothing
                // from falls through to the player inventory.
                int moved = before.getCount() - leftover.getCount();

                if (moved > 0) {
                    if (leftover.isEmpty()) slot.set(ItemStack.EMPTY);
                    else                    slot.set(leftover);
                    slot.setChanged();

                    // Reflect network state in the display slots
                    ctrl.storage().refresh(ctrl.getLevel(), ctrl.getBlockPos());
                    return before;
                }
            }

            // Reached when there is no controller, on the client, or when the network accepted
            // none of the stack.
            if (!moveItemStackTo(stack, PLAYER_START, PLAYER_END, false)) return ItemStack.EMPTY;
            slot.setChanged();
            return copy;
        }

        if (index >= PLAYER_START && index < PLAYER_END) {
            return super.quickMoveStack(player, index);
        }

        return ItemStack.EMPTY;
    }
}
