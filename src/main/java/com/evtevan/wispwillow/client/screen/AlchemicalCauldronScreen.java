package com.evtevan.wispwillow.client.screen;

import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.client.menu.AlchemicalCauldronMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The alchemical cauldron screen — a drawn backdrop under vanilla slots, two fluid-tank gauges, a
 * live Fluxia bar, the brew-progress arrow, and click-to-dump / recirculate buttons.
 */
public class AlchemicalCauldronScreen extends AbstractContainerScreen<AlchemicalCauldronMenu> {

    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/alchemical_cauldron.png");

    // ------------------------------------------------------------------
    // All pixel coordinates here are read off the backdrop art, relative to this screen's
    // leftPos/topPos. They must match the art exactly — a stale number draws a zone over the wrong
    // thing or clips the bars short.
    // ------------------------------------------------------------------

    // --- Fluid tanks (the two outer wells) ---
    private static final int TANK_X_IN = 8;
    private static final int TANK_X_OUT = 152;
    private static final int TANK_Y = 18;
    private static final int TANK_W = 16;
    private static final int TANK_H = 54;

    // --- Fluxia bar ---
    private static final int FLUXIA_X = 30;
    private static final int FLUXIA_Y = 95;
    private static final int FLUXIA_W = 116;
    private static final int FLUXIA_H = 5;

    // --- Brew progress arrow ---
    private static final int ARROW_X = 84;
    private static final int ARROW_Y = 35;
    private static final int ARROW_W = 24;
    private static final int ARROW_H = 17;

    // --- Dump (click -> button 0/1): under each outer tank ---
    private static final int DUMP_IN_X = 8;
    private static final int DUMP_OUT_X = 152;
    private static final int DUMP_Y = 73;
    private static final int DUMP_SIZE = 16;

    // --- Recirculate (click -> button 2) ---
    private static final int RECIRC_X = 80;
    private static final int RECIRC_Y = 56;
    private static final int RECIRC_SIZE = 16;

    // Backdrop UV regions.
    private static final int UV_ARROW_EMPTY_X = 176, UV_ARROW_EMPTY_Y = 0;
    /**
     * The full arrow sits directly below the empty one, 17 px down, which is ARROW_H.
     */
    private static final int UV_ARROW_FULL_X = 176, UV_ARROW_FULL_Y = 17;
    private static final int UV_FLUXIA_X = 0, UV_FLUXIA_Y = 206;
    // Button frames: base and hover.
    private static final int UV_DUMP_X = 200, UV_DUMP_Y = 34;
    /**
     * The hover frames sit 16 px (one button) beside or below their base frames.
     */
    private static final int UV_DUMP_HOVER_X = 216, UV_DUMP_HOVER_Y = 34;
    private static final int UV_RECIRC_X = 232, UV_RECIRC_Y = 34;
    private static final int UV_RECIRC_HOVER_X = 232, UV_RECIRC_HOVER_Y = 50;

