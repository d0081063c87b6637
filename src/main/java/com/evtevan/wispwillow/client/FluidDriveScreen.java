/*
 * Screen for the fluid drive menu, reusing the item drive's drive.png at 176x166. It draws vanilla
 * slots with tooltips on top and dark grey title and inventory labels, the inventory label placed
 * at (9,55).
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.client.menu.FluidDriveMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FluidDriveScreen extends AbstractContainerScreen<FluidDriveMenu> {
    private static final ResourceLocation DRIVE_TEX =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/drive.png");

    public FluidDriveScreen(FluidDriveMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = 55;
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        // The texture size passed equals the image size, so drive.png is drawn 1:1.
        g.blit(DRIVE_TEX, leftPos, topPos, 0, 0, imageWidth, imageHeight, 176, 166);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        // Tooltips come last so they cover slots and labels.
        renderTooltip(g, mx, my);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
    }
}
