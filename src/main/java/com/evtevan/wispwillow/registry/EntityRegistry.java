/*
 * Declares the mod's five familiar entity types and queues them on a deferred register under the
 * "wispwillow" namespace. Each builder lambda runs only when the game fires the entity-type
 * registration event, which happens after register has attached the queue to the mod event bus.
 * The Supplier fields let other code, such as the spawn eggs in ItemRegistry, refer to a type
 * before it exists.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.entity.AxolotlFamiliarEntity;
import com.evtevan.wispwillow.entity.BatFamiliarEntity;
import com.evtevan.wispwillow.entity.FrogFamiliarEntity;
import com.evtevan.wispwillow.entity.RavenFamiliarEntity;
import com.evtevan.wispwillow.entity.WispFamiliarEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EntityRegistry {

    /**
     * The entries below are added to this register while the class initializes, so it has to be
     * declared above them.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "wispwillow");

    public static final Supplier<EntityType<AxolotlFamiliarEntity>> AXOLOTL_FAMILIAR =
            ENTITY_TYPES.register("axolotl_familiar", () ->
                    EntityType.Builder.of(AxolotlFamiliarEntity::new, MobCategory.CREATURE)
                            .sized(0.75f, 0.35f)
                            .build("axolotl_familiar"));

    /**
     * Only the wisp is fire-immune. sized takes width then height in blocks, so its hitbox is a
     * 0.4 by 0.4 box.
     */
    public static final Supplier<EntityType<WispFamiliarEntity>> WISP_FAMILIAR =
            ENTITY_TYPES.register("wisp_familiar", () ->
                    EntityType.Builder.of(WispFamiliarEntity::new, MobCategory.CREATURE)
                            .sized(0.4f, 0.4f)
                            .fireImmune()
                            .build("wisp_familiar"));

    public static final Supplier<EntityType<FrogFamiliarEntity>> FROG_FAMILIAR =
            ENTITY_TYPES.register("frog_familiar", () ->
                    EntityType.Builder.of(FrogFamiliarEntity::new, MobCategory.CREATURE)
                            .sized(0.5f, 0.5f)
                            .build("frog_familiar"));

    public static final Supplier<EntityType<BatFamiliarEntity>> BAT_FAMILIAR =
            ENTITY_TYPES.register("bat_familiar", () ->
                    EntityType.Builder.of(BatFamiliarEntity::new, MobCategory.CREATURE)
                            .sized(0.5f, 0.9f)
                            .build("bat_familiar"));

    /**
     * The raven shares the bat's 0.5 by 0.9 hitbox.
     */
    public static final Supplier<EntityType<RavenFamiliarEntity>> RAVEN_FAMILIAR =
            ENTITY_TYPES.register("raven_familiar", () ->
                    EntityType.Builder.of(RavenFamiliarEntity::new, MobCategory.CREATURE)
                            .sized(0.5f, 0.9f)
                            .build("raven_familiar"));

    public static void register(IEventBus eventBus) {
        // Call this once with the mod event bus during mod construction. Until then no entity type
        // is built, and the Supplier fields have nothing to return.
        ENTITY_TYPES.register(eventBus);
    }
}
