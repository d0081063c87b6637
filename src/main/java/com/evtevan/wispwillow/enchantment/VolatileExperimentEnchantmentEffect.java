/*
 * Runs a random, level-scaled mishap when an enchanted item's entity effect fires. It acts only
 * when the owner is a server player and the hit entity is living. Then a roll chooses whether
 * anything happens at all, and a second roll picks one of four outcomes: blind the owner, load the
 * target with every registered effect, strike it with lightning, or fling it away (with a rare
 * kill).
 */
package com.evtevan.wispwillow.enchantment;

import com.mojang.serialization.MapCodec;

import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

public record VolatileExperimentEnchantmentEffect() implements EnchantmentEntityEffect {

    /**
     * A unit codec: the record has no fields, so decoding always yields a fresh instance and
     * encoding writes nothing.
     */
    public static final MapCodec<VolatileExperimentEnchantmentEffect> CODEC = MapCodec.unit(VolatileExperimentEnchantmentEffect::new);

    @Override
    public void apply(ServerLevel serverLevel, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 vec3) {
        // A level of zero does nothing, before any roll is made.
        if (enchantmentLevel == 0) {
            return;
        }

        LivingEntity ownerEntity = item.owner();
        LivingEntity enemyEntity = entity instanceof LivingEntity livingEnt ? livingEnt : null;
        ServerPlayer player = ownerEntity instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        // Capping the level at 9 keeps the lower bound of the roll between 10 and 90.
        int chanceToTrigger = Math.min(enchantmentLevel, 9) * 10;

        // Both pattern casts above yield null for other types, so non-living targets and owners
        // that are not server players are skipped.
        if (enemyEntity == null || player == null) return;

        // Higher levels raise the lower bound of the roll, making a trigger more likely
        double chance = new Random().nextDouble(chanceToTrigger, 100D);
        // The roll is uniform in [chanceToTrigger, 100) and passes from 80 up. Level 1 spans 10 to
        // 100 and passes 20/90, about 22%, while level 8 and above start at 80 or more and always
        // pass.
        if (chance < 80D) return;

        // nextInt(4) gives 0 to 3 with equal odds, so each case below has a one-in-four chance.
        switch (serverLevel.random.nextInt(4)) {
            case 0:
                // Blind the owner
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 1, false, false));
                break;
            // Every effect is rolled separately, lasting 100 to 199 ticks with amplifier 0 to 2,
            // and its particles are visible.
            case 1:
                // Give the target every effect possible
                BuiltInRegistries.MOB_EFFECT.holders().forEach(effect -> enemyEntity.addEffect(new MobEffectInstance(effect, serverLevel.random.nextInt(100, 200), serverLevel.random.nextInt(3), false, true)));
                break;
            case 2:
                // Strike the target with a burst of lightning bolts
                int boltCount = serverLevel.random.nextInt(5, 15);
                // Between 5 and 14 bolts, all spawned at the block under the target, so they stack
                // on one spot.
                for (int i = 0; i < boltCount; i++) {
                    EntityType.LIGHTNING_BOLT.spawn(serverLevel, entity.getOnPos(), MobSpawnType.TRIGGERED);
                }
                break;
            case 3:
                // One chance in 100 of the kill; otherwise the target is pushed with strength 20,
                // opposite to the direction vector passed in, which follows the owner's yaw.
                if (serverLevel.random.nextInt(100) == 0) {
                    // Kill the target. Should be a pretty rare roll.
                    enemyEntity.kill();
                } else {
                    // Knock the target far away from the owner
                    enemyEntity.knockback(20D, Mth.sin(player.getYRot() * ((float)Math.PI / 180F)), -Mth.cos(player.getYRot() * ((float)Math.PI / 180F)));
                }
                break;
            default:
                // Kill the owner
                player.kill();
                break;
        }
    }

    @Override
    public MapCodec<? extends EnchantmentEntityEffect> codec() {
        return CODEC;
    }
}
