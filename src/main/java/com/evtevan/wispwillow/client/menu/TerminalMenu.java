/*
 * Builds a storage-terminal container screen: 54 read-only display slots show one page of the
 * items held in a ControllerBlockEntity's storage, followed by the player's 27 main inventory
 * slots and 9 hotbar slots. On the server, refreshSnapshot fetches, sorts, merges, filters and
 * slices the storage contents into the display container, and it runs again after every insert or
 * extract and from broadcastChanges. Each display stack stores its real network count in custom
 * data under TAG_KEY, and normalizeForMatch strips that key before stacks are compared with
 * storage. Clicks, shift-clicks, menu buttons and handleGhostClick turn slot actions into storage
 * insert and extract calls. Usage and capacity figures, item total and sort state reach the client
 * through data slots that both sides must add in the same order.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.util.TerminalCountsS2C;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Extends RecipeBookMenu but has no crafting grid, so every recipe-book override below returns an
 * empty or neutral answer.
 */
public class TerminalMenu extends RecipeBookMenu {
    
    /**
     * Null when no ControllerBlockEntity is found at the given position; many methods return early
     * in that case.
     */
    private final ControllerBlockEntity controller;
    /**
     * Holds the current page of display stacks; the first PAGE_SIZE menu slots read from it by
     * index.
     */
    private final SimpleContainer display;
    /**
     * Client-side copies of the synced values; used and cap are put together from two 16-bit data
     * slots each.
     */
    private int clientUsed = 0, clientCap = 0, clientTotal = 0;

    // Layout
    private static final int ROWS  = 6, COLS = 9, STEP = 18;
    private static final int DISP_X = 9, DISP_Y = 49;
    private static final int INV_X  = 9, INV_Y  = 171;
    private static final int HOTBAR_Y = 229;

    /**
     * Slots 0..53 are display slots, 54..80 the main inventory and 81..89 the hotbar; the index
     * ranges in quickMoveStack and handleGhostClick depend on this.
     */
    private static final int PAGE_SIZE = ROWS * COLS; // 54

    // state
    int page = 0;
    /**
     * Case-insensitive substring matched against hover names; blank means no filtering.
     */
    private String filter = "";

    /**
     * Last values seen by broadcastChanges; a change in either one triggers a page rebuild, and -1
     * makes the first comparison differ.
     */
    private long lastUsed = -1, lastCap = -1;
    /**
     * Counts broadcastChanges calls; its low four bits set the 16-call rhythm of backend refreshes
     * and periodic rebuilds.
     */
    private int ticks = 0;

    public enum SortMode { TYPE, NAME, AMOUNT, TAG; }
    
    /**
     * The starting order is by name, ascending; clickMenuButton changes both fields and the client
     * gets them through data slots.
     */
    private SortMode sortMode = SortMode.NAME;
    private boolean sortAsc = true;
    /**
     * Set to 2 after an extraction and lowered by one in each broadcastChanges call; while it is
     * above zero, clicks on display slots are ignored.
     */
    private int suppressGhostInsertTicks = 0;

    /**
     * Custom-data key that holds the real network count of a display stack, which can exceed what
     * a stack count shows.
     */
    private static final String TAG_KEY = "aa_display_count";

    public SortMode sortMode() { return sortMode; }
    public boolean sortAsc()   { return sortAsc; }