    public AlchemicalCauldronScreen(final AlchemicalCauldronMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 204;
        // The base constructor set this from the default height, so it is recomputed after
        // imageHeight changes. 204 − 94 = 110 keeps the usual label offset above the player
        // inventory.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(final GuiGraphics gfx, final float partial, final int mouseX, final int mouseY) {
        final int x = this.leftPos, y = this.topPos;
        // This blit overload assumes a 256×256 texture. All UV regions below, such as the
        // recirculate hover at 232 + 16 and the Fluxia bar at 206 + 5, must stay inside it.
        gfx.blit(BG, x, y, 0, 0, this.imageWidth, this.imageHeight);

        final AlchemicalCauldronBlockEntity be = this.menu.cauldron();

        // Gauge content drawn over the backdrop wells: input tank on the left, output on the right.
        this.renderTank(gfx, x + TANK_X_IN, y + TANK_Y, be.inputTank().getFluid(), be.inputTank().getCapacity());
        this.renderTank(gfx, x + TANK_X_OUT, y + TANK_Y, be.outputTank().getFluid(), be.outputTank().getCapacity());

        // --- Fluxia bar: clip the backdrop's full bar to a filled width ---
        final int fluxiaW = Math.round(FLUXIA_W * this.menu.fluxiaFraction());
        if (fluxiaW > 0) {
            gfx.blit(BG, x + FLUXIA_X, y + FLUXIA_Y, UV_FLUXIA_X, UV_FLUXIA_Y, fluxiaW, FLUXIA_H);
        }

        // --- Brew progress arrow: empty under, full clipped over it ---
        gfx.blit(BG, x + ARROW_X, y + ARROW_Y, UV_ARROW_EMPTY_X, UV_ARROW_EMPTY_Y, ARROW_W, ARROW_H);
        // A fraction of 0.5 fills 12 of the 24 px, drawn from the arrow's left edge.
        final int arrowW = Math.round(ARROW_W * this.menu.progressFraction());
        if (arrowW > 0) {
            gfx.blit(BG, x + ARROW_X, y + ARROW_Y, UV_ARROW_FULL_X, UV_ARROW_FULL_Y, arrowW, ARROW_H);
        }

        // --- Dump + recirculate buttons; recirculate only shows its hover frame when the output tank has fluid ---
        this.drawDump(gfx, x + DUMP_IN_X, y + DUMP_Y, mouseX, mouseY);
        this.drawDump(gfx, x + DUMP_OUT_X, y + DUMP_Y, mouseX, mouseY);
        // Only the hover frame depends on this; mouseClicked sends button 2 either way.
        final boolean canRecirculate = !be.outputTank().isEmpty();
        final boolean recircHover = inBox(mouseX, mouseY, x + RECIRC_X, y + RECIRC_Y, RECIRC_SIZE, RECIRC_SIZE);
        gfx.blit(BG, x + RECIRC_X, y + RECIRC_Y,
                recircHover && canRecirculate ? UV_RECIRC_HOVER_X : UV_RECIRC_X,
                recircHover && canRecirculate ? UV_RECIRC_HOVER_Y : UV_RECIRC_Y,
                RECIRC_SIZE, RECIRC_SIZE);
    }

    /** A dump button, drawn with its hover frame while under the mouse. */
    private void drawDump(final GuiGraphics gfx, final int x, final int y, final int mouseX, final int mouseY) {
        final boolean hover = inBox(mouseX, mouseY, x, y, DUMP_SIZE, DUMP_SIZE);
        gfx.blit(BG, x, y, hover ? UV_DUMP_HOVER_X : UV_DUMP_X, hover ? UV_DUMP_HOVER_Y : UV_DUMP_Y,
                DUMP_SIZE, DUMP_SIZE);
    }

