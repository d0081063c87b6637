/*
 * Draws the client side of a paged storage terminal: a 54-slot grid of display-only ghost stacks
 * above the player inventory, with a capacity bar, a search box, four sort buttons, an EMI
 * search-sync toggle and a page scrollbar. Search text and ghost-slot clicks go to the server as
 * custom payloads, while page and sort choices go as menu button clicks. Ghost-slot clicks never
 * reach vanilla slot handling. Rendering reads the synced total, capacity, usage and sort state
 * back from the menu every frame. The current page lives only in clientPageHint, which scrolling,
 * dragging and searching update and from which the scrollbar knob is drawn; sort and EMI choices
 * are saved in Config and restored in init.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.Config;
import com.evtevan.wispwillow.client.menu.TerminalMenu;
import com.evtevan.wispwillow.util.SetTerminalSearchC2S;
import com.evtevan.wispwillow.util.TerminalGhostClickC2S;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import org.lwjgl.glfw.GLFW;

/**
 * The panel size matches the 176x252 terminal texture, and all layout constants below are offsets
 * from leftPos/topPos.
 */
public class TerminalScreen extends AbstractContainerScreen<TerminalMenu> {
    // Textures provided by the mod assets
    private static final ResourceLocation TERM_TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/terminal.png");
    private static final ResourceLocation TERM_SEARCH =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/terminal_search.png");
    private static final ResourceLocation TERM_SCROLL =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/terminal_scroll.png");

    // Terminal texture is 176x252
    private static final int TEX_W = 176;
    private static final int TEX_H = 252;

    // Grid area (6 rows x 9 cols)
    private static final int GRID_X = 10;
    /**
     * The grid is 9 columns by 6 rows of 18 px cells, so it spans 162x108 px and matches the 54
     * ghost slots.
     */
    private static final int GRID_Y = 50;
    private static final int GRID_W = 9 * 18;
    private static final int GRID_H = 6 * 18;

    // Capacity bar placed under title
    private static final int BAR_X = 8;
    private static final int BAR_Y = 34;
    private static final int BAR_W = 160;
    private static final int BAR_H = 5;

    // Scroller (right)
    private static final int TRACK_X = 176 - 8;
    /**
     * The track sits 8 px in from the right edge (x = 168) and is as tall as the grid, so the knob
     * travels 108 px minus its own height.
     */
    private static final int TRACK_Y = 48;       // start a bit under search
    private static final int TRACK_W = 4;
    private static final int TRACK_H = 6 * 18;   // track length = grid height

    /**
     * Written in renderBg on every frame and read by renderSlot in the same frame, because
     * renderSlot gets no mouse position of its own.
     */
    private double lastMouseX, lastMouseY;

    /**
     * Custom-data key holding the real stored amount, which can exceed what an ItemStack count can
     * show.
     */
    private static final String TAG_KEY = "aa_display_count";

    // Sort buttons + search box
    private WWButton sortTypeBtn, sortNameBtn, sortAmtBtn, sortTagBtn;
    private WWButton emiBtn;
    private EditBox search;

    private boolean scrolling = false;
    /**
     * Recomputed from the page on every frame in renderBg, so it only mirrors clientPageHint and
     * is never an independent input.
     */
    private float scrollOffs = 0.0f; // 0..1
    /**
     * Local page index in 0..maxPage(). It is reset to 0 on every search edit and is not read back
     * from the menu.
     */
    private int clientPageHint = 0;

    /**
     * Label positions are relative to the panel; the inventory title at y = 162 sits just above
     * the player slots.
     */
    public TerminalScreen(TerminalMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 252;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 162;
    }

    private boolean emiSync = false; // default off

    /**
     * Turning sync on pushes the current search text to EMI at once, so EMI does not wait for the
     * next keystroke; the new state is persisted.
     */
    private void toggleEmiSync() {
        emiSync = !emiSync;
        if (emiSync && search != null) setEmiSearchText(search.getValue());
        Config.TERMINAL_EMI_SYNC.set(emiSync);
    }

