/*
 * Non-familiars and familiars already banishing get PASS so other interactions can run. For an
 * idle familiar, only the server banishes it, sends the message and shrinks the stack, while both
 * sides report success.
 */
package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Using one on a familiar that is not already banishing banishes it
 * (FamiliarEntity#beginBanish). One use; consumed unless in creative.
 */
public class SoulWispItem extends Item {

	public SoulWispItem(Properties props) {
		super(props);
	}

	@Override public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (target instanceof FamiliarEntity familiar) {
			if (familiar.isBanishing()) return InteractionResult.PASS;
			// The client changes nothing here. Without this guard, the banish, message and stack
			// decrement would also run on the client side.
			if (!player.level().isClientSide) {
				familiar.beginBanish();
				player.displayClientMessage(
					Component.translatable("item.wispwillow.soul_wisp.released", familiar.getDisplayName()),
					true);
				if (!player.getAbilities().instabuild) stack.shrink(1);
			}
			// sidedSuccess yields SUCCESS on the client, which swings the arm, and CONSUME on the
			// server.
			return InteractionResult.sidedSuccess(player.level().isClientSide);
		}
		return InteractionResult.PASS;
	}

	@Override
	public void appendHoverText(ItemStack stack, @Nullable TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.translatable("item.wispwillow.soul_wisp.desc").withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("item.wispwillow.soul_wisp.hint").withStyle(ChatFormatting.DARK_GRAY));
	}
}