    /**
     * Draws a fluid tank's content bottom-up: the fluid's still sprite from the block atlas, tinted by
     * the fluid's {@code getTintColor} (including its alpha), filling from the bottom by the level
     * fraction. Sprites are 16 px and the well 54 px, so the fill is drawn in vertical 16-px tiles.
     * Draws nothing for an empty tank, a non-positive capacity or a fluid with no still texture.
     */
    private void renderTank(final GuiGraphics gfx, final int x, final int y, final FluidStack fluid, final int capacity) {
        // Checking capacity here keeps a zero capacity out of the division below.
        if (fluid.isEmpty() || capacity <= 0) return;
        final IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid.getFluid());
        final ResourceLocation stillTexture = ext.getStillTexture(fluid);
        if (stillTexture == null) return;
        final TextureAtlasSprite sprite = this.minecraft.getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(stillTexture);
        final int tint = ext.getTintColor(fluid);
        // At least 1 px, so any non-empty tank shows. Example: 1000 of 4000 gives 54 × 0.25 =
        // 13.5, rounded to 14 px.
        final int filled = Math.max(1, Math.round(TANK_H * ((float) fluid.getAmount() / capacity)));
        // The fill is anchored to the well's bottom edge and grows upward.
        final int top = y + TANK_H - filled;
        // A full 54-px fill is drawn as tiles of 16, 16, 16 and 6 px, working down from the top of
        // the fill.
        for (int drawn = 0; drawn < filled; drawn += 16) {
            final int h = Math.min(16, filled - drawn);
            // The ARGB tint is split into 0..1 channel floats; the alpha comes from the top byte.
            gfx.blit(x, top + drawn, 0, 16, h, sprite,
                    ((tint >> 16) & 0xFF) / 255f, ((tint >> 8) & 0xFF) / 255f, (tint & 0xFF) / 255f, ((tint >> 24) & 0xFF) / 255f);
        }
    }

    @Override
    public void render(final GuiGraphics gfx, final int mouseX, final int mouseY, final float partial) {
        // super draws the background, backdrop, slots and labels, then tooltips on top.
        super.render(gfx, mouseX, mouseY, partial);
        this.renderTooltips(gfx, mouseX, mouseY);
        this.renderTooltip(gfx, mouseX, mouseY);
    }

    /** Hover tooltips for the tanks, the Fluxia bar and the buttons. {@code mouseX/Y} are absolute screen coords. */
    private void renderTooltips(final GuiGraphics gfx, final int mouseX, final int mouseY) {
        final int x = this.leftPos, y = this.topPos;
        final AlchemicalCauldronBlockEntity be = this.menu.cauldron();
        // An else-if chain, so at most one of these tooltips shows, and where zones overlap the
        // earlier one wins.
        if (inBox(mouseX, mouseY, x + TANK_X_IN, y + TANK_Y, TANK_W, TANK_H)) {
            gfx.renderComponentTooltip(this.font,
                    this.tankLines(be.inputTank().getFluid(), be.inputTank().getCapacity(), "gui.wispwillow.cauldron.input_tank"), mouseX, mouseY);
        } else if (inBox(mouseX, mouseY, x + TANK_X_OUT, y + TANK_Y, TANK_W, TANK_H)) {
            gfx.renderComponentTooltip(this.font,
                    this.tankLines(be.outputTank().getFluid(), be.outputTank().getCapacity(), "gui.wispwillow.cauldron.output_tank"), mouseX, mouseY);
        } else if (inBox(mouseX, mouseY, x + FLUXIA_X, y + FLUXIA_Y, FLUXIA_W, FLUXIA_H)) {
            gfx.renderTooltip(this.font,
                    Component.translatable("gui.wispwillow.cauldron.fluxia", this.menu.fluxia(), this.menu.fluxiaMax()), mouseX, mouseY);
        } else if (inBox(mouseX, mouseY, x + DUMP_IN_X, y + DUMP_Y, DUMP_SIZE, DUMP_SIZE)
                || inBox(mouseX, mouseY, x + DUMP_OUT_X, y + DUMP_Y, DUMP_SIZE, DUMP_SIZE)) {
            gfx.renderTooltip(this.font, Component.translatable("gui.wispwillow.cauldron.dump"), mouseX, mouseY);
        } else if (inBox(mouseX, mouseY, x + RECIRC_X, y + RECIRC_Y, RECIRC_SIZE, RECIRC_SIZE)) {
            gfx.renderComponentTooltip(this.font,
                    List.of(Component.translatable("gui.wispwillow.cauldron.recirculate"),
                            Component.translatable("gui.wispwillow.cauldron.recirculate.hint").withStyle(ChatFormatting.DARK_GRAY)),
                    mouseX, mouseY);
        }
    }

    private List<Component> tankLines(final FluidStack fluid, final int capacity, final String labelKey) {
        final List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(labelKey));
        if (fluid.isEmpty()) {
            lines.add(Component.translatable("gui.wispwillow.cauldron.empty"));
        } else {
            lines.add(fluid.getHoverName());
            lines.add(Component.translatable("gui.wispwillow.cauldron.amount", fluid.getAmount(), capacity));
        }
        return lines;
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Only a left click inside a button is taken here; anything else falls through to slot
        // handling in super.
        if (button == 0) {
            final int x = this.leftPos, y = this.topPos;
            // Ids 0, 1 and 2 are sent to the menu as container button ids: 0 dumps the input tank,
            // 1 the output tank, 2 recirculates. The double coordinates are truncated to whole
            // pixels.
            if (inBox((int) mouseX, (int) mouseY, x + DUMP_IN_X, y + DUMP_Y, DUMP_SIZE, DUMP_SIZE)) {
                this.press(0);
                return true;
            }
            if (inBox((int) mouseX, (int) mouseY, x + DUMP_OUT_X, y + DUMP_Y, DUMP_SIZE, DUMP_SIZE)) {
                this.press(1);
                return true;
            }
            if (inBox((int) mouseX, (int) mouseY, x + RECIRC_X, y + RECIRC_Y, RECIRC_SIZE, RECIRC_SIZE)) {
                this.press(2);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Sends a fluid-control button press to the server and plays a bucket-empty UI sound locally.
     * Does nothing without a client game mode.
     */
    private void press(final int id) {
        // Without a game mode there is no connection to send the press through, so nothing happens
        // and no sound plays.
        if (this.minecraft == null || this.minecraft.gameMode == null) return;
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
        this.minecraft.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.BUCKET_EMPTY, 1.0F));
    }

    private static boolean inBox(final int mx, final int my, final int x, final int y, final int w, final int h) {
        // The box is half-open: x = 8, w = 16 covers pixels 8 through 23.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