    // Try to call EMI’s search API reflectively so we don’t hard-depend on EMI.
    private void setEmiSearchText(String text) {
        // The lookups and calls are static, with a null receiver. The first method name found
        // wins, and any throwable (missing class, failed invoke) is swallowed, so the call
        // silently does nothing.
        try {
            Class<?> api = Class.forName("dev.emi.emi.api.EmiApi");
            // Try common method names across EMI versions
            try {
                Method m = api.getMethod("setSearchText", String.class);
                m.invoke(null, text);
                return;
            } catch (NoSuchMethodException ignored) {}
            try {
                Method m = api.getMethod("setSearch", String.class);
                m.invoke(null, text);
                return;
            } catch (NoSuchMethodException ignored) {}
        } catch (Throwable ignored) {
            // EMI not present -> no-op
        }
    }

    // ----- Helpers -----

    private void updateSortButtons() {
        // Called from render every frame, so labels and highlights follow the sort state synced
        // into the menu. Only the active mode shows an arrow, for example "Name ↓" when sorting by
        // name descending.
        var mode = menu.sortMode();
        boolean asc  = menu.sortAsc();

        Config.TERMINAL_SORT_ASC.set(menu.sortAsc());

        String arrow = asc ? "↑" : "↓";
        sortTypeBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.TYPE   ? "Type "   + arrow : "Type"));
        sortNameBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.NAME   ? "Name "   + arrow : "Name"));
        sortAmtBtn .setMessage(Component.literal(mode == TerminalMenu.SortMode.AMOUNT ? "Amt "    + arrow : "Amt"));
        sortTagBtn .setMessage(Component.literal(mode == TerminalMenu.SortMode.TAG    ? "Tag "    + arrow : "Tag"));
        // Reflect EMI sync state
        emiBtn.setMessage(Component.literal(emiSync ? "EMI [✓]" : "EMI [✗]"));

        sortTypeBtn.setSelected(mode == TerminalMenu.SortMode.TYPE);
        sortNameBtn.setSelected(mode == TerminalMenu.SortMode.NAME);
        sortAmtBtn .setSelected(mode == TerminalMenu.SortMode.AMOUNT);
        sortTagBtn .setSelected(mode == TerminalMenu.SortMode.TAG);
    }

    /**
     * init runs again on every resize, which rebuilds the search box and buttons and repeats the
     * sort restore.
     */
    @Override
    protected void init() {
        super.init();

        // Search field in title bar
        search = new EditBox(font, leftPos + 10, topPos + 22, 100, 12, Component.translatable("gui.search"));
        // A responder fires on every text change, so each keystroke sends a search packet.
        search.setBordered(false);
        search.setMaxLength(64);
        search.setResponder(this::sendSearchToServer);
        addRenderableWidget(search);

        // Sort buttons
        int bx = leftPos + 10 - 54, by = topPos + 50, w = 40, h = 14, gap = 2;

        // 5 buttons: Type, Name, Amt, Tag, EMI
        sortTypeBtn = addRenderableWidget(new WWButton(bx, by + (h + gap) * 0, w, h, Component.literal("Type"),
                b -> sendSort(0)));
        // Button order must match the indices passed to sendSort, which also index
        // Config.SortMode.values().
        sortNameBtn = addRenderableWidget(new WWButton(bx, by + (h + gap) * 1, w, h, Component.literal("Name"),
                b -> sendSort(1)));
        sortAmtBtn  = addRenderableWidget(new WWButton(bx, by + (h + gap) * 2, w, h, Component.literal("Amt"),
                b -> sendSort(2)));
        sortTagBtn  = addRenderableWidget(new WWButton(bx, by + (h + gap) * 3, w, h, Component.literal("Tag"),
                b -> sendSort(3)));
        // EMI toggle
        emiBtn      = addRenderableWidget(new WWButton(bx, by + (h + gap) * 4, w, h, Component.literal("EMI"),
                b -> toggleEmiSync()));

        // Restores the saved sort. The mode is sent only when the menu's differs (sending the
        // menu's own mode flips its direction); a second click flips the direction when the
        // menu's differs from the saved one.
        var config = Config.TERMINAL_SORT_MODE.get();
        // emiSync is loaded after the buttons exist and before the first render, so the EMI label
        // is correct on the first frame.
        boolean asc  = Config.TERMINAL_SORT_ASC.get();
        emiSync = Config.TERMINAL_EMI_SYNC.get();
        if (menu.sortMode().ordinal() != config.ordinal()) sendSort(config.ordinal());
        if (menu.sortAsc() != asc) {
            sendSort(config.ordinal());
        }
    }

    //Searching
    private void sendSearchToServer(String q) {
        // Each call also mirrors the text to EMI when sync is on; if there is no connection, only
        // the local page hint resets.
        var conn = Minecraft.getInstance().getConnection();

        if (emiSync) setEmiSearchText(q);

        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(
                    new SetTerminalSearchC2S(menu.containerId, q)
            ));
        }
        clientPageHint = 0;
    }

    //Paging
    private int maxPage() {
        // Pages hold 54 entries, and the result is the last 0-based page. Total 0 gives max(0, -1)
        // = 0; 54 gives 0; 55 gives (55 + 53) / 54 - 1 = 1.
        int total = menu.clientTotal();
        int pageSize = 54;
        return Math.max(0, (total + pageSize - 1) / pageSize - 1);
    }
    /**
     * The page comes only from the local hint, not from the server.
     */
    private int currentPage() {
        return clientPageHint;
    }
    /**
     * The page is clamped to 0..maxPage() before it is stored or sent, so scrolling past either
     * end re-sends the boundary page.
     */
    private void sendPageToServer(int page) {
        int max = maxPage();
        page = Math.max(0, Math.min(max, page));
        clientPageHint = page;
        if (minecraft != null && minecraft.gameMode != null) {
            // Page clicks are offset by 1000; sort clicks use 2000
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1000 + page);
        }
    }

    // ----- Rendering -----

    @Override
    protected void renderSlot(GuiGraphics g, Slot slot) {
        // Indices 0..53 are the ghost grid; everything above that is the player inventory and uses
        // vanilla drawing.
        boolean isGhost = slot.index >= 0 && slot.index < 54;

        if (isGhost) {
            // draw hover only when slot is active and under mouse
            if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, lastMouseX, lastMouseY)) {
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
            ItemStack st = slot.getItem();
            if (!st.isEmpty()) {
                g.renderItem(st, slot.x, slot.y);
                // keep stack decorations, but never a count (blank string kills the 1)
                g.renderItemDecorations(this.font, st, slot.x, slot.y, "");
            }
            return; // don’t call super for ghost slots
        }

        // Player inventory uses default behavior
        super.renderSlot(g, slot);
    }

    /**
     * The three full-panel layers are drawn in order, each over the last, before the bar and knob
     * are filled in on top.
     */
    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Background skin
        g.blit(TERM_TEX, this.leftPos, this.topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Search-only art
        g.blit(TERM_SEARCH, this.leftPos, this.topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Scroll art
        g.blit(TERM_SCROLL, this.leftPos, this.topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        // Capacity bar
        int cap = Math.max(0, menu.clientCap());
        // Both values are floored at 0. The fill is clamped to the full width when used exceeds
        // cap, and a cap of 0 leaves the bar empty.
        int used = Math.max(0, menu.clientUsed());
        // Example: used 750, cap 1000 gives 160 * 0.75 = 120 px filled.
        int filled = cap > 0 ? (int) (BAR_W * Math.min(1.0f, (float) used / (float) cap)) : 0;
        g.fill(this.leftPos + BAR_X, this.topPos + BAR_Y, this.leftPos + BAR_X + BAR_W, this.topPos + BAR_Y + BAR_H, 0xFF2A2436);
        g.fill(this.leftPos + BAR_X, this.topPos + BAR_Y, this.leftPos + BAR_X + filled, this.topPos + BAR_Y + BAR_H, 0xFF8A4FF0);
        g.drawString(this.font, "Used: " + used + " / " + cap, this.leftPos + BAR_X, this.topPos + BAR_Y + BAR_H - 1, 0xFFFFFFFF, false);

        // Scrollbar knob position/size
        int max = maxPage();
        // The knob shrinks with page count but never below 10 px. With max 3 it is ceil(108 / 4) =
        // 27 px; on page 2, scrollOffs is 2/3 and knobY is 48 + (81 * 2/3) = 102.
        int knobH = Math.max(10, (int)Math.ceil(TRACK_H * (1.0f / (max + 1.0f))));
        this.scrollOffs = max == 0 ? 0f : (float) currentPage() / (float) max;
        int knobY = TRACK_Y + (int)((TRACK_H - knobH) * scrollOffs);

        g.fill(this.leftPos + TRACK_X, this.topPos + knobY, this.leftPos + TRACK_X + TRACK_W, this.topPos + knobY + knobH, 0xFF4D3A80);
        g.fill(this.leftPos + TRACK_X + 1, this.topPos + knobY + 1, this.leftPos + TRACK_X + TRACK_W - 1, this.topPos + knobY + knobH - 1, 0xFF8A4FF0);
    }

    // Sorting
    private void sendSort(int idx) {
        // The sort index is offset by 2000 so it stays separate from page clicks at 1000 + page.
        // The chosen mode is saved even when no click could be sent.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 2000 + idx);
        }

        Config.TERMINAL_SORT_MODE.set(Config.SortMode.values()[idx]);
    }

    /**
     * updateSortButtons runs before super.render so button labels are current in this frame. The
     * count overlays are drawn after the slots at z 400 to sit above item models. Ghost slots get
     * their own tooltip, and the vanilla tooltip is used only when that returns false.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        updateSortButtons();
        super.render(g, mouseX, mouseY, partial);

        g.pose().pushPose();
        g.pose().translate(0, 0, 400);
        drawGhostCountOverlays(g, mouseX, mouseY);
        g.pose().popPose();

        if (!renderGhostTooltipWithStored(g, mouseX, mouseY)) {
            this.renderTooltip(g, mouseX, mouseY);
        }

        if (search != null) search.render(g, mouseX, mouseY, partial);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xE0C0FF, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x7F6AAE, false);
    }

    /**
     * Thousands are truncated with no marker, while millions get "+" when there is a remainder:
     * 999 gives "999", 1,500 gives "1K", 2,000,000 gives "2M" and 1,500,000 gives "1M+".
     */
    private static String shortCount(long v) {
        if (v >= 1_000_000)  return v / 1_000_000  + (v % 1_000_000 == 0 ? "M" : "M+");
        if (v >= 1_000)      return v / 1_000 + "K";
        return Long.toString(v);
    }
    /**
     * Example: 1234567 gives "1,234,567", with US grouping whatever the client locale.
     */
    private static String fullCount(long v) {
        return NumberFormat.getIntegerInstance(Locale.US).format(v);
    }

    /**
     * Prefers the stored long under TAG_KEY and falls back to the stack count when the tag is
     * absent, for example a plain stack of 12 shows 12.
     */
    private static long readDisplayCount(ItemStack st) {
        var cd = st.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        return root.contains(TAG_KEY) ? root.getLong(TAG_KEY) : st.getCount();
    }

    //Draw Overlay
    private void drawGhostCountOverlays(GuiGraphics g, int mouseX, int mouseY) {
        // This runs outside the container's slot translation, so leftPos/topPos are added to
        // slot.x/slot.y below. The bound on menu.slots.size() stops menus with fewer slots from
        // going out of range.
        int ghostSlots = 54; // first 54 are ghost slots
        for (int i = 0; i < ghostSlots && i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            ItemStack st = slot.getItem();
            if (st.isEmpty()) continue;

            long count = readDisplayCount(st);
            String label = shortCount(count);

            int sx = this.leftPos + slot.x;
            int sy = this.topPos  + slot.y;

            // Tunables
            final float scale = 0.70f;   // ~12px text
            // The plate height and width are in scaled units, so on screen they are multiplied by
            // 0.7.
            final int   plateH = 8;      // compact plate behind text

            // Each label gets its own push/pop so the translate and scale do not build up across
            // slots.
            g.pose().pushPose();

            // 1) Translate to the slot's top-left corner (GuiGraphics is already in pixels)
            g.pose().translate(sx, sy, 0);

            // 2) Scale (smaller text)
            g.pose().scale(scale, scale, 1f);

            // 3) Anchor the plate's bottom-right corner at 14px (unscaled) inside the slot.
            int textW  = this.font.width(label);
            int plateW = textW + 3;

            // 14 / 0.7 = 20 scaled units. With plateW = textW + 3 and plateH = 8, the plate spans
            // x 20 - plateW..20 and y 12..20, so its bottom-right lands 14 px into the slot
            // whatever the label width.
            int px0 = (int)((14f / scale) - plateW);
            int py0 = (int)((14f / scale) - plateH);

            // 4) Dark pill for contrast (tiny)
            g.fill(px0, py0, px0 + plateW, py0 + plateH, 0xAA1E1630);

            // 5) Draw text inside the plate
            int textX = px0 + 2;
            // A 2-unit left inset and a 1-unit top inset keep the glyphs inside the plate.
            int textY = py0 + 1;
            g.drawString(this.font, label, textX, textY, 0xFFE3D6FF, false);

            g.pose().popPose();
        }
    }


    //Tooltips for ghost slots: keep vanilla first, then append stored count
    private boolean renderGhostTooltipWithStored(GuiGraphics g, int mouseX, int mouseY) {
        Slot slot = this.getSlotUnderMouse();
        // Returns false for non-ghost or empty slots so render falls back to the vanilla tooltip.
        if (slot == null || slot.index < 0 || slot.index >= 54) return false;

        ItemStack st = slot.getItem();
        if (st.isEmpty()) return false;

        long total = readDisplayCount(st);

        Item.TooltipContext ctx = Item.TooltipContext.of(this.minecraft.level);
        TooltipFlag.Default d = minecraft != null && minecraft.options.advancedItemTooltips
                ? TooltipFlag.Default.ADVANCED
                : TooltipFlag.Default.NORMAL;

        // The lines are copied into a new list so the stored-count line can be appended to them.
        List<Component> lines = new ArrayList<>(st.getTooltipLines(ctx, minecraft.player, d));
        // The full, grouped amount is shown here, while the slot overlay uses the short form.
        lines.add(Component.literal("Stored: " + fullCount(total)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));

        g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        return true;
    }

    // Input handling for grid

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel scrolling is taken over the grid or over the track widened by 2 px each side, and
        // is consumed there even when scrollY is 0.
        boolean overGrid = mouseX >= this.leftPos + GRID_X && mouseX < this.leftPos + GRID_X + GRID_W
                && mouseY >= this.topPos  + GRID_Y && mouseY < this.topPos  + GRID_Y + GRID_H;

        boolean overBar = mouseX >= this.leftPos + TRACK_X - 2 && mouseX < this.leftPos + TRACK_X + TRACK_W + 2
                && mouseY >= this.topPos  + TRACK_Y && mouseY < this.topPos  + TRACK_Y + TRACK_H;

        if (overGrid || overBar) {
            // A negative scrollY (wheel down) moves to the next page; sendPageToServer clamps it.
            if (scrollY != 0) sendPageToServer(currentPage() + (scrollY < 0 ? 1 : -1));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Any slot click first drops search focus. Ghost-slot clicks carry the slot index, mouse
     * button and shift state to the server and never reach vanilla handling.
     */
    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        unfocusSearch();

        // Clicks on ghost slots are swallowed on the client
        if (slot != null && slotId >= 0 && slotId < 54) {
            var conn = Minecraft.getInstance().getConnection();
            if (conn != null) {
                conn.send(new ServerboundCustomPayloadPacket(
                        new TerminalGhostClickC2S(menu.containerId, slotId, button, Screen.hasShiftDown())
                ));
            }
            return; // do NOT call super so vanilla doesn't throw those ghosts around
        }
        super.slotClicked(slot, slotId, button, type);
    }

    /**
     * This ends a scrollbar drag begun in mouseClicked, and consumes that left-button release.
     */
    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        if (button == 0 && scrolling) {
            scrolling = false;
            return true;
        }
        return super.mouseReleased(mx, my, button);
    }

    /**
     * The cursor is treated as the knob's centre. With max 3 and a 27 px knob, a cursor 54 px
     * below the track top gives (54 - 13.5) / 81 = 0.5, and round(1.5) selects page 2.
     */
    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (scrolling && button == 0) {
            int max = maxPage();
            int knobH = Math.max(10, (int)Math.ceil(TRACK_H * (1.0f / (max + 1.0f))));
            float offs = (float)(my - (this.topPos + TRACK_Y) - knobH / 2.0) / (float)(TRACK_H - knobH);
            offs = Math.max(0f, Math.min(1f, offs));
            int page = Math.round(offs * Math.max(0, max));
            sendPageToServer(page);
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the search box has focus it keeps keyboard input, so typed keys cannot trigger
        // screen shortcuts.
        if (search != null && search.isFocused()) {
            // The inventory key would otherwise close the screen while the user is typing it as a
            // search character.
            int invKey = minecraft.options.keyInventory.getKey().getValue();

            // Swallow the inventory key so typing it doesn't close the screen
            if (keyCode == invKey) {
                return true;
            }

            // Enter unfocuses the search
            if (keyCode == GLFW.GLFW_KEY_ENTER) {
                unfocusSearch();
                return true;
            }

            // Other keys stay with the search box; Escape still closes the screen.
            if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
                search.keyPressed(keyCode, scanCode, modifiers);
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Moving the highlight to the cursor clears any text selection left behind after focus is
     * lost.
     */
    private void unfocusSearch() {
        if (search != null && search.isFocused()) {
            search.setFocused(false);
            search.setHighlightPos(search.getCursorPosition());
        }
    }

    /**
     * Clicks outside the search box drop its focus. A left click on the track only starts a drag
     * and does not jump pages; the page changes once mouseDragged runs.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (search != null) {
            boolean overSearch =
                    mouseX >= search.getX() && mouseX < search.getX() + search.getWidth() &&
                            mouseY >= search.getY() && mouseY < search.getY() + search.getHeight();
            if (!overSearch) unfocusSearch();
        }
        boolean overTrack = mouseX >= this.leftPos + TRACK_X && mouseX < this.leftPos + TRACK_X + TRACK_W
                && mouseY >= this.topPos + TRACK_Y && mouseY < this.topPos + TRACK_Y + TRACK_H;
        if (button == 0 && overTrack) {
            scrolling = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean charTyped(char ch, int mods) {
        // The search box gets the character first; when it does not consume it, for example
        // because it is unfocused, the character goes to the screen.
        return (search != null && search.charTyped(ch, mods)) || super.charTyped(ch, mods);
    }
    @Override
    public void resize(Minecraft mc, int w, int h) {
        // preserve search box text
        String cur = search != null ? search.getValue() : "";
        // super.resize rebuilds the widgets through init, so the old text is captured first and
        // put into the new box.
        super.resize(mc, w, h);
        if (search != null) {
            search.setValue(cur);
            search.setBordered(false);
        }
    }
}
