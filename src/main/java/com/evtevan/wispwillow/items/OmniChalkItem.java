/*
 * Draws, erases and selects ritual sigil layouts around an altar block. On the server, using the
 * item on an altar either draws the missing sigils of the chosen rite or, when sneaking, clears
 * sigils around it. Sneak-use in the air steps the selection, which is stored as a component on
 * the stack; no component means "auto", the altar's current match. resolveRite reads that
 * selection while drawing, and selectionName shows it in messages and tooltips. After changing
 * blocks, both drawing and erasing ask the altar to recompute.
 */
package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ComponentRegistry;
import com.evtevan.wispwillow.ritual.RitualDefinitions;
import com.evtevan.wispwillow.ritual.RitualRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * A chalk that draws a whole ritual circle around an altar.
 *
 * <p>
 * <b>Draw</b> (use on an altar): places a sigil on every rite cell that is
 * not already satisfied. Each sigil spends a wear point and emits a
 * hue-cycling dust puff. Sigils are only drawn over air/sigil cells with a
 * block beneath them.
 *
 * <p>
 * <b>Erase</b> (sneak-use on an altar): removes every sigil within the
 * largest known rite radius around the altar.
 *
 * <p>
 * <b>Select</b> (sneak-use in the air): jumps to the first rite of the next
 * chapter, or back to "auto" (match the altar's current recipe). The rite
 * lives in {@link ComponentRegistry#RITE}.
 */
public class OmniChalkItem extends Item {
    /** Wear charged per sigil drawn. */
    private static final int WEAR_PER_GLYPH = 1;

    /**
     * At one wear per sigil, the 512 durability lets a fresh chalk draw 512 sigils before it is
     * worn out.
     */
    public OmniChalkItem(Properties props) {
        super(props.durability(512).stacksTo(1));
    }

    /* ---- rite selection ---- */

    public static Optional<ResourceLocation> selected(ItemStack stack) {
        // A missing RITE component reads as empty, meaning "auto".
        return Optional.ofNullable(stack.get(ComponentRegistry.RITE.get()));
    }

    public static void select(ItemStack stack, @Nullable ResourceLocation rite) {
        // Null removes the component instead of storing a value, so "auto" is only ever the
        // component's absence.
        if (rite == null) stack.remove(ComponentRegistry.RITE.get());
        else stack.set(ComponentRegistry.RITE.get(), rite);
    }

    /**
     * Walk the rite list. One step moves linearly through the list; stepping
     * past the last rite lands on "auto", and stepping back from "auto" wraps
     * to the last rite. A chapter step jumps to the first rite of the next
     * chapter, wrapping through auto.
     */
    public static void cycle(ItemStack stack, int delta, boolean chapter) {
        List<RitualDefinitions.Def> defs = RitualDefinitions.all();
        if (defs.isEmpty()) return;
        Optional<ResourceLocation> current = selected(stack);
        // Index -1 stands for "auto". It is also what a stored id that matches no definition
        // yields, so a stale selection steps as if from auto.
        int index = -1;
        for (int i = 0; i < defs.size(); i++)
            if (current.isPresent() && defs.get(i).id().equals(current.get())) {
                index = i;
                break;
            }
        if (chapter) {
            RitualDefinitions.Chapter here = index < 0 ? null : defs.get(index).chapter();
            int next = firstOfNextChapter(defs, here);
            // A -1 from firstOfNextChapter clears the selection back to auto.
            select(stack, next < 0 ? null : defs.get(next).id());
            return;
        }
        int size = defs.size();
        // Only the sign of delta counts, and 0 keeps the current rite. With three rites, a step of
        // -1 from auto gives -2, which wraps to index 2, and a step of +1 from index 2 gives 3,
        // which becomes -1 (auto).
        int moved = index + Integer.signum(delta);
        if (moved < -1) moved = size - 1;  // wrap: below "auto" -> last rite
        if (moved >= size) moved = -1;     // past last -> "auto"
        select(stack, moved < 0 ? null : defs.get(moved).id());
    }

    /** First index of the next chapter after {@code here}, or -1 (auto) if
     * there is none. Null {@code here} means walking out of "auto". */
    private static int firstOfNextChapter(List<RitualDefinitions.Def> defs,
            @Nullable RitualDefinitions.Chapter here) {
        RitualDefinitions.Chapter[] order = RitualDefinitions.Chapter.values();
        // Starting one past the current chapter's ordinal skips it, and from auto the scan begins
        // at the first chapter. Chapters with no rites are passed over, and the first rite, in
        // list order, of the first non-empty chapter wins.
        int start = here == null ? 0 : here.ordinal() + 1;
        for (int c = start; c < order.length; c++)
            for (int i = 0; i < defs.size(); i++)
                if (defs.get(i).chapter() == order[c]) return i;
        // No later chapter has rites, so the selection returns to auto; repeated chapter steps
        // therefore run auto, then each non-empty chapter, then auto.
        return -1;
    }

    public static Component selectionName(ItemStack stack) {
        Optional<ResourceLocation> sel = selected(stack);
        // Names a rite by its id's language key, or uses the fixed auto label.
        return sel.isEmpty()
                ? Component.translatable("item.wispwillow.omni_chalk.auto")
                : Component.translatable(sel.get().toLanguageKey());
    }

    /* ---- draw / erase ---- */

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        BlockPos pos = ctx.getClickedPos();
        // Only an altar block entity takes this; a click on any other block passes to normal
        // handling.
        if (!(level.getBlockEntity(pos) instanceof AltarBlockEntity altar))
            return InteractionResult.PASS;
        // Client-side and player-less uses stop here, so every block change happens on the server
        // and the casts to ServerLevel below hold.
        if (level.isClientSide || player == null) return InteractionResult.sidedSuccess(level.isClientSide);
        if (player.isSecondaryUseActive())
            erase((ServerLevel) level, pos, player);
        else draw((ServerLevel) level, pos, altar, player, ctx.getItemInHand(), ctx.getHand());
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isSecondaryUseActive()) return InteractionResultHolder.pass(stack);
        if (!level.isClientSide) {
            // Chapter mode ignores delta, so the 0 has no effect.
            cycle(stack, 0, true); // plain shift-use steps one chapter ahead
            player.displayClientMessage(Component.translatable(
                    "item.wispwillow.omni_chalk.selected", selectionName(stack)), true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    private void draw(ServerLevel level, BlockPos altarPos, AltarBlockEntity altar,
            Player player, ItemStack stack, InteractionHand hand) {
        RitualRecipe rite = resolveRite(level, altar, stack);
        if (rite == null) {
            player.displayClientMessage(
                    Component.translatable("item.wispwillow.omni_chalk.no_rite").withStyle(ChatFormatting.RED), true);
            return;
        }
        // Collect the cells that are not yet satisfied and can be drawn on.
        List<RitualRecipe.Cell> todo = new ArrayList<>();
        int blocked = 0;
        for (RitualRecipe.Cell c : rite.pattern()) {
            // The center cell is the altar itself and is never drawn on.
            if (c.dx() == 0 && c.dz() == 0) continue;
            BlockPos at = altarPos.offset(c.dx(), 0, c.dz());
            BlockState here = level.getBlockState(at);
            // A cell that already holds a matching sigil costs nothing and is left alone.
            if (satisfies(here, c)) continue;
            // Cells that are neither air nor a sigil, or that have no floor, are counted as
            // blocked and reported rather than drawn.
            if (!canDrawOver(level, at, here)) {
                blocked++;
                continue;
            }
            todo.add(c);
        }
        // With nothing to draw, the message is blocked_only if any cell was blocked and
        // already_drawn otherwise; both get the rite name and the blocked count.
        if (todo.isEmpty()) {
            player.displayClientMessage(Component.translatable(
                    blocked > 0 ? "item.wispwillow.omni_chalk.blocked_only"
                            : "item.wispwillow.omni_chalk.already_drawn",
                    Component.translatable(rite.getId().toLanguageKey()), blocked), true);
            return;
        }
        // Remaining durability divided by the wear per sigil, while a non-damageable stack can
        // afford every cell. Example: max 512 with damage 500 affords 12 against 20 cells, so the
        // draw is partial, the first 12 cells in pattern order are drawn and 8 are left for the
        // next use.
        int affordable = stack.isDamageableItem()
                ? Math.max(0, (stack.getMaxDamage() - stack.getDamageValue()) / WEAR_PER_GLYPH)
                : todo.size();
        if (affordable <= 0) {
            player.displayClientMessage(
                    Component.translatable("item.wispwillow.omni_chalk.worn_out").withStyle(ChatFormatting.RED),
                    true);
            return;
        }
        boolean partial = affordable < todo.size();
        int drawn = Math.min(affordable, todo.size());
        for (int i = 0; i < drawn; i++) {
            RitualRecipe.Cell c = todo.get(i);
            BlockPos at = altarPos.offset(c.dx(), 0, c.dz());
            BlockState old = level.getBlockState(at);
            // A cell without a type or colour gets BASE or WHITE; satisfies treats an unset type
            // or colour as any value, so the result counts as drawn.
            BlockState mark = BlockRegistry.SIGIL.get().defaultBlockState()
                    .setValue(SigilBlock.TYPE, c.type().orElse(SigilType.BASE))
                    .setValue(SigilBlock.COLOR, c.color().orElse(DyeColor.WHITE));
            // Flag 3 updates neighbours and sends the change to clients; sendBlockUpdated also
            // reports the old-to-new change.
            if (level.setBlock(at, mark, 3)) {
                level.sendBlockUpdated(at, old, mark, Block.UPDATE_ALL);
                // The phase i/drawn spreads the hues evenly around the colour wheel, so four
                // sigils get 0, 0.25, 0.5 and 0.75.
                flourish(level, at, i / (float) drawn);
            }
        }
        // Wear for all drawn cells is charged in one call, to the slot of the hand holding the
        // chalk.
        stack.hurtAndBreak(drawn * WEAR_PER_GLYPH, player,
                hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        level.playSound(null, altarPos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.7f, 1.5f);
        // Asks the altar to recompute now that the blocks around it changed; erase does the same.
        altar.forceRecompute();
        Component name = Component.translatable(rite.getId().toLanguageKey());
        // Message priority: a partial draw, where durability ran short, comes before blocked
        // cells, which come before the plain "drew" message.
        if (partial) {
            player.displayClientMessage(Component.translatable("item.wispwillow.omni_chalk.drew_partial",
                    drawn, name, todo.size() - drawn), true);
        } else if (blocked > 0) {
            player.displayClientMessage(Component.translatable("item.wispwillow.omni_chalk.drew_blocked",
                    drawn, name, blocked), true);
        } else {
            player.displayClientMessage(Component.translatable("item.wispwillow.omni_chalk.drew", drawn, name), true);
        }
    }

    /** The rite to work against: the selected one (looked up by id), else
     * the altar's cached match. */
    @Nullable
    private static RitualRecipe resolveRite(Level level, AltarBlockEntity altar, ItemStack stack) {
        Optional<ResourceLocation> sel = selected(stack);
        // Auto uses the altar's cached match, which may be null, and a null rite gives the no_rite
        // message.
        if (sel.isEmpty()) return altar.getCachedMatch();
        // A linear search through every ritual recipe by id; a selected id with no recipe returns
        // null.
        for (RecipeHolder<RitualRecipe> holder :
                level.getRecipeManager().getAllRecipesFor(RitualRecipe.TYPE))
            if (holder.value().getId().equals(sel.get()))
                return holder.value();
        return null;
    }

    private static boolean satisfies(BlockState state, RitualRecipe.Cell cell) {
        if (!(state.getBlock() instanceof SigilBlock)) return false;
        // An empty type or colour in the cell matches any value on the sigil.
        if (cell.type().isPresent() && state.getValue(SigilBlock.TYPE) != cell.type().get()) return false;
        return cell.color().isEmpty() || state.getValue(SigilBlock.COLOR) == cell.color().get();
    }

    private static boolean canDrawOver(Level level, BlockPos at, BlockState here) {
        if (!(here.isAir() || here.getBlock() instanceof SigilBlock)) return false;
        // A sigil needs a non-air block below it. Existing sigils of the wrong type or colour pass
        // this check and are overwritten.
        return !level.getBlockState(at.below()).isAir();
    }

    private static void flourish(ServerLevel level, BlockPos at, float phase) {
        // hsvToRgb packs the colour as 0xRRGGBB, and the shifts below split it into 0 to 1 floats
        // for the dust.
        int rgb = Mth.hsvToRgb(phase, 0.85f, 1.0f);
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(
                ((rgb >> 16) & 0xff) / 255.0f, ((rgb >> 8) & 0xff) / 255.0f, (rgb & 0xff) / 255.0f), 1.1f);
        // Four particles centred on the cell, just above its floor, spread a quarter block
        // sideways.
        level.sendParticles(dust, at.getX() + 0.5, at.getY() + 0.2, at.getZ() + 0.5, 4, 0.25, 0.05, 0.25, 0.0);
    }

    private void erase(ServerLevel level, BlockPos altarPos, Player player) {
        // The radius starts at 4 and grows to the widest maxRadius of any ritual recipe, so
        // erasing covers every known rite. The scan is a square at the altar's height: radius 4
        // checks 81 cells less the center, 80 in all.
        int radius = 4;
        for (RecipeHolder<RitualRecipe> holder :
                level.getRecipeManager().getAllRecipesFor(RitualRecipe.TYPE))
            radius = Math.max(radius, holder.value().maxRadius());
        int erased = 0;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos at = altarPos.offset(dx, 0, dz);
                BlockState here = level.getBlockState(at);
                // Only sigils are removed, and each counts only when removeBlock reports success.
                if (here.getBlock() instanceof SigilBlock && level.removeBlock(at, false)) {
                    erased++;
                    // Level event 2001 plays the removed block's break effect.
                    level.levelEvent(2001, at, Block.getId(here));
                }
            }
        // When no sigil was found, the method returns after the message and skips the sound and
        // the altar recompute.
        if (erased == 0) {
            player.displayClientMessage(Component.translatable("item.wispwillow.omni_chalk.nothing_to_erase"), true);
            return;
        }
        level.playSound(null, altarPos, SoundEvents.SAND_BREAK, SoundSource.BLOCKS, 0.8f, 1.2f);
        // erase is given only the position, so the altar is fetched again here before it
        // recomputes.
        if (level.getBlockEntity(altarPos) instanceof AltarBlockEntity altar) altar.forceRecompute();
        player.displayClientMessage(Component.translatable("item.wispwillow.omni_chalk.erased", erased), true);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        // The tooltip leads with the current selection, followed by the usage hints.
        lines.add(Component.translatable("item.wispwillow.omni_chalk.set_to", selectionName(stack))
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        lines.add(Component.translatable("item.wispwillow.omni_chalk.hint_draw")
                .withStyle(ChatFormatting.DARK_GRAY));
        lines.add(Component.translatable("item.wispwillow.omni_chalk.hint_erase")
                .withStyle(ChatFormatting.DARK_GRAY));
        lines.add(Component.translatable("item.wispwillow.omni_chalk.hint_scroll")
                .withStyle(ChatFormatting.DARK_GRAY));
        lines.add(Component.translatable("item.wispwillow.omni_chalk.hint_chapter")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