    /**
     * Copies the existing custom data, adds the count and writes it back, so other keys already on
     * the stack are kept.
     */
    static void setDisplayCount(ItemStack s, long n) {
        CompoundTag tag = s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putLong(TAG_KEY, n);
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
    /**
     * Falls back to the plain stack count when the key is absent, so ordinary stacks from storage
     * also give a sensible total.
     */
    static long getDisplayCount(ItemStack s) {
        CompoundTag tag = s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.contains(TAG_KEY) ? tag.getLong(TAG_KEY) : s.getCount();
    }
    
    /**
     * Display slot backed by the shared display container; vanilla placement and pickup are
     * refused, and remove pulls from storage instead of emptying the slot.
     */
    private class NetworkGhostSlot extends Slot {
    	NetworkGhostSlot(int idx, int x, int y) { super(display, idx, x, y); }

    	/**
    	 * Refusing placement and pickup stops vanilla click handling from moving ghost stacks in
    	 * or out of the display container.
    	 */
    	@Override public boolean mayPlace(ItemStack stack) { return false; }

        @Override public boolean mayPickup(Player player) {
            return false;
        }

        /**
         * Called from the THROW branch of clicked; it extracts real items from storage that match
         * the shown stack and leaves the display to be rebuilt.
         */
        @Override
        public ItemStack remove(int amount) {
            if (controller == null || controller.getLevel().isClientSide) return ItemStack.EMPTY;

            ItemStack shown = this.getItem();
            if (shown.isEmpty()) return ItemStack.EMPTY;

            // The real network count, not the capped stack count shown in the slot.
            long total = getDisplayCount(shown);
            if (total <= 0) return ItemStack.EMPTY;

            // Matching runs on normalized copies because the shown stack carries the count key and
            // storage stacks do not.
            final ItemStack template = normalizeForMatch(shown);
            // Limited by the requested amount, the network total and one max stack; for example
            // amount 64, total 10 and max 64 gives 10.
            final int want = Math.min(amount, (int) Math.min(total, template.getMaxStackSize()));
            if (want <= 0) return ItemStack.EMPTY;

            // The false argument is passed through to extract, and the predicate compares item and
            // components after both sides have the count key removed.
            ItemStack pulled = controller.storage().extract(
                s -> ItemStack.isSameItemSameComponents(normalizeForMatch(s), template),
                want, false
            );
            // The page is rebuilt only when something was really removed.
            if (!pulled.isEmpty()) {
                // so our own extract doesn’t trigger an immediate insert
                suppressGhostInsertTicks = 2;
                refreshSnapshot();
            }
            return pulled;
        }
    }

    /**
     * Returns a copy, so the input stack is never changed; stacks without the key come back as
     * plain copies.
     */
    static ItemStack normalizeForMatch(ItemStack s) {
        if (s.isEmpty()) return ItemStack.EMPTY;
        ItemStack c = s.copy();
        CustomData cd = c.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = cd.copyTag();
        // Other custom-data keys stay; the component is removed only when the count was its sole
        // entry, so the copy can match a storage stack that has no custom data.
        if (tag.contains(TAG_KEY)) {
            tag.remove(TAG_KEY);      // strip ONLY our UI count
            if (tag.isEmpty()) {
                c.remove(DataComponents.CUSTOM_DATA);
            } else {
                c.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }
        return c;
    }

    /**
     * Left empty because the menu has no crafting slots to report to a recipe finder.
     */
    @Override
    public void fillCraftSlotsStackedContents(StackedContents contents) {
        // do nothing; we have no craft grid
    }

    @Override
    public void clearCraftingContent() {
        // nothing to clear
    }

    @Override
    public boolean recipeMatches(RecipeHolder recipe) {
        return false;
    }

    /**
     * -1 and the zero grid sizes below mark the absence of a result slot and crafting grid.
     */
    @Override
    public int getResultSlotIndex() {
        return -1;
    }

    @Override
    public int getGridWidth() {
        return 0;
    }

    @Override
    public int getGridHeight() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public RecipeBookType getRecipeBookType() {
        return RecipeBookType.CRAFTING;
    }

    /**
     * Returning true for every index sends any slot the recipe book asks about toward the player
     * inventory.
     */
    @Override
    public boolean shouldMoveToInventory(int index) {
        return true;
    }
    
    /**
     * Container used for the display on both sides; it raises the per-slot limit so large counts
     * are not clipped by the container.
     */
    @SuppressWarnings({"deprecation", "unused"})
	private static class GhostContainer extends SimpleContainer {

        GhostContainer(int size) {
            super(size);
        }

        // 32767, well above normal item limits; applyGhostCount still caps the visible count at
        // the item's own max stack size.
        @Override
        public int getMaxStackSize() {
            return Short.MAX_VALUE;
        }

    }
    
    /**
     * Picks how many items one pull asks for: the network total capped at one stack, or half of
     * that rounded up. Example: total 100 and max 64 with half gives (64 + 1) / 2 = 32.
     */
    private static int wantFromGhost(long total, int maxStack, boolean half) {
    	int avail = (int) Math.min(total, maxStack);
    	if(avail <= 0) 
    		return 0;
    	
    	if(!half) 
    		return avail;
    	
    	// Rounding up and the floor of 1 mean a total of 1 still yields 1 instead of 0.
    	return Math.max(1, (avail + 1) / 2);
    }
   
    /**
     * Shared constructor. If you need entity-specific behavior, override small hooks:
     * backendUsed(), backendCap(), fetchAll(), etc.
     */
    protected TerminalMenu(MenuType<?> type, int id, Inventory inv, BlockPos ctrlPos, boolean clientCtor) {
        // The slot order added next is fixed: display slots first, then inventory, then hotbar,
        // which the index arithmetic in the click handlers relies on.
        super(type, id);

        // --- Common setup ---
        this.controller = (inv.player.level().getBlockEntity(ctrlPos) instanceof ControllerBlockEntity be) ? be : null;

        // The server copy overrides stillValid to return true for every player; the menu's own
        // stillValid is what checks the controller.
        this.display = clientCtor
                ? new GhostContainer(PAGE_SIZE)
                : new GhostContainer(PAGE_SIZE) {
                    @Override public boolean stillValid(Player p) { return true; }
                };

        // Must run before addPlayerSlots so display slots take menu indices 0..53.
        addDisplaySlots();
        addPlayerSlots(inv);

        // The client and server must add data slots in the same order: used, cap, total, sort
        // mode, sort direction, then the high halves of used and cap. They sync by position, each
        // as 16 bits, so used and cap go in two halves.
        if (clientCtor) {
            // Client side: data slots just receive the synced values
            this.addDataSlot(new DataSlot() { public int get() { return clientUsed & 0xFFFF; }  public void set(int v) { clientUsed = (clientUsed & ~0xFFFF) | (v & 0xFFFF); } });
            // Each setter replaces only its own 16-bit half and keeps the other half, so the low
            // and high slots can arrive in any order.
            this.addDataSlot(new DataSlot() { public int get() { return clientCap & 0xFFFF;  }  public void set(int v) { clientCap  = (clientCap  & ~0xFFFF) | (v & 0xFFFF); } });
            this.addDataSlot(new DataSlot() { public int get() { return clientTotal; }  public void set(int v) { clientTotal = v; } });
            // The received ordinal is clamped to the valid range of SortMode before being looked
            // up, so an out-of-range number cannot throw.
            this.addDataSlot(new DataSlot() { public int get() { return sortMode.ordinal(); } public void set(int v){ sortMode = SortMode.values()[Math.max(0, Math.min(SortMode.values().length-1, v))]; } });
            this.addDataSlot(new DataSlot() { public int get() { return sortAsc ? 1 : 0; } public void set(int v){ sortAsc = (v != 0); } });
            // Rebuilds the upper half; for example used = 70000 arrives as low 4464 and high 1,
            // and 4464 | (1 << 16) gives back 70000.
            this.addDataSlot(new DataSlot() { public int get() { return clientUsed >>> 16; } public void set(int v) { clientUsed = (clientUsed & 0xFFFF) | (v << 16); } });
            this.addDataSlot(new DataSlot() { public int get() { return clientCap >>> 16;  } public void set(int v) { clientCap  = (clientCap  & 0xFFFF) | (v << 16); } });
            return;
        }

        // --- Server/Controller-bound behavior ---
        if (controller != null) {
            // Values come from the backend hooks
            this.addDataSlot(new DataSlot() { public int get() { return (int) Math.min(Integer.MAX_VALUE, backendUsed()) & 0xFFFF; } public void set(int v) { clientUsed = (clientUsed & ~0xFFFF) | (v & 0xFFFF); } });
            // Values above Integer.MAX_VALUE are clamped first, then split into the low 16 bits
            // here and the high bits in the sixth and seventh slots.
            this.addDataSlot(new DataSlot() { public int get() { return (int) Math.min(Integer.MAX_VALUE, backendCap()) & 0xFFFF;  } public void set(int v) { clientCap  = (clientCap  & ~0xFFFF) | (v & 0xFFFF); } });
            this.addDataSlot(new DataSlot() { public int get() { return totalFiltered();                                   } public void set(int v) { clientTotal = v; } });
            this.addDataSlot(new DataSlot() { public int get() { return sortMode.ordinal(); } public void set(int v){ sortMode = SortMode.values()[Math.max(0, Math.min(SortMode.values().length-1, v))]; } });
            this.addDataSlot(new DataSlot() { public int get() { return sortAsc ? 1 : 0; } public void set(int v){ sortAsc = (v != 0); } });
            this.addDataSlot(new DataSlot() { public int get() { return (int) Math.min(Integer.MAX_VALUE, backendUsed()) >>> 16; } public void set(int v) { clientUsed = (clientUsed & 0xFFFF) | (v << 16); } });
            this.addDataSlot(new DataSlot() { public int get() { return (int) Math.min(Integer.MAX_VALUE, backendCap()) >>> 16;  } public void set(int v) { clientCap  = (clientCap  & 0xFFFF) | (v << 16); } });

            // Refreshes the storage cache before the first counts are sent, then sends the player
            // a TerminalCountsS2C packet carrying this container id and the storage item counts.
            controller.storage().refresh(controller.getLevel(), controller.getBlockPos());
            if (inv.player instanceof ServerPlayer sp && controller != null) {
				sp.connection.send(new ClientboundCustomPayloadPacket(new TerminalCountsS2C(this.containerId, controller.storage().itemCounts())));
			}
        } else {
            // With no controller these slots always send 0.
            this.addDataSlot(new DataSlot() { public int get() { return 0; } public void set(int v) { clientUsed  = v; } });
            this.addDataSlot(new DataSlot() { public int get() { return 0; } public void set(int v) { clientCap   = v; } });
            this.addDataSlot(new DataSlot() { public int get() { return 0; } public void set(int v) { clientTotal = v; } });
        }

        // Initial content
        refreshSnapshot();
    }
    
    /**
     * Client-side entry point: the controller position is read from the opening buffer and the
     * client-only data-slot setup is chosen.
     */
    public TerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(MainRegistry.TERMINAL_MENU.get(), id, inv, buf.readBlockPos(), true);
    }

    /**
     * Server-side entry point, given the controller position directly.
     */
    public TerminalMenu(int id, Inventory inv, BlockPos ctrlPos) {
        this(MainRegistry.TERMINAL_MENU.get(), id, inv, ctrlPos, false);
    }


    /**
     * Lays out 6 rows of 9 display slots, 18 pixels apart, in row-major order matching the display
     * container indices.
     */
    private void addDisplaySlots() {
        for (int r = 0; r < ROWS; r++)
            for (int c = 0; c < COLS; c++) {
                // Row-major index; for example row 2, column 3 is 2 * 9 + 3 = 21.
                int idx = r * COLS + c;
                addSlot(new NetworkGhostSlot(idx, DISP_X + c * STEP, DISP_Y + r * STEP));
            }
    }

    /**
     * Main inventory slots use player inventory indices 9..35, and the hotbar row below uses 0..8.
     */
    private void addPlayerSlots(Inventory inv) {
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, 9 + c + r * 9, INV_X + c * STEP, INV_Y + r * STEP));
        // The hotbar is added last, so it takes menu indices 81..89.
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, INV_X + c * STEP, HOTBAR_Y));
    }
    
    // --------------------------------------------------------------------
    // Controller helpers
    // --------------------------------------------------------------------

    protected ControllerBlockEntity getController() {
        return controller;
    }
    
 // ---- Master list -> filter/sort ----
    protected List<ItemStack> fetchAll() {
        // Goes through getController so the same lookup is used wherever the controller is needed.
        var c = getController();
        if (c == null) return new ArrayList<>();
        // Takes every stored stack into a new mutable list so it can be sorted in place.
        List<ItemStack> list = new ArrayList<>(c.storage().snapshot(0, Integer.MAX_VALUE));
        sortStacks(list);
        return list;
    }
    
    /**
     * Null or blank queries match every stack; otherwise it is a case-insensitive substring test
     * on the hover name using Locale.ROOT.
     */
    private static boolean matches(ItemStack s, String q) {
        if (q == null || q.isBlank()) {
			return true;
		}
        var name = s.getHoverName().getString().toLowerCase(Locale.ROOT);
        q = q.toLowerCase(Locale.ROOT);
        return name.contains(q);
    }
    
    /**
     * Merges stacks of the same kind into one entry whose custom data holds the summed count.
     * Example: 40 and 50 of one item become one stack recording 90 and showing min(64, 90) = 64.
     */
    private static List<ItemStack> collapseStacks(List<ItemStack> in) {
    	var out = new ArrayList<ItemStack>();

        outer:
        for (ItemStack s : in) {
            if (s.isEmpty()) {
				continue;
			}

            // Uses the stored count when present so merged totals are not limited by stack size.
            long sCount = getDisplayCount(s);
            for (ItemStack t : out) {
                // sameKind ignores the count key, so entries that differ only in that key are
                // merged.
                if (sameKind(s, t)) {
                	long newTotal = getDisplayCount(t) + sCount;
                    setDisplayCount(t, newTotal);
                    // The visible count is capped at the max stack size while the full total stays
                    // in custom data.
                    t.setCount((int)Math.min(t.getMaxStackSize(), newTotal));
                    continue outer;
                }
            }
            // The copy is modified, so input stacks are left unchanged; output order follows each
            // kind's first appearance.
            var copy = s.copy();
            setDisplayCount(copy, sCount);
            copy.setCount((int)Math.min(copy.getMaxStackSize(), sCount));
            out.add(copy);
        }

        return out;
    }

    /**
     * Fetches and sorts all stored stacks, merges same kinds, then keeps only those whose
     * lowercased hover name contains the lowercased filter.
     */
    private List<ItemStack> filteredAll() {
    	List<ItemStack> all = collapseStacks(fetchAll());
        // A blank filter returns the merged list unchanged.
        if (filter == null || filter.isBlank()) {
			return all;
		}
        
        var out = new ArrayList<ItemStack>(all.size());
        String q = filter.toLowerCase(Locale.ROOT);
        
        for (var st : all) {
            if (st.isEmpty()) continue;
            
            String name = st.getHoverName().getString().toLowerCase(Locale.ROOT);
            if (name.contains(q)) {
				out.add(st);
			}
        }
        
        return out;
    }
    
    /**
     * Builds a comparator for the current sort mode, reverses it for descending order and sorts
     * the list in place.
     */
    private void sortStacks(List<ItemStack> list) {
    	Comparator<ItemStack> comparator = switch (sortMode) {
    		case TYPE -> Comparator.comparing(this::typeKey, String.CASE_INSENSITIVE_ORDER)
    				.thenComparing(s -> s.getHoverName().getString(), String.CASE_INSENSITIVE_ORDER);
    		case NAME -> Comparator.comparing(s -> s.getHoverName().getString(), String.CASE_INSENSITIVE_ORDER);
    		// Compares by real network count rather than the visible stack count.
    		case AMOUNT -> Comparator.comparingLong(TerminalMenu::getDisplayCount);
    		// Orders by registry namespace first, then by registry path, both case-insensitive.
    		case TAG -> Comparator.comparing((ItemStack s) -> BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace(), String.CASE_INSENSITIVE_ORDER)
    				.thenComparing(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath(), String.CASE_INSENSITIVE_ORDER);
    	};

        // Reversing the whole comparator also reverses the tie-break orders in TYPE and TAG mode.
        if (!sortAsc) {
			comparator = comparator.reversed();
		}
        list.sort(comparator);
    }
    
    /**
     * Only two keys exist: bucket items sort under "bucket" and all other items under "fluid".
     */
    private String typeKey(ItemStack s) {
        Item it = s.getItem();
        return (it instanceof BucketItem) ? "bucket" : "fluid";
    }

    /**
     * Number of merged, filtered entries; it feeds the synced total and the last-page limit in
     * clickMenuButton.
     */
    private int totalFiltered() {
        return filteredAll().size();
    }

    // ---- Fill display slots ----

    void refreshSnapshot() {
        // Only the server builds pages; the client gets display contents through normal slot
        // syncing.
        if (controller == null || controller.getLevel().isClientSide) return;

        // fetchAll sorted before merging, and merging changes counts.
        List<ItemStack> list = filteredAll();   // already sorted
        // Sorting again after the merge lets AMOUNT order use the merged totals.
        sortStacks(list);
        
        // Start index clamped to the list length. Example: page 2 with 120 entries gives from 108
        // and to 120, so slots 0..11 are filled and 12..53 emptied; page 5 gives from = to = 120
        // and an empty page.
        int from = Math.max(0, Math.min(page * PAGE_SIZE, Math.max(0, list.size())));
        int to   = Math.min(from + PAGE_SIZE, list.size());

        // Every one of the 54 slots is written each time, so stale stacks from an earlier page are
        // always cleared.
        for (int i = 0; i < PAGE_SIZE; i++) {
            if (from + i < to) {
                ItemStack src = list.get(from + i);
                long real = getDisplayCount(src);

                // Ghost that carries huge counts without overflowing normal stacks
                ItemStack ghost = src.copy();
                // visible count just to place into a slot; we don't rely on it
                ghost.setCount((int)Math.min(Integer.MAX_VALUE, real));
                // carry the truth
                applyGhostCount(ghost, real);

                // The count set a few lines above is replaced inside applyGhostCount, which keeps
                // the real number in custom data.
                display.setItem(i, ghost);
            } else {
                display.setItem(i, ItemStack.EMPTY);
            }
        }
    }


    /** forces the next ghost snapshot to push immediately. Safe to call from client/server. */
    public void forceRefreshNow() {
        // Does nothing on the client or without a controller.
        if (controller == null || controller.getLevel().isClientSide) return;
        // Make the next broadcast see changed amounts
        lastUsed = -1;
        lastCap  = -1;
        // Rebuild the visible page immediately
        refreshSnapshot();
    }

    /**
     * Without a controller the menu always stays open; otherwise it closes once the controller is
     * removed, sits in another level than the player, or no longer occupies its position.
     */
    @Override public boolean stillValid(Player p) {
        if (controller == null) return true;
        return !controller.isRemoved()
                && controller.getLevel() == p.level()
                && controller.getLevel().getBlockEntity(controller.getBlockPos()) == controller;
    }
    
    /**
     * Empty stacks never match; otherwise item and components are compared after the count key is
     * removed from copies of both.
     */
    private static boolean sameKind(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return false;

        ItemStack an = normalizeForMatch(a);
        ItemStack bn = normalizeForMatch(b);

        return ItemStack.isSameItemSameComponents(an, bn);
    }

	public Container getDisplayContainer() {
		return this.display;
	}
    
    /**
     * Handles display slots here and passes every other slot index to the vanilla handler.
     */
    @Override
    public void clicked(int slotId, int mouseButton, ClickType clickType, Player player) {
        final int dispStart = 0;
        final int dispEnd   = PAGE_SIZE;

        // ── 1) Clicks on the 54 display slots that represent stacks in the network ──
        if (slotId >= 0 && slotId < PAGE_SIZE) {
            // CLIENT: never mutate; let server handle
            if (player.level().isClientSide) return;
            if (controller == null) return;

            // For two broadcastChanges calls after an extraction, display clicks are ignored so
            // the extraction is not followed at once by another action on the same slot.
            if (suppressGhostInsertTicks > 0) {
                return;
            }
            
            final ItemStack shown   = slots.get(slotId).getItem();   // ghost for the kind
            final ItemStack carried = getCarried();

            // Shift-clicks are sent to quickMoveStack, which pulls up to a stack into the player's
            // inventories.
            if (clickType == ClickType.QUICK_MOVE) {
                quickMoveStack(player, slotId);
                return;
            }
            // Drops from the network only with an empty cursor; mouse button 0 throws one item,
            // any other button up to a full stack, through NetworkGhostSlot.remove.
            if (clickType == ClickType.THROW) {
                if (carried.isEmpty() && !shown.isEmpty()) {
                    // The count passed to remove is further limited there by the network total and
                    // max stack size.
                    player.drop(slots.get(slotId).remove(mouseButton == 0 ? 1 : shown.getMaxStackSize()), true);
                }
                return;
            }
            // Any other click type on a display slot is ignored.
            if (clickType != ClickType.PICKUP) return;

            // ── 1a) If cursor has something: insert into network ──
            if (!carried.isEmpty()) {
                if (mouseButton == 0) {
	                // LMB insert all
	                ItemStack leftover = controller.storage().insert(normalizeForMatch(carried), false);
	                setCarried(leftover);
                } else if (mouseButton == 1) {
                    // RMB insert ONE
                    ItemStack one = carried.copy();
                    one.setCount(1);
                    // Only a copy with a count of 1 is offered, so storage can never take more
                    // than one item here.
                    ItemStack leftover = controller.storage().insert(normalizeForMatch(one), false);
                    // The cursor shrinks only when the single item was fully accepted; otherwise
                    // it is left as it was.
                    if (leftover.isEmpty()) {
                        carried.shrink(1);
                        setCarried(carried);
                    }
                }
                // Rebuilt after either insert path, whether or not storage took anything.
                refreshSnapshot();
                return;
            }

            // ── 1b) Cursor empty → pull from network ──
            if (!shown.isEmpty()) {
                // The real network total decides how much a left click can pull.
                long total     = getDisplayCount(shown);
                int  maxStack  = shown.getMaxStackSize();
                ItemStack template = normalizeForMatch(shown);

                if (mouseButton == 0) {
                    // Left click pulls at most one full stack, for example min(500, 64) = 64.
                    int want = (int)Math.min(total, maxStack);
                    ItemStack pulled = controller.storage().extract(
                        s -> ItemStack.isSameItemSameComponents(normalizeForMatch(s), template),
                        want, false
                    );
                    setCarried(pulled);

                } else if (mouseButton == 1) {
	                // RMB half
	                int want = wantFromGhost(total, maxStack, true);
	                // Right click asks for half a stack rounded up, as worked out by
	                // wantFromGhost.
	                ItemStack pulled = controller.storage().extract(
	                    s -> ItemStack.isSameItemSameComponents(normalizeForMatch(s), template),
	                    want, false
	                );
	                setCarried(pulled);
                }
                // Set after any pull attempt from a non-empty slot, even if the extract returned
                // nothing.
                suppressGhostInsertTicks = 2;
                refreshSnapshot();
            }
            return;
        }

        // Let vanilla handle the rest (player inventory slots, etc.)
        super.clicked(slotId, mouseButton, clickType, player);
    }

    
    // --------------------------------------------------------------------
    // Backend hooks
    // --------------------------------------------------------------------
    /** Current used units from backend. */
    protected long backendUsed() { 
    	// Returns 0 without a controller, so the synced usage shows zero.
    	return controller != null ? controller.used() : 0; 
    }
    /** Current total storage cap from backend. */
    protected long backendCap()  { 
    	return controller != null ? controller.capacity() : 0; 
    }

        
    /** Refreshes the backend storage cache. */
    protected void backendRefresh() {
        if (controller != null) {
			// Asks the storage to rebuild its cache from the controller's level and position;
			// broadcastChanges calls this every 16 calls.
			controller.storage().refresh(controller.getLevel(), controller.getBlockPos());
		}
    }

    /**
     * Keeps the visible count between 1 and the item's max stack size and stores the real number
     * in custom data. Example: real 500 with max 64 shows 64, and real 0 still shows 1 so the slot
     * is not emptied.
     */
    protected void applyGhostCount(ItemStack ghost, long real) {
        // Visible count is capped at the max stack size; the real number is stored separately
        int visible = (int) Math.min(ghost.getMaxStackSize(), Math.max(1L, real));
        ghost.setCount(visible);
        setDisplayCount(ghost, real); // stash truth for tooltips & actions
    }

    
    // --------------------------------------------------------------------
    // Item transfer (shift-click)
    // --------------------------------------------------------------------

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returns EMPTY at once for empty slots, which ends the vanilla shift-click loop.
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        // These ranges follow the slot order added in the constructor: 54 display, then 27 main,
        // then 9 hotbar.
        final int dispStart = 0, dispEnd = PAGE_SIZE;
        final int invStart  = PAGE_SIZE, invEnd = PAGE_SIZE + 27;
        final int barStart  = invEnd,   barEnd = invEnd + 9;

        ItemStack stack = slot.getItem();

        // ---------- Clicked a DISPLAY slot → pull from network to player inventories ----------
        if (index >= dispStart && index < dispEnd) {
            // Without a controller nothing can be pulled.
            if (controller == null) return ItemStack.EMPTY;

            ItemStack shown = stack;                     // ghost shown in that display slot
            long total = getDisplayCount(shown);         // TRUE count from network
            int  maxStack = shown.getMaxStackSize();
            // At most one stack per shift-click, for example min(200, 16) = 16 for an item that
            // stacks to 16.
            int  want = (int)Math.min(total, maxStack);

            if (want > 0) {
                ItemStack template = normalizeForMatch(shown);
                ItemStack pulled = controller.storage().extract(
                    s -> ItemStack.isSameItemSameComponents(normalizeForMatch(s), template),
                    want, false
                );
                if (!pulled.isEmpty()) {
                    // Try main inv, then hotbar; whatever is left goes back to the player's inventory
                    this.moveItemStackTo(pulled, invStart, invEnd, false);
                    // moveItemStackTo shrinks pulled as it places items, so this pass gets only
                    // what the main inventory did not take.
                    this.moveItemStackTo(pulled, barStart, barEnd, false);
                    if (!pulled.isEmpty()) {
                        // Anything that fits in neither range goes back to the player inventory
                        // this way instead of being lost.
                        player.getInventory().placeItemBackInInventory(pulled);
                    }
                }
                refreshSnapshot();
            }
            // Returning EMPTY keeps vanilla from repeating the quick move on the display slot.
            return ItemStack.EMPTY; // we handled it
        }

        // ---------- Clicked a PLAYER INVENTORY slot → insert into network ----------
        if (controller != null) {
            // First try inserting into storage
            ItemStack before = stack.copy();
            // The inventory stack is offered to storage without the count key.
            ItemStack leftover = controller.storage().insert(normalizeForMatch(stack), false);
            // How many items storage accepted, taken from the copy made before the insert.
            int moved = before.getCount() - leftover.getCount();
            if (moved > 0) {
                stack.setCount(leftover.getCount());
                slot.setChanged();
                refreshSnapshot();
                // A non-empty return can make vanilla call this again for the same slot, which
                // keeps inserting until storage stops accepting.
                return before; // vanilla expects the *moved* stack here
            }

            // If nothing inserted, fall back to a normal inter-inventory shift-move
            if (index < invEnd) {
                // from player main → hotbar
                if (!this.moveItemStackTo(stack, barStart, barEnd, false)) return ItemStack.EMPTY;
            } else {
                // from hotbar → main
                if (!this.moveItemStackTo(stack, invStart, invEnd, false)) return ItemStack.EMPTY;
            }
        }

        // Empties the slot when nothing is left, or marks it changed so the new count syncs.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Runs the slot's take hook with what remains in the slot, then EMPTY ends the quick move.
        slot.onTake(player, stack);
        return ItemStack.EMPTY;
    }


    
    /**
     * Works like the display-slot path of clicked but also handles shift: pulled items go to the
     * main inventory, then the hotbar, and whatever does not fit stays on the cursor. It also
     * calls broadcastChanges itself and has no suppression check.
     */
    public void handleGhostClick(Player player, int slotId, int mouseButton, boolean shift) {
        final int dispStart = 0;
        final int dispEnd   = PAGE_SIZE;

        // Only display indices on the server with a controller are handled; every other call
        // returns without effect.
        if (slotId < dispStart || slotId >= dispEnd || controller == null || player.level().isClientSide) return;

        final ItemStack shown   = this.slots.get(slotId).getItem();
        final ItemStack carried = this.getCarried();

        // ── 1) If cursor has an item → insert into network (no drop-on-full) ──
        if (!carried.isEmpty()) {
            if (mouseButton == 0) {
                ItemStack leftover = controller.storage().insert(normalizeForMatch(carried), false);
                setCarried(leftover); // leftover may be empty (fully inserted) or the overflow
            } else if (mouseButton == 1) {
                ItemStack one = carried.copy(); one.setCount(1);
                ItemStack leftover = controller.storage().insert(normalizeForMatch(one), false);
                // The single item is removed from the cursor only when storage accepted it.
                if (leftover.isEmpty()) { carried.shrink(1); setCarried(carried); }
            }
            refreshSnapshot();
            // Pushes the cursor and slot changes out at once instead of waiting for the next tick.
            broadcastChanges();
            return;
        }

        // ── 2) Cursor empty → pull from network depending on mouse + shift ──
        if (shown.isEmpty()) return;

        // The real network count from the display stack's custom data.
        long total    = getDisplayCount(shown);        // TRUE network count
        int  maxStack = shown.getMaxStackSize();       // 64, 16, etc (from the ghost)
        ItemStack template = normalizeForMatch(shown); // for matching network items

        if (mouseButton == 0) {
            // LMB full
            int want = (int)Math.min(total, maxStack);
            if (want > 0) {
                ItemStack pulled = controller.storage().extract(
                    s -> ItemStack.isSameItemSameComponents(normalizeForMatch(s), template),
                    want, false
                );
                if (!pulled.isEmpty()) {
                    // Leftovers stay on the cursor here, unlike quickMoveStack, which puts them
                    // back into the inventory.
                    if (shift) {
                        final int invStart = PAGE_SIZE;
                        final int invEnd   = invStart + 27;
                        final int barStart = invEnd;
                        final int barEnd   = barStart + 9;

                        // Put into inventory; whatever doesn't fit stays on the cursor.
                        this.moveItemStackTo(pulled, invStart, invEnd, false);
                        this.moveItemStackTo(pulled, barStart, barEnd, false);
                        if (!pulled.isEmpty()) {
                            setCarried(pulled);
                        }
                    } else {
                        setCarried(pulled);
                    }
                }
            }

        } else if (mouseButton == 1) {
            // Half of at most one stack, rounded up, and never less than 1 when something is
            // available.
            int want = wantFromGhost(total, maxStack, true);

            ItemStack pulled = controller.storage().extract(
                s -> ItemStack.isSameItemSameComponents(normalizeForMatch(s), template),
                want, false
            );
            // Nothing happens when storage gives back an empty stack.
            if (!pulled.isEmpty()) {
                if (shift) {
                    final int invStart = PAGE_SIZE;
                    final int invEnd   = invStart + 27;
                    final int barStart = invEnd;
                    final int barEnd   = barStart + 9;
                    this.moveItemStackTo(pulled, invStart, invEnd, false);
                    this.moveItemStackTo(pulled, barStart, barEnd, false);
                    if (!pulled.isEmpty()) {
                        setCarried(pulled);
                    }
                } else {
                    setCarried(pulled);
                }
            }
        }

        // Runs on every path that reaches this point, including when nothing was pulled.
        refreshSnapshot();
        broadcastChanges();
    }

    
    /**
     * Extends the vanilla sync with suppression countdown, periodic storage refresh and page
     * rebuilds before sending changes.
     */
    @Override
    public void broadcastChanges() {
    	
    	// Counts down on both sides, before the client check, so clicks are accepted again after
    	// two calls.
    	if (suppressGhostInsertTicks > 0) {
			suppressGhostInsertTicks--;
		}
    	
        // The client and menus without a controller do only the vanilla sync.
        if (controller == null || controller.getLevel().isClientSide) {
			super.broadcastChanges();
			return;
		}
        
        // Keep controller cache fresh (~every 16 ticks)
        if (((ticks++) & 15) == 0) {
			// Runs when the counter's old value is a multiple of 16, which is one call after the
			// periodic rebuild below.
			backendRefresh();
		}

        // Rebuild the page when amounts change, and periodically
        long u = backendUsed(), c = backendCap();
        // Rebuilds when used or capacity changed, or when the new tick count is a multiple of 16,
        // so changes that keep used and capacity the same still show up within 16 calls.
        if (u != lastUsed || c != lastCap || ((ticks & 15) == 0)) {
            lastUsed = u; lastCap = c;
            refreshSnapshot();
        }

        super.broadcastChanges();
    }
    
    /**
     * Button ids: 0 previous page, 1 next page, 1000..1999 jump to page id - 1000, 2000..2003 pick
     * a sort mode by ordinal.
     */
    @Override
    public boolean clickMenuButton(Player p, int id) {
        if (controller == null || p.level().isClientSide) return false;

        // Page changes clamp only at 0; a page past the end shows 54 empty slots because of the
        // slicing in refreshSnapshot.
        if (id == 0) { serverSetPage(page - 1); return true; }
        if (id == 1) { serverSetPage(page + 1); return true; }

        // Jump to absolute page: 1000 + page
        if (id >= 1000 && id < 2000) {
            // For example id 1003 asks for page 3 before clamping.
            int newPage = id - 1000;
            // Index of the last page, rounding up. Example: 110 entries gives (110 + 53) / 54 - 1
            // = 2; 0 entries gives -1, raised to 0.
            int max = Math.max(0, (totalFiltered() + PAGE_SIZE - 1) / PAGE_SIZE - 1);
            serverSetPage(Math.max(0, Math.min(max, newPage)));
            return true;
        }
        
        // Four ids, one for each SortMode ordinal.
        if (id >= 2000 && id < 2004) {
            var next = SortMode.values()[id - 2000];
            if (sortMode == next) {
				sortAsc = !sortAsc; // toggle if same
			} else {
                sortMode = next;
                sortAsc  = true;    // reset to asc = "natural"
            }
            // Any sort change goes back to the first page.
            page = 0;
            refreshSnapshot();
            return true;
        }

        return false;
    }
    
    /**
     * Negative pages become 0; the page is rebuilt at once.
     */
    public void serverSetPage(int newPage) {
        this.page = Math.max(0, newPage);
        refreshSnapshot();
    }

    /**
     * A null query clears the filter, and every new filter starts from page 0.
     */
    public void setFilterServer(String query) {
        this.filter = (query == null) ? "" : query;
        this.page   = 0;
        refreshSnapshot();
    }

    // HUD helpers for screen
    public int clientUsed() { return clientUsed; }
    /**
     * The client-side values assembled from the data slots.
     */
    public int clientCap()  { return clientCap; }
    public int clientTotal() { return clientTotal; }
}
