/*
 * A colored chalk item that draws and edits sigil blocks. Using it on an existing sigil steps its
 * type forward, or backward while sneaking, and repaints it in the chalk's color. Using it on the
 * top face of a non-air block with air above places a BASE sigil there. Block changes and
 * durability loss happen only on the server; both sides return a sided success.
 */
package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;

public class ChalkItem extends Item {
    private final DyeColor color;

    public ChalkItem(Properties props, DyeColor color) {
        // Durability is forced to 128 whatever the passed properties set.
        super(props.durability(128));
        this.color = color;
    }

    public DyeColor getColor() { return color; }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level  = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        Direction face = ctx.getClickedFace();
        BlockState target = level.getBlockState(pos);

        // cycle if clicking an existing sigil
        if (target.getBlock() == BlockRegistry.SIGIL.get()) {
            if (!level.isClientSide) {
                SigilType cur = target.getValue(SigilBlock.TYPE);
                // A use with no player counts as not sneaking, so the type steps forward.
                SigilType next = nextType(cur, ctx.getPlayer() != null && ctx.getPlayer().isShiftKeyDown());

                var newState = target
                        .setValue(SigilBlock.TYPE, next)
                        .setValue(SigilBlock.COLOR, this.color);

                level.setBlock(pos, newState, Block.UPDATE_ALL);
                // Sends the old and new states to clients so the changed type and color are
                // redrawn.
                level.sendBlockUpdated(pos, target, newState, Block.UPDATE_ALL);
                damageChalk(ctx);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // place on top face with BASE
        if (face != Direction.UP) return InteractionResult.FAIL;
        if (target.isAir()) return InteractionResult.FAIL;
        BlockPos placePos = pos.above();
        // The space above must already be air, so nothing is placed into or over an occupied
        // block.
        if (!level.getBlockState(placePos).isAir()) return InteractionResult.FAIL;

        if (!level.isClientSide) {
            var newState = BlockRegistry.SIGIL.get().defaultBlockState()
                    .setValue(SigilBlock.COLOR, this.color)
                    .setValue(SigilBlock.TYPE, SigilType.BASE);

            BlockState old = level.getBlockState(placePos);
            boolean placed = level.setBlock(placePos, newState, Block.UPDATE_ALL);
            if (placed) {
                level.sendBlockUpdated(placePos, old, newState, Block.UPDATE_ALL);
            }
            damageChalk(ctx);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static SigilType nextType(SigilType cur, boolean reverse) {
        SigilType[] vals = SigilType.values();
        int i = cur.ordinal();
        // Adding length − 1 before the modulo steps back one without a negative index; with 4
        // types, ordinal 0 reversed gives (0 + 3) % 4 = 3, and ordinal 3 forward wraps to 0.
        return vals[(i + (reverse ? vals.length - 1 : 1)) % vals.length];
    }

    private static void damageChalk(UseOnContext ctx) {
        Player p = ctx.getPlayer();
        if (p != null) {
            // The hand is turned into the matching equipment slot so hurtAndBreak damages the
            // stack actually held.
            EquipmentSlot slot = ctx.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            ctx.getItemInHand().hurtAndBreak(1, p, slot);
        }
    }
}
