/*
 * Client screen for a paged storage terminal, with a crafting panel drawn to its right. The first
 * 54 menu slots form the display grid: stacks there are drawn as ghosts with a compact count
 * plate, and their tooltips show the full stored count read from custom data. Search text goes to
 * the server in a custom payload and can be mirrored into EMI. Sort buttons and paging send
 * inventory button-click ids (2000+ordinal, 1000+page). The current page lives only in
 * clientPageHint, and each search resets it. Sort mode, sort direction and the EMI toggle persist
 * through Config, and init re-sends the saved sort so the menu matches it.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.Config;
import com.evtevan.wispwillow.client.menu.CraftingTerminalMenu;
import com.evtevan.wispwillow.client.menu.TerminalMenu;
import com.evtevan.wispwillow.util.SetTerminalSearchC2S;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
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

public class CraftingTerminalScreen extends AbstractContainerScreen<CraftingTerminalMenu> {

    /**
     * Each texture is blitted at full size (176x252) onto the left half of the screen, one over
     * another.
     */
    private static final ResourceLocation TERM_TEX  = rl("textures/gui/terminal.png");
    private static final ResourceLocation TERM_SEARCH = rl("textures/gui/terminal_search.png");
    private static final ResourceLocation TERM_SCROLL = rl("textures/gui/terminal_scroll.png");
    private static final ResourceLocation CRAFT_PANEL = rl("textures/gui/terminal_crafting_panel.png");

    /**
     * Builds a location in the "wispwillow" namespace.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("wispwillow", path);
    }

    // Layout / texture metrics
    private static final int TEX_W = 176, TEX_H = 252;

    /**
     * Grid area offsets from leftPos/topPos, used for the mouse-wheel hit test; 162 = 9 columns x
     * 18 px and 108 = 6 rows x 18 px.
     */
    private static final int GRID_X = 10, GRID_Y = 50, GRID_W = 162, GRID_H = 108;
    /**
     * The storage bar's fill width is scaled against BAR_W.
     */
    private static final int BAR_X = 8, BAR_Y = 34, BAR_W = 160, BAR_H = 5;
    /**
     * Scroll track to the right of the grid; the knob height and the drag-to-page mapping are both
     * computed against TRACK_H.
     */
    private static final int TRACK_X = 168, TRACK_Y = 48, TRACK_W = 4, TRACK_H = 108;

    // Client-side UI state
    private boolean scrolling = false;
    /**
     * A 0..1 fraction of the knob travel, recomputed each frame in renderBg from the page hint.
     */
    private float scrollOffs = 0f;

    /**
     * Mouse position saved in renderBg so renderSlot can hover-test the ghost slots.
     */
    private double lastMouseX;
    private double lastMouseY;

    // Vertical sort buttons
    private WWButton sortTypeBtn, sortNameBtn, sortAmtBtn, sortTagBtn, emiBtn;

    // Custom-data key holding the full stored count of a display stack
    private static final String TAG_KEY = "aa_display_count";

    /**
     * Rebuilt on each init, including after resize.
     */
    private EditBox search;
    /**
     * The page the client believes is shown. sendPageToServer clamps it to 0..maxPage, and each
     * search change resets it to 0. It is never read back from the server.
     */
    private int clientPageHint = 0;   // purely client-side
    /**
     * Loaded from Config in init; when true, search text is also pushed into EMI.
     */
    private boolean emiSync = false;
    /**
     * Flips the flag and saves it. When turning it on, it pushes the current search text so EMI
     * matches right away without waiting for the next keystroke.
     */
    private void toggleEmiSync() {
        emiSync = !emiSync;
        Config.TERMINAL_EMI_SYNC.set(emiSync);
        if (emiSync && search != null) setEmiSearchText(search.getValue());
    }
    /**
     * Looks up EMI by reflection, so the screen runs with or without EMI installed. It tries
     * setSearchText, then setSearch, and stops after the first one found. Any Throwable, including
     * a missing class or a failing invoke, is swallowed.
     */
    private void setEmiSearchText(String text) {
        try {
            Class<?> api = Class.forName("dev.emi.emi.api.EmiApi");
            // Try setSearchText(String) first
            try {
                java.lang.reflect.Method m = api.getMethod("setSearchText", String.class);
                m.invoke(null, text);
                return;
            } catch (NoSuchMethodException ignored) {}
            // Fall back to setSearch(String)
            try {
                java.lang.reflect.Method m = api.getMethod("setSearch", String.class);
                m.invoke(null, text);
            } catch (NoSuchMethodException ignored) {}
        } catch (Throwable ignored) {
            // EMI not present or call failed - no-op
        }
    }

    /**
     * The width of 352 is two 176-px halves: the terminal textures on the left and CRAFT_PANEL
     * blitted at leftPos + 176. The height of 252 matches TEX_H.
     */
    public CraftingTerminalScreen(CraftingTerminalMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 352;
        this.imageHeight = 252;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 162;
    }
    /**
     * Called every frame from render. It writes the menu's synced direction into Config each call,
     * so the saved direction follows whatever the server last sent. Only the active mode's button
     * gets the arrow and the selected state.
     */
    private void updateSortButtons() {
        var mode = menu.sortMode();
        boolean asc = menu.sortAsc();
        Config.TERMINAL_SORT_ASC.set(menu.sortAsc());
        String arrow = asc ? "\u2191" : "\u2193";
        sortTypeBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.TYPE   ? "Type " + arrow : "Type"));
        sortNameBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.NAME   ? "Name " + arrow : "Name"));
        sortAmtBtn .setMessage(Component.literal(mode == TerminalMenu.SortMode.AMOUNT ? "Amt "  + arrow : "Amt"));
        sortTagBtn .setMessage(Component.literal(mode == TerminalMenu.SortMode.TAG    ? "Tag "  + arrow : "Tag"));
        emiBtn     .setMessage(Component.literal(emiSync ? "EMI [\u2713]" : "EMI [\u2717]"));

        sortTypeBtn.setSelected(mode == TerminalMenu.SortMode.TYPE);
        sortNameBtn.setSelected(mode == TerminalMenu.SortMode.NAME);
        sortAmtBtn.setSelected(mode == TerminalMenu.SortMode.AMOUNT);
        sortTagBtn.setSelected(mode == TerminalMenu.SortMode.TAG);
    }

    /**
     * Widget positions depend on leftPos/topPos, which super.init computes, so it must run first.
     */
    @Override
    protected void init() {
        super.init();

        // Top-left search box (inside the recess)
        search = new EditBox(this.font, leftPos + 10, topPos + 22, 100, 12, Component.translatable("gui.search"));
        search.setBordered(false);
        search.setMaxLength(64);
        // The responder fires on every value change, so each keystroke sends a search packet.
        search.setResponder(this::sendSearchToServer);
        addRenderableWidget(search);

        // Vertical sort buttons (to the left of the grid)
        int bx = leftPos + GRID_X - 54;
        int by = topPos + GRID_Y;
        int w = 40, h = 14, gap = 2;

        // The buttons are stacked 16 px apart (14 high + 2 gap). Ordinals 0..3 index
        // Config.SortMode.values() in sendSort and are compared with TerminalMenu.SortMode
        // ordinals below.
        sortTypeBtn = addRenderableWidget(new WWButton(bx, by + (h + gap) * 0, w, h, Component.literal("Type"),  b -> sendSort(0)));
        sortNameBtn = addRenderableWidget(new WWButton(bx, by + (h + gap) * 1, w, h, Component.literal("Name"),  b -> sendSort(1)));
        sortAmtBtn  = addRenderableWidget(new WWButton(bx, by + (h + gap) * 2, w, h, Component.literal("Amt"),   b -> sendSort(2)));
        sortTagBtn  = addRenderableWidget(new WWButton(bx, by + (h+gap)*3, w, h, Component.literal("Tag"), b -> sendSort(3)));
        emiBtn      = addRenderableWidget(new WWButton(bx, by + (h+gap)*4, w, h, Component.literal("EMI"), b -> toggleEmiSync()));

        // Saved settings. They are applied to the server only through sendSort, because the menu's
        // own values arrive by sync.
        var mode = Config.TERMINAL_SORT_MODE.get();
        boolean asc   = Config.TERMINAL_SORT_ASC.get();
        emiSync       = Config.TERMINAL_EMI_SYNC.get();
        // Sends the saved sort mode when the menu's differs (sending the menu's own mode flips
        // its direction).
        if (menu.sortMode().ordinal() != mode.ordinal()) sendSort(mode.ordinal());
        // send the mode again when the direction differs from the saved one
        if (menu.sortAsc() != asc) sendSort(mode.ordinal());
    }

    /**
     * Mirrors the text into EMI first when sync is on. The packet is skipped if there is no
     * connection. The page hint is reset to 0 even when no packet was sent.
     */
    private void sendSearchToServer(String q) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (emiSync) setEmiSearchText(q);
        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(new SetTerminalSearchC2S(menu.containerId, q)));
        }
        clientPageHint = 0;
    }

    /**
     * Zero-based index of the last page, at 54 entries per page, using ceiling division. Examples:
     * total 55 gives (55+53)/54 - 1 = 1; total 54 gives 0; total 0 gives -1, which is clamped to
     * 0.
     */
    private int maxPage() {
        int total = menu.clientTotal();
        int pageSize = 6 * 9;
        return Math.max(0, (total + pageSize - 1) / pageSize - 1);
    }

    private int currentPage() {
        // UI-only hint
        return clientPageHint;
    }

    /**
     * Clamps before sending, so a wheel step past either end re-sends the edge page. For example,
     * with maxPage 1, page 5 becomes 1 and is sent as button id 1001.
     */
    private void sendPageToServer(int page) {
        int max = maxPage();
        page = Math.max(0, Math.min(max, page));
        this.clientPageHint = page;
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1000 + page);
        }
    }

    /**
     * Config is updated even when there is no game mode to send through. values()[ordinal] only
     * receives 0..3 from the buttons, or a saved mode's own ordinal from init.
     */
    private void sendSort(int ordinal) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 2000 + ordinal);
        }
        Config.TERMINAL_SORT_MODE.set(Config.SortMode.values()[ordinal]);
    }

    // ======== Rendering ========

    @Override
    protected void renderSlot(GuiGraphics g, Slot slot) {
        // Display-container slots get only a translucent hover tint and the item drawn without its
        // count, because drawGhostCountOverlays supplies the count. All other slots use vanilla
        // rendering.
        boolean isGhost = slot != null && slot.container == menu.getDisplayContainer();

        if (isGhost) {
            // Only the highlight - not the pressed overlay
            if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, lastMouseX, lastMouseY)) {
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF); // ~50% white
            }
            // Draw the item (not the slot backdrop), then decorations
            var st = slot.getItem();
            if (!st.isEmpty()) {
                g.renderItem(st, slot.x, slot.y);
                // The empty string replaces the stack-size text, so vanilla prints no count.
                g.renderItemDecorations(this.font, st, slot.x, slot.y, ""); // no amt
            }
            return;
        }

        super.renderSlot(g, slot);
    }

    /**
     * Also records the mouse position: renderSlot has no mouse arguments.
     */
    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Base + overlays
        g.blit(TERM_TEX, leftPos, topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);
        g.blit(TERM_SEARCH, leftPos, topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);
        g.blit(TERM_SCROLL, leftPos, topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Stored for renderSlot, which receives no mouse position. super.render calls
        // renderBackground before drawing slots, so these values are from the current frame.
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        // Storage bar under search
        int cap  = Math.max(0, menu.clientCap());
        int used = Math.max(0, menu.clientUsed());
        int filled = cap > 0 ? (int)(BAR_W * Math.min(1f, (float)used / (float)cap)) : 0;

        int x0 = leftPos + BAR_X, y0 = topPos + BAR_Y;
        int track = 0xFF2A2436, fill = 0xFF8A4FF0;
        g.fill(x0, y0, x0 + BAR_W, y0 + BAR_H, track);
        g.fill(x0, y0, x0 + filled, y0 + BAR_H, fill);
        g.drawString(this.font, "Used: " + used + " / " + cap, leftPos + BAR_X, topPos + BAR_Y + 4, 0xFFFFFFFF, false);

        // scrollbar knob
        int max = maxPage();
        int knobH = Math.max(10, (int)Math.ceil(TRACK_H * (1f / (max + 1f))));
        scrollOffs = max == 0 ? 0f : (float) currentPage() / (float) max;

        int kx = leftPos + TRACK_X, ky = topPos + TRACK_Y + (int)((TRACK_H - knobH) * scrollOffs);
        int knob = 0xFF4D3A80, knob2 = 0xFF8A4FF0;
        g.fill(kx, ky, kx + TRACK_W, ky + knobH, knob);
        // A lighter inner fill inset by 1 px gives the knob a border.
        g.fill(kx + 1, ky + 1, kx + TRACK_W - 1, ky + knobH - 1, knob2);

        // Crafting panel to the right
        g.blit(CRAFT_PANEL, this.leftPos + 176, this.topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);
    }

    /**
     * Order matters: labels are refreshed before drawing, super.render draws the background, slots
     * and labels, count plates are drawn after at z 400 so they sit above item sprites, then
     * tooltips come. The search box is drawn once more last so it sits on top.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Update sort button labels (arrow & highlight)
        updateSortButtons();

        super.render(g, mouseX, mouseY, partialTick);
        g.pose().pushPose();
        g.pose().translate(0, 0, 400.0F); // bring above item sprites
        drawGhostCountOverlays(g);
        g.pose().popPose();

        // Add stored count to ghost slot tooltips
        if (!renderGhostTooltipWithStored(g, mouseX, mouseY)) {
            // fall back to default tooltip behavior
            renderTooltip(g, mouseX, mouseY);
        }
        if (search != null) search.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates are relative to the image origin, since renderLabels draws in
        // container-translated space.
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xE0C0FF, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x7F6AAE, false);
    }

    // --- Formatting helpers ---
    private static String shortCount(long n) {
        // Floors to a whole unit. 2,000,000 gives "2M", 2,500,000 gives "2M+", 12,999 gives "12K"
        // and 999 gives "999". Only the M form adds "+" when inexact.
        if (n >= 1_000_000) {
            long m = n / 1_000_000;                 // e.g. 2M, or 2M+ if not exact
            return (n % 1_000_000 == 0) ? m + "M" : m + "M+";
        }
        if (n >= 1_000) {
            long k = n / 1_000;                     // e.g. 12K (floor)
            return k + "K";
        }
        return Long.toString(n);
    }

    /**
     * US grouping regardless of the player's locale, e.g. 1234567 becomes "1,234,567".
     */
    private static String fullCount(long n) {
        return NumberFormat.getIntegerInstance(Locale.US).format(n); // e.g. 9,988,776,655
    }

    /**
     * Prefers the long stored under TAG_KEY in the stack's custom data and falls back to the
     * stack's own count when the key is absent.
     */
    private static long readDisplayCount(ItemStack st) {
        CustomData cd = st.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        return root.contains(TAG_KEY) ? root.getLong(TAG_KEY) : st.getCount();
    }

    // --- Ghost slot overlays ---
    private void drawGhostCountOverlays(GuiGraphics g) {
        // Treats the first 54 menu slots as the grid, bounded by the slot count. It adds
        // leftPos/topPos by hand because this runs from render, after super.render has removed the
        // container translation.
        final int ghostSlots = 6 * 9; // 6 rows x 9 columns
        for (int i = 0; i < ghostSlots && i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            ItemStack st = slot.getItem();
            if (st.isEmpty()) continue;

            final long count = readDisplayCount(st);

            final String label = shortCount(count);

            final int sx = leftPos + slot.x;
            final int sy = topPos  + slot.y;

            final float scale = 0.7f;

            g.pose().pushPose();
            g.pose().translate(sx, sy, 0);
            g.pose().scale(scale, scale, 1.0f);

            // Small dark plate near the bottom-right of the slot, in scaled space
            int textW = font.width(label);
            int plateW = textW + 3;
            int plateH = 8;

            // Plate anchored at 14x14 of the slot, converted to scaled coordinates
            int px0 = (int)(14 / scale - plateW);
            int py0 = (int)(14 / scale - plateH);
            g.fill(px0, py0, px0 + plateW, py0 + plateH, 0xAA1E1630);

            // Text inside the plate
            g.drawString(font, label, px0 + 2, py0 + 1, 0xFFE3D6FF, false);

            g.pose().popPose();
        }
    }

    // --- Ghost slot tooltips ---
    private boolean renderGhostTooltipWithStored(GuiGraphics g, int mouseX, int mouseY) {
        // Returns false for non-display slots and empty stacks, so the caller falls back to
        // vanilla tooltips.
        Slot slot = getSlotUnderMouse();
        if (slot == null || slot.container != menu.getDisplayContainer()) return false;

        ItemStack st = slot.getItem();
        if (st.isEmpty()) return false;

        long total = readDisplayCount(st);

        // Vanilla tooltip lines for the current level and tooltip mode
        Item.TooltipContext ctx = Item.TooltipContext.of(this.minecraft.level);
        // Matches the player's advanced-tooltips setting, so the lines mirror a normal inventory
        // tooltip.
        TooltipFlag.Default d = (this.minecraft != null && this.minecraft.options.advancedItemTooltips) ? TooltipFlag.Default.ADVANCED : TooltipFlag.Default.NORMAL;
        List<Component> lines = new ArrayList<>(st.getTooltipLines(ctx, this.minecraft.player, d));

        // Append stored line
        lines.add(Component.literal("Stored: " + fullCount(total)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));

        // Draw the tooltip
        g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        return true;
    }

    // ======== Input: wheel, click scroll ========

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scroll anywhere over grid or scrollbar
        final boolean overGrid = mouseX >= leftPos + GRID_X && mouseX < leftPos + GRID_X + GRID_W
                && mouseY >= topPos + GRID_Y && mouseY < topPos + GRID_Y + GRID_H;
        final boolean overBar = mouseX >= leftPos + TRACK_X - 2 && mouseX < leftPos + TRACK_X + TRACK_W + 2
                && mouseY >= topPos + TRACK_Y && mouseY < topPos + TRACK_Y + TRACK_H;

        // The hover area is the grid, plus the track widened by 2 px on each side. Wheel down
        // (negative scrollY) moves to the next page. The event is consumed even when scrollY is 0.
        if (overGrid || overBar) {
            if (scrollY != 0) sendPageToServer(currentPage() + (scrollY < 0 ? +1 : -1));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        // Clears search focus before the click, so later key presses reach the grid instead of the
        // search box.
        unfocusSearch(); // ensure grid always works after typing
        super.slotClicked(slot, slotId, button, type); // keep vanilla behavior
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Ends a knob drag started in mouseClicked.
        if (button == 0 && scrolling) { scrolling = false; return true; }
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        // Maps the pointer's Y, centred on the knob, to a page. With 4 pages (knobH 27), a pointer
        // 54 px into the track gives (54-13.5)/81 = 0.5, and round(0.5 x 3) = 2. With one page the
        // divisor is 0, and the result, infinity or NaN, still becomes page 0.
        if (scrolling && button == 0) {
            int total = maxPage() + 1; // number of pages
            int knobH = Math.max(10, (int)Math.ceil(TRACK_H * (1f / total)));

            // Use absolute mouse Y so 0..1 maps to 0..TRACK_H - knobH
            float offs = (float)((my - (topPos + TRACK_Y)) - (knobH / 2.0)) / (float)(TRACK_H - knobH);
            offs = Math.max(0f, Math.min(1f, offs));

            int page = Math.round(offs * (Math.max(0, total - 1)));
            // Sends on every drag event, even when the page has not changed.
            sendPageToServer(page);
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the search box is focused, keys other than Escape go straight to it and never
        // reach super, so hotbar and slot keys don't act on the grid.
        if (search != null && search.isFocused()) {
            // Block inventory close while typing (lets E be typed)
            if (keyCode == this.minecraft.options.keyInventory.getKey().getValue()) return true;
            // Enter dismisses focus
            if (keyCode == GLFW.GLFW_KEY_ENTER) { unfocusSearch(); return true; }
            // Other keys stay with the search box; Escape still closes the screen.
            if (keyCode != GLFW.GLFW_KEY_ESCAPE) { search.keyPressed(keyCode, scanCode, modifiers); return true; }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
    /**
     * Collapsing the highlight to the cursor drops any text selection.
     */
    private void unfocusSearch() {
        if (search != null && search.isFocused()) {
            search.setFocused(false);
            // clear selection so it doesn't remain "draggable"
            search.setHighlightPos(search.getCursorPosition());
        }
    }

    /**
     * A click on the track only starts a drag and returns true, so no slot click happens. The page
     * changes on the first drag event, not on the click.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // If clicked somewhere that's NOT the search box, clear focus
        if (search != null) {
            boolean overSearch = mouseX >= search.getX() && mouseX < search.getX() + search.getWidth()
                    && mouseY >= search.getY() && mouseY < search.getY() + search.getHeight();
            if (!overSearch) unfocusSearch();
        }
        if (button == 0 && mouseX >= leftPos + TRACK_X && mouseX < leftPos + TRACK_X + TRACK_W
                && mouseY >= topPos + TRACK_Y && mouseY < topPos + TRACK_Y + TRACK_H) {
            scrolling = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * The character goes to the search box first and reaches super only if the box does not take
     * it.
     */
    @Override public boolean charTyped(char ch, int mods) {
        return (search != null && search.charTyped(ch, mods)) || super.charTyped(ch, mods);
    }

    /**
     * super.resize re-runs init, which builds a new search box, so the text is captured first and
     * restored after.
     */
    @Override
    public void resize(Minecraft mc, int w, int h) {
        String cur = search != null ? search.getValue() : "";
        super.resize(mc, w, h);
        if (search != null) {
            search.setValue(cur);
            search.setBordered(false);
        }
    }
}
