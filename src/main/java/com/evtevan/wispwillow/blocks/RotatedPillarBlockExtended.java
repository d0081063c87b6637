/*
 * A pillar block that turns into a stripped willow log when an axe is used on it on the server, as
 * long as its state equals the willow log's default state. The axe then loses one point of
 * durability. All other cases, including a rotated log or a client-side click, fall through to the
 * normal pillar handling.
 */
package com.evtevan.wispwillow.blocks;

import com.evtevan.wispwillow.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class RotatedPillarBlockExtended extends RotatedPillarBlock {
    
    public RotatedPillarBlockExtended(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Strips a willow log in its default state when used with an axe.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Compares each of the held item's tag keys against the axes tag.
        if (!level.isClientSide() && player.getItemInHand(hand).getTags().anyMatch((tag) -> {
            return tag == ItemTags.AXES;
        })  && state.equals(((RotatedPillarBlockExtended)BlockRegistry.WILLOW_LOG.get()).defaultBlockState())) {
            // The stripped log is placed in its default state, so no axis is copied from the old
            // block.
            level.setBlockAndUpdate(pos, BlockRegistry.STRIPPED_WILLOW_LOG.get().defaultBlockState());
            // The damage is charged to the equipment slot of the hand that made the click.
            player.getItemInHand(hand).hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            return ItemInteractionResult.CONSUME;
        } else {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
    }
    
}
