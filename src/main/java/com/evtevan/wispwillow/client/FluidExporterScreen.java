/*
 * Draws the exporter's container panel from one fixed 176x166 texture and adds a single button
 * that switches between whitelist and blacklist mode. A click does not change the mode on the
 * client: it only sends button id 0 for this container to the server. Each container tick the
 * label is rebuilt from menu.clientWhitelist(), so it flips once the menu reports the new mode.
 * render draws everything from the superclass first and the hover tooltip last.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.client.menu.FluidExporterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FluidExporterScreen extends AbstractContainerScreen<FluidExporterMenu> {
    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/ui_importer_tight.png");
    private Button toggleBtn;

    public FluidExporterScreen(FluidExporterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;   // tight layout
        this.imageHeight = 166;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 40;
    }

    @Override
    protected void init() {
        super.init();
        // The button is 52 px wide, so starting it 60 px in from the panel's right edge leaves 8
        // px of margin: with leftPos 100, bx = 100 + 176 - 60 = 216, the button ends at 268, and
        // the panel ends at 276.
        int bx = leftPos + imageWidth - 60;
        int by = topPos + 6;
        toggleBtn = Button.builder(labelFor(menu.clientWhitelist()), b -> {
            // If there is no client or no game mode, the click is dropped and nothing is sent.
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
        // Skips the refresh until the button exists, then sets the label again each tick so it
        // follows the menu's current mode.
        if (toggleBtn != null) toggleBtn.setMessage(labelFor(menu.clientWhitelist()));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The source region and the texture size are both imageWidth x imageHeight, so the PNG is
        // drawn 1:1 and must be exactly 176x166.
        g.blit(TEX, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super draws the dimmed backdrop, then panel and slots; the tooltip comes last so it sits on top.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }
}
