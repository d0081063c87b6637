/*
 * Client screen for a fluid terminal. It draws a 176x252 panel, a capacity bar with a used /
 * capacity mB readout, and four sort tabs to the left of the panel. Slots 0–53 are ghost slots
 * that it draws by hand instead of through the superclass. Each tab click sends button id
 * 2000–2003 to the server, and every frame the tab labels and highlights are rebuilt from
 * menu.sortMode() and menu.sortAsc(). renderBg stores the mouse position that renderSlot later
 * uses for hover highlighting. Hovering a non-empty ghost slot shows the item tooltip with an
 * extra Stored line in mB.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.client.menu.FluidTerminalMenu;
import com.evtevan.wispwillow.client.menu.TerminalMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public class FluidTerminalScreen extends AbstractContainerScreen<FluidTerminalMenu> {
    private static final ResourceLocation TERM_TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/terminal.png");
    private static final int TEX_W = 176;
    private static final int TEX_H = 252;

    private static final int BAR_X = 8;
    private static final int BAR_Y = 34;
    private static final int BAR_W = 160;
    private static final int BAR_H = 5;

    /**
     * Custom-data key holding the quantity to display as a long; getDisplayCount falls back to the
     * stack count when the key is absent.
     */
    private static final String TAG_KEY = "aa_display_count";

    private WWButton sortTypeBtn, sortNameBtn, sortAmtBtn, sortTagBtn;

    // Sorting state
    private boolean sortAsc = true;
    private TerminalMenu.SortMode sortMode = TerminalMenu.SortMode.NAME;

    // Track last mouse position for slot rendering
    private double lastMouseX;
    private double lastMouseY;

    /**
     * Gets the display count from the stack's custom data tag
     */
    private static long getDisplayCount(ItemStack stack) {
        // An empty stack reports 0 before any tag lookup is made.
        if (stack.isEmpty()) return 0;
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        if (root.contains(TAG_KEY)) {
            // Read as a long, so stored amounts larger than any int stack count still come
            // through.
            return root.getLong(TAG_KEY);
        }
        // Without the key the plain stack size is used, e.g. a stack of 12 reports 12.
        return stack.getCount();
    }

    public FluidTerminalScreen(FluidTerminalMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = TEX_W;
        this.imageHeight = TEX_H;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 162;
    }

    @Override
    protected void init() {
        super.init();

        // Vertical sort tabs beside the panel
        final int bx = leftPos + 10 - 54;
        final int by = topPos + 50;
        final int w = 40;
        final int h = 14;
        final int gap = 2;

        // Each tab sits h + gap = 16 px below the one before it, giving y offsets 0, 16, 32 and 48
        // from topPos + 50.
        sortTypeBtn = this.addRenderableWidget(new WWButton(bx, by + (h + gap) * 0, w, h, Component.literal("Type"), b -> sendSort(0)));
        sortNameBtn = this.addRenderableWidget(new WWButton(bx, by + (h + gap) * 1, w, h, Component.literal("Name"), b -> sendSort(1)));
        sortAmtBtn = this.addRenderableWidget(new WWButton(bx, by + (h + gap) * 2, w, h, Component.literal("Amt"), b -> sendSort(2)));
        sortTagBtn = this.addRenderableWidget(new WWButton(bx, by + (h + gap) * 3, w, h, Component.literal("Tag"), b -> sendSort(3)));
    }

    private void sendSort(int ordinal) {
        // Button ids 2000..2003 select sort mode 0..3
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            // For example, Amt (ordinal 2) sends 2002. Nothing changes locally; updateSortButtons
            // reads the sort state back from the menu.
            this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 2000 + ordinal);
        }
    }

    private void updateSortButtons() {
        TerminalMenu.SortMode mode = menu.sortMode();
        boolean asc = menu.sortAsc();
        // Only the active tab gets an arrow, e.g. NAME descending shows "Name ↓" while the other
        // three keep their plain labels.
        String arrow = asc ? "↑" : "↓";
        sortTypeBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.TYPE ? "Type " + arrow : "Type"));
        sortNameBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.NAME ? "Name " + arrow : "Name"));
        sortAmtBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.AMOUNT ? "Amt " + arrow : "Amt"));
        sortTagBtn.setMessage(Component.literal(mode == TerminalMenu.SortMode.TAG ? "Tag " + arrow : "Tag"));
        sortTypeBtn.setSelected(mode == TerminalMenu.SortMode.TYPE);
        sortNameBtn.setSelected(mode == TerminalMenu.SortMode.NAME);
        sortAmtBtn.setSelected(mode == TerminalMenu.SortMode.AMOUNT);
        sortTagBtn.setSelected(mode == TerminalMenu.SortMode.TAG);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Standard background only
        g.blit(TERM_TEX, leftPos, topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Store mouse coordinates for slot rendering
        lastMouseX = mouseX;
        // renderSlot takes no mouse arguments, so it reads these fields. This only works because
        // the background is drawn before the slots in the same frame.
        lastMouseY = mouseY;

        // Capacity bar
        long cap = Math.max(0, menu.clientCap());
        // Negative values from the menu are clamped to 0 before they are drawn or used in the
        // ratio.
        long used = Math.max(0, menu.clientUsed());

        // The fraction is capped at 1, and a capacity of 0 gives an empty bar instead of a
        // division by zero; e.g. used 3000 of 8000 gives (int)(160 * 0.375) = 60 px filled.
        int filled = (cap > 0) ? (int) (BAR_W * Math.min(1.0f, (float) used / (float) cap)) : 0;

        // Bar background
        g.fill(leftPos + BAR_X, topPos + BAR_Y, leftPos + BAR_X + BAR_W, topPos + BAR_Y + BAR_H, 0xFF2A2436);
        // Filled amount
        g.fill(leftPos + BAR_X, topPos + BAR_Y, leftPos + BAR_X + filled, topPos + BAR_Y + BAR_H, 0xFF3A80FF);

        g.drawString(font, "Used: " + used + " / " + cap + " mB", leftPos + BAR_X, topPos + BAR_Y + 4, 0xFFFFFFFF, false);
    }

    @Override
    protected void renderSlot(GuiGraphics g, Slot slot) {
        // Slots 0-53 are ghost slots
        boolean isGhost = slot.index >= 0 && slot.index < 54;

        // Ghost slots skip super.renderSlot entirely, so only the hover fill, the item and its
        // decorations are drawn here.
        if (isGhost) {
            // Render ghost slot manually without calling super
            // Draw hover highlight if mouse is over slot
            if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, lastMouseX, lastMouseY)) {
                // Alpha 0x80 makes the highlight a half-transparent white square over the 16x16
                // slot.
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }

            // Render item if present
            ItemStack st = slot.getItem();
            if (!st.isEmpty()) {
                g.renderItem(st, slot.x, slot.y);
                g.renderItemDecorations(font, st, slot.x, slot.y, "");
            }
        } else {
            // For non-ghost slots (player inventory, etc.), use super's implementation
            super.renderSlot(g, slot);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Runs before super.render draws the widgets, so the tab text and highlights match the
        // menu's sort state in the same frame.
        updateSortButtons();
        super.render(g, mouseX, mouseY, partialTick);

        // Custom tooltip for ghost slots with stored quantity
        if (!renderGhostTooltipWithStored(g, mouseX, mouseY)) {
            renderTooltip(g, mouseX, mouseY);
        }
    }

    private boolean renderGhostTooltipWithStored(GuiGraphics g, int mouseX, int mouseY) {
        Slot hovered = getSlotUnderMouse();
        if (hovered == null) return false;

        // Slots 0-53 are ghost slots
        if (hovered.index >= 0 && hovered.index < 54) {
            ItemStack st = hovered.getItem();
            if (st.isEmpty()) return false;

            // Starts from the item's normal tooltip and uses the advanced flag when the advanced
            // tooltips option is on.
            List<Component> lines = st.getTooltipLines(
                    Item.TooltipContext.of(minecraft.level),
                    minecraft.player,
                    minecraft.options.advancedItemTooltips ? TooltipFlag.Default.ADVANCED : TooltipFlag.Default.NORMAL
            );

            // Get the tagged display count
            long mb = getDisplayCount(st);
            // For example, a tagged count of 250000 adds the line "Stored: 250000 mB".
            lines.add(Component.literal("Stored: " + mb + " mB"));

            g.renderTooltip(font, lines, st.getTooltipImage(), mouseX, mouseY);
            // Returning true tells render the tooltip is done, so renderTooltip is not called a
            // second time.
            return true;
        }

        return false;
    }
}
