/*
 * Screen for the item importer, drawn from the same 176x166 tight texture. It adds a
 * whitelist/blacklist button in the top-right corner. A click only sends button id 0 for this
 * container to the server. The label is re-read from menu.clientWhitelist() every container tick,
 * so it changes only after the menu reports the new mode. Slot contents come from the superclass,
 * and the tooltip is drawn after them so it stays on top.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.client.menu.ImporterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ImporterScreen extends AbstractContainerScreen<ImporterMenu> {
    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/ui_importer_tight.png");
    private Button toggleBtn;

    public ImporterScreen(ImporterMenu menu, Inventory inv, net.minecraft.network.chat.Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;   // ImporterMenu tight layout
        this.imageHeight = 166;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 40;
    }

    @Override
    protected void init() {
        super.init();
        // 60 = 52 px button width + 8 px right margin; with leftPos 40 the button spans x 156 to
        // 208, inside a panel ending at 216.
        int bx = leftPos + imageWidth - 60;
        int by = topPos + 6;
        toggleBtn = Button.builder(labelFor(menu.clientWhitelist()), b -> {
            // The click is ignored when no client or game mode is available, so nothing is sent.
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            }
        }).bounds(bx, by, 52, 14).build();
        addRenderableWidget(toggleBtn);
    }

    private static Component labelFor(boolean whitelist) {
        return Component.literal(whitelist ? "Whitelist" : "Blacklist");
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Skips the update until init has created the button.
        if (toggleBtn != null) toggleBtn.setMessage(labelFor(menu.clientWhitelist()));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Draws the full texture at 1:1, since the region and the texture size are both 176x166.
        g.blit(TEX, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super draws the backdrop, then panel and slots; the tooltip last so it draws on top.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }
}
