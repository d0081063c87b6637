package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.client.menu.FluidImporterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for FluidImporterMenu. Its layout and toggle behaviour match the item importer and the
 * fluid exporter screens.
 */
public class FluidImporterScreen extends AbstractContainerScreen<FluidImporterMenu> {
    // Tight importer background
    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/ui_importer_tight.png");

    private Button toggleBtn;

    public FluidImporterScreen(FluidImporterMenu menu, Inventory inv, net.minecraft.network.chat.Component title) {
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
        // Place the whitelist/blacklist toggle in the top-right corner
        int bx = leftPos + imageWidth - 60; // 52 width + padding
        int by = topPos + 6;
        toggleBtn = Button.builder(labelFor(menu.clientWhitelist()), b -> {
            // Server-authoritative: send a button click the server can interpret -> toggle whitelist
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                // Clicking does not change the label directly. The new text appears only after the
                // server-side toggle syncs back and containerTick reads it.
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
        // Super runs first. The null check below covers ticks that run before init has created the
        // button.
        super.containerTick();
        // Keep the label synced to server-side synced data
        if (toggleBtn != null) {
            toggleBtn.setMessage(labelFor(menu.clientWhitelist()));
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The region size equals the texture size, so the whole 176x166 image is drawn at 1:1 with
        // the panel's top-left corner.
        g.blit(TEX, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Order matters: super draws the backdrop, then panel and slots; the tooltip goes on top of everything.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }
}
