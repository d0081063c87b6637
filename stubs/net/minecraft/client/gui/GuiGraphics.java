// Stand-in for the host's net.minecraft.client.gui.GuiGraphics: a plain replacement written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/**
 * 2D drawing for screens and the HUD. Nothing is drawn; the text drawn and the tooltips shown are
 * kept (stand-in accessors texts() and tooltips()) so callers can see what a screen showed.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final int guiWidth;
    private final int guiHeight;
    private final List<String> texts = new ArrayList<>();
    private final List<List<Component>> tooltips = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), bufferSource);
    }

    /** Stand-in constructor: a drawing surface of the given gui-scaled size. */
    public GuiGraphics(int guiWidth, int guiHeight, MultiBufferSource.BufferSource bufferSource) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    /**
     * The fill, outline, colour and blit calls are empty here and leave no trace, while the game's
     * GuiGraphics draws them.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite,
                     float red, float green, float blue, float alpha) {
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        // The text is recorded as well as measured here, while the game's drawString renders it
        // through the font and keeps no list.
        texts.add(text);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * renderItem and renderItemDecorations draw nothing here, unlike the game, which renders the
     * item model and its count and durability bar.
     */
    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, itemTooltip(stack), stack.getTooltipImage(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        // Only the lines are kept; the tooltip image, font and mouse position are ignored here,
        // whereas the game draws the tooltip box beside the mouse.
        tooltips.add(List.copyOf(lines));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltips.add(List.of(text));
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltips.add(List.copyOf(lines));
    }

    /** Stand-in accessor: every string drawn so far, in order. */
    public List<String> texts() {
        return Collections.unmodifiableList(texts);
    }

    /** Stand-in accessor: every tooltip shown so far (its lines), in order. */
    public List<List<Component>> tooltips() {
        return Collections.unmodifiableList(tooltips);
    }

    private static List<Component> itemTooltip(ItemStack stack) {
        return net.minecraft.client.gui.screens.Screen.getTooltipFromItem(Minecraft.getInstance(), stack);
    }
}
