package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;
import com.evtevan.wispwillow.entity.familiar.SoulPacts;
import com.evtevan.wispwillow.registry.ComponentRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;

/**
 * A soul pact item; the carriers share this class and differ in {@link Stage}.
 * A PRIMED pact used on an eligible mob captures it and yields a BOUND pact.
 *
 * The stored soul is the entity type's registry key, carried in the
 * {@link ComponentRegistry#SOUL} data component.
 */
public class SoulPactItem extends Item {

	/** The stage of a pact carrier. */
	public enum Stage {
		EMPTY,
		PRIMED,
		BOUND,
		SEALED
	}

	private final Stage stage;

	public SoulPactItem(Stage stage, Properties props) {
		super(props);
		this.stage = stage;
	}

	public Stage stage() {
		return stage;
	}

	/* ------------------------------------------------------------------ */
	/*  Soul plumbing                                                      */
	/* ------------------------------------------------------------------ */

	/** The stored soul as an entity-type key, or null if this holds nothing. */
	@Nullable
	public static ResourceLocation soulOf(ItemStack stack) {
		return stack.get(ComponentRegistry.SOUL.get());
	}

	public static void setSoul(ItemStack stack, ResourceLocation source) {
		stack.set(ComponentRegistry.SOUL.get(), source);
	}

	/**
	 * Copies the soul from the first soul-bearing input onto the result,
	 * if the result is a pact.
	 */
	public static void carrySoul(List<ItemStack> inputs, ItemStack result) {
		// Only a pact result receives a soul. The first input that carries one wins and later
		// souls are ignored. If no input carries a soul, the result is left as it is.
		if (!(result.getItem() instanceof SoulPactItem)) return;
		for (ItemStack in : inputs) {
			ResourceLocation soul = soulOf(in);
			if (soul != null) {
				setSoul(result, soul);
				return;
			}
		}
	}

	/* ------------------------------------------------------------------ */
	/*  The capture                                                        */
	/* ------------------------------------------------------------------ */

	/**
	 * Attempts to bind {@code target} to a primed pact held by {@code player}.
	 * Returns the interaction result when the held item is a primed pact, or
	 * {@code null} to let the held item behave normally.
	 */
	@Nullable
	public static InteractionResult tryCapture(Player player, LivingEntity target, ItemStack held) {
		// Returning null for anything other than a PRIMED pact lets the caller fall through to the
		// held item's normal interaction.
		if (!(held.getItem() instanceof SoulPactItem item) || item.stage != Stage.PRIMED) {
			return null;
		}
		// Familiars are refused before the eligibility check. A refusal still reports success on
		// both sides, so the click is used up and nothing else reacts to it.
		if (target instanceof FamiliarEntity) {
			refuse(player, "item.wispwillow.soul_pact.already_bound", target.getType());
			return InteractionResult.sidedSuccess(player.level().isClientSide);
		}
		EntityType<?> type = target.getType();
		if (!SoulPacts.isEligible(type)) {
			refuse(player, "item.wispwillow.soul_pact.no_answer", type);
			return InteractionResult.sidedSuccess(player.level().isClientSide);
		}
		// The client stops here. The item swap, effects and removal of the mob happen only on the
		// server.
		if (player.level().isClientSide) return InteractionResult.SUCCESS;

		ItemStack bound = new ItemStack(ItemRegistry.BOUND_SOUL_PACT.get());
		// The soul is stored as the entity type's registry key, which getName and the tooltip turn
		// back into a type through SoulPacts.sourceType.
		setSoul(bound, BuiltInRegistries.ENTITY_TYPE.getKey(type));
		// Creative players keep their primed pact.
		if (!player.getAbilities().instabuild) {
			held.shrink(1);
		}
		// If the inventory is full, the bound pact is dropped into the world rather than lost.
		if (!player.getInventory().add(bound)) {
			player.drop(bound, false);
		}

		// The cast holds because the client side has already returned above.
		ServerLevel level = (ServerLevel) player.level();
		// The soul, pulled from where it had hidden.
		level.sendParticles(ParticleTypes.SOUL,
			target.getX(), target.getY(0.5), target.getZ(),
			28, 0.3, 0.4, 0.3, 0.03);
		level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
			target.getX(), target.getY(0.6), target.getZ(),
			10, 0.2, 0.3, 0.2, 0.02);
		level.playSound(null, target.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
			SoundSource.NEUTRAL, 1.0f, 0.8f);
		// Particles and sound are placed at the target's position before it is removed.
		target.discard();

		player.displayClientMessage(Component.translatable(
			"item.wispwillow.soul_pact.captured", type.getDescription())
			.withStyle(ChatFormatting.AQUA), true);
		return InteractionResult.CONSUME;
	}

	private static void refuse(Player player, String key, EntityType<?> type) {
		// Messages are sent only from the server, so each refusal appears once.
		if (player.level().isClientSide) return;
		player.displayClientMessage(Component.translatable(key, type.getDescription())
			.withStyle(ChatFormatting.RED), true);
	}

	/* ------------------------------------------------------------------ */
	/*  Presentation                                                       */
	/* ------------------------------------------------------------------ */

	@Override
	public Component getName(ItemStack stack) {
		// If there is no soul, or the key no longer resolves to a type, the plain item name is
		// used. Otherwise the key is the description id plus ".filled", with the entity name as
		// its argument.
		EntityType<?> source = SoulPacts.sourceType(soulOf(stack));
		if (source == null) return super.getName(stack);
		// Named by what it holds.
		return Component.translatable(getDescriptionId(stack) + ".filled", source.getDescription());
	}

	@Override
	public void appendHoverText(ItemStack stack, @Nullable TooltipContext ctx, List<Component> tooltip,
	                            TooltipFlag flag) {
		// Keys come from the lowercase stage name, for example BOUND gives
		// "item.wispwillow.soul_pact.desc.bound". Locale.ROOT keeps the key the same under every
		// system locale.
		tooltip.add(Component.translatable("item.wispwillow.soul_pact.desc." + stage.name().toLowerCase(Locale.ROOT))
			.withStyle(ChatFormatting.GRAY));
		// Only BOUND and SEALED show what they hold. A missing or unresolvable soul shows the
		// "nothing" text instead.
		if (stage == Stage.BOUND || stage == Stage.SEALED) {
			EntityType<?> source = SoulPacts.sourceType(soulOf(stack));
			tooltip.add(Component.translatable("item.wispwillow.soul_pact.holds",
				source == null ? Component.translatable("item.wispwillow.soul_pact.nothing") : source.getDescription())
				.withStyle(ChatFormatting.AQUA));
		}
		tooltip.add(Component.translatable("item.wispwillow.soul_pact.hint." + stage.name().toLowerCase(Locale.ROOT))
			.withStyle(ChatFormatting.DARK_GRAY));
	}
}
