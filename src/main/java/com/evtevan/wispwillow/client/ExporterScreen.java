/*
 * Exporter screen with one toggle button. A click sends inventory button id 0 and leaves the flip
 * to the server. The label is refreshed every tick from the menu's client-side whitelist flag, so
 * it changes once the server's state syncs back rather than on the click itself.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.client.menu.ExporterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ExporterScreen extends AbstractContainerScreen<ExporterMenu> {
    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow","textures/gui/ui_exporter_tight.png");

    private Button toggleBtn;

    public ExporterScreen(ExporterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;

        this.titleLabelX = 8; this.titleLabelY = 6;
        this.inventoryLabelX = 8; this.inventoryLabelY = 40;
    }

    @Override
    protected void init() {
        super.init();

        // --- Button ---
        int bx = leftPos + imageWidth - 60;
        // --- Place near the top-right ---
        int by = topPos + 6;

        // The starting label comes from the flag the menu holds when the screen opens.
        toggleBtn = Button.builder(labelFor(menu.clientWhitelist()), b -> {
                    if (minecraft != null && minecraft.gameMode != null) {
                        // button id 0 toggles whitelist/blacklist
                        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
                    }
                })
                .bounds(bx, by, 52, 14)
                .build();

        addRenderableWidget(toggleBtn);
    }

    private static Component labelFor(boolean whitelist) {
        return Component.literal(whitelist ? "Whitelist" : "Blacklist");
    }
    @Override
    protected void containerTick() {
        super.containerTick();
        if (toggleBtn != null) {
            // Re-reads the synced flag, so the label follows the server state.
            toggleBtn.setMessage(labelFor(menu.clientWhitelist()));
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // draw full texture at origin
        g.blit(TEX, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }
}
