/*
 * Tests awakening of gear through an altar rite, the gold glint drawn for awakened items, the
 * volatile experiment enchantment effect, and the values of the empyrite gear, the arcane goggles
 * and the familiar spawn eggs. Mixin handlers are called directly by reflection. glint runs a
 * RenderType handler and falls back to the game's type when the handler does not cancel. render
 * brackets a body between the ItemRenderer push and pop handlers. awakeningRite builds the whole
 * altar layout around items already on the ground and returns the player's last chat message.
 */
package com.evtevan.wispwillow.familiar;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.client.renderers.WWGlintRenderTypes;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.items.Awakening;
import com.evtevan.wispwillow.mixin.client.ItemRendererMixin;
import com.evtevan.wispwillow.mixin.client.RenderTypeMixin;
import com.evtevan.wispwillow.registry.ArmorMaterialRegistry;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.ritual.RitualRecipe;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Awakening and its gold glint, the volatile experiment, and the empyrite and familiar gear. */
class AwakeningAndGearTest {

    // ---- the mixins as the game would run them once applied ----

    private static Object handler(Class<?> mixin, Object self, String name, Object... args) throws Exception {
        // Invokes the first declared method with this name, ignoring parameter types, so with
        // overloads whichever comes first would run. self is null for static handlers, as in
        // glint. setAccessible lets private handlers be called.
        for (Method m : mixin.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(self, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The mixed-in RenderType.{@code method}(): the mod's handler at HEAD, else the game's own type. */
    private static RenderType glint(String method, Supplier<RenderType> vanilla) throws Exception {
        // A cancellable CallbackInfoReturnable stands in for the HEAD injection. A handler that
        // cancels it and sets a value replaces the game's type, so isCancelled decides which of
        // the two types the caller gets.
        CallbackInfoReturnable<RenderType> cir = new CallbackInfoReturnable<>(method, true);
        handler(RenderTypeMixin.class, null, "wispwillow$" + method, cir);
        return cir.isCancelled() ? cir.getReturnValue() : vanilla.get();
    }

    /** The mixed-in ItemRenderer.render of {@code stack}: HEAD handler, the body, RETURN handler. */
    private static void render(ItemStack stack, ThrowingRunnable body) throws Exception {
        ItemRendererMixin mixin = new ItemRendererMixin();
        // The array holds the render call's arguments followed by a CallbackInfo. The same array
        // goes to both handlers, so push and pop see the same stack.
        Object[] args = {stack, ItemDisplayContext.GUI, false, new PoseStack(), null, 0, 0, null, new CallbackInfo("render", false)};
        handler(ItemRendererMixin.class, mixin, "wispwillow$pushGlint", args);
        body.run();
        handler(ItemRendererMixin.class, mixin, "wispwillow$popGlint", args);
    }

    /**
     * Lets a render body call glint and nested render, which throw checked exceptions that a
     * Runnable cannot.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    private static ItemEntity drop(ServerLevel level, ItemStack stack) {
        // Every laid item and reagent lands at this one spot, beside the altar at the origin.
        ItemEntity item = new ItemEntity(level, 1.5, 64.2, 1.5, stack);
        level.addFreshEntity(item);
        return item;
    }

    /**
     * The awakening rite, laid out as its recipe asks (a tier-4 altar, its sigils, flux and
     * reagents) round whatever lies on the ground, and performed by a player's use of the altar.
     */
    private static Component awakeningRite(ServerLevel level) {
        BlockPos altar = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(altar, BlockRegistry.ALTAR.get().defaultBlockState());
        // Fills the 7 by 7 square at y 63 with blank runes, skipping its centre under the altar:
        // 49 - 1 = 48 runes.
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                if (dx != 0 || dz != 0)
                    level.setBlockAndUpdate(altar.offset(dx, -1, dz), BlockRegistry.RUNES.get(RuneType.BLANK).get().defaultBlockState());
        // Looks the rite up by id so that the sigils, reagents and flux come from the loaded data.
        // The cast fails if the id names a recipe of another class.
        RitualRecipe rite = (RitualRecipe) level.getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual/awakening_empyrite")).orElseThrow().value();
        // Only required cells get a sigil, with the type and colour that the cell names;
        // orElseThrow fails if a required cell lacks either.
        for (RitualRecipe.Cell cell : rite.pattern())
            if (cell.required())
                level.setBlockAndUpdate(altar.offset(cell.dx(), 0, cell.dz()), BlockRegistry.SIGIL.get().defaultBlockState()
                        .setValue(SigilBlock.TYPE, cell.type().orElseThrow()).setValue(SigilBlock.COLOR, cell.color().orElseThrow()));
        // Drops a copy of the first item that each input accepts at the shared spot, next to
        // whatever the test laid there.
        for (var input : rite.inputs()) drop(level, input.getItems()[0].copy());
        AltarBlockEntity be = (AltarBlockEntity) level.getBlockEntity(altar);
        ((SimpleFluxiaStorage) be.getFluxStorage()).setFlux(rite.fluxiaRequired().orElseThrow());
        // Called after the whole layout and the flux are in place, and before the player's use.
        be.forceRecompute();
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        // An empty-handed player uses the altar's top face. The rite's outcome is read from the
        // last message sent to that player.
        TestHost.use(player, altar, Direction.UP);
        return player.getLastMessage();
    }

    @Test
    void theAwakeningRiteAwakensEmpyriteWhichSaysSoAndWearsTheGoldGlintWhileItRenders() throws Exception {
        ServerLevel level = TestHost.level();
        ItemEntity laidSword = drop(level, new ItemStack(ItemRegistry.EMPYRITE_SWORD.get()));
        ItemEntity laidPaper = drop(level, new ItemStack(ItemRegistry.AMETHYST_PAPER.get()));
        assertEquals("ritual.wispwillow.awakened", SoulPactTest.key(awakeningRite(level)));
        ItemStack sword = laidSword.getItem();
        ItemStack paper = laidPaper.getItem();
        assertTrue(Awakening.isAwakened(sword));
        // Only the sword is awakened. awaken returns false for a sword that is already awakened
        // and for paper, and the one assertFalse checks all three together.
        assertFalse(Awakening.isAwakened(paper) || Awakening.awaken(sword) || Awakening.awaken(paper));

        // The awakened marker must be the last tooltip line.
        List<Component> tooltip = sword.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        assertEquals("item.wispwillow.awakened", SoulPactTest.key(tooltip.get(tooltip.size() - 1)));

        // Inside the sword's render, each RenderType handler yields the mod's glint. The plain and
        // direct types are compared whole, and the translucent and entity ones are compared by
        // texture.
        render(sword, () -> {
            assertEquals(WWGlintRenderTypes.GLINT, glint("glint", RenderType::glint));
            assertEquals(WWGlintRenderTypes.GOLD_GLINT_ITEM, glint("glintTranslucent", RenderType::glintTranslucent).texture());
            assertEquals(WWGlintRenderTypes.GOLD_GLINT_ENTITY, glint("entityGlint", RenderType::entityGlint).texture());
            assertEquals(WWGlintRenderTypes.ENTITY_GLINT_DIRECT, glint("entityGlintDirect", RenderType::entityGlintDirect));
            assertEquals(WWGlintRenderTypes.ARMOR_ENTITY_GLINT, glint("armorEntityGlint", RenderType::armorEntityGlint));
            // A plain item drawn inside it (a nested render) keeps the game's glint, and the gold
            // one comes back after it.
            render(paper, () -> assertEquals(RenderType.glint(), glint("glint", RenderType::glint)));
            assertEquals(WWGlintRenderTypes.GLINT, glint("glint", RenderType::glint));
        });
        // Once the sword's render has popped, the entity glint is the game's own again.
        assertEquals(RenderType.entityGlint(), glint("entityGlint", RenderType::entityGlint));

        // A render left open is closed by the next frame.
        handler(ItemRendererMixin.class, new ItemRendererMixin(), "wispwillow$pushGlint",
                sword, ItemDisplayContext.GUI, false, new PoseStack(), null, 0, 0, null, new CallbackInfo("render", false));
        // The push is never paired with a pop here, so this frame event is the only thing that can
        // restore the game's glint.
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(DeltaTracker.constant(0f)));
        assertEquals(RenderType.glint(), glint("glint", RenderType::glint));
    }

    @Test
    void theVolatileExperimentFiresOnAPlayersHitByItsLevelsChance() throws Exception {
        ServerLevel level = TestHost.level();
        // The outcomes come from the level's random, seeded here; the trigger roll's random cannot be
        // seeded, so the bounds below sit five to six deviations out (a miss under once in 10^6 runs).
        level.random.setSeed(7);
        // Parsing an empty JSON object gives the effect of the type registered as
        // wispwillow:volatile_experiment, with no fields set.
        EnchantmentEntityEffect effect = BuiltInRegistries.ENCHANTMENT_ENTITY_EFFECT_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "volatile_experiment"))
                .codec().parse(JsonOps.INSTANCE, new JsonObject()).getOrThrow();
        ServerPlayer player = TestHost.player(level, new ItemStack(ItemRegistry.EMPYRITE_SWORD.get()));
        // Counts each kind of outcome per hit: [0] blindness on the player, [1] the target holding
        // every registered mob effect, [2] 5 to 14 lightning bolts near the target, [3] the target
        // moved or removed.
        int[] outcomes = new int[4];
        int hits = 1000;
        for (int i = 0; i < hits; i++) {
            // A new frog for each hit keeps one hit's effects, motion or removal out of the next
            // hit's count.
            Frog target = EntityType.FROG.create(level);
            target.setPos(2.5, 64, 0.5);
            level.addFreshEntity(target);
            effect.apply(level, 3, new EnchantedItemInUse(player.getMainHandItem(), EquipmentSlot.MAINHAND, player), target, target.position());
            List<LightningBolt> bolts = level.getEntitiesOfClass(LightningBolt.class, new AABB(new BlockPos(2, 63, 0)).inflate(2));
            // removeEffect both detects the blindness and clears it, so each hit starts without
            // blindness.
            if (player.removeEffect(MobEffects.BLINDNESS)) outcomes[0]++;
            if (target.getActiveEffects().size() == BuiltInRegistries.MOB_EFFECT.size()) outcomes[1]++;
            if (bolts.size() >= 5 && bolts.size() < 15) outcomes[2]++;
            if (!target.getDeltaMovement().equals(Vec3.ZERO) || target.isRemoved()) outcomes[3]++;
            // The bolts and the frog are discarded so that the next hit counts only its own
            // outcome.
            bolts.forEach(LightningBolt::discard);
            target.discard();
        }
        // Level III fires on 20 in 70 hits (about 286 of 1000), each time with one of the four.
        int fired = outcomes[0] + outcomes[1] + outcomes[2] + outcomes[3];
        // With 1000 hits at 2/7 the mean is about 285.7 and the standard deviation is about 14.3,
        // so 200 and 370 lie 6.0 and 5.9 deviations away.
        assertTrue(fired > 200 && fired < 370, "fired " + fired);
        // Each of the four outcomes must occur more than 30 times, so every branch is reached.
        for (int n : outcomes) assertTrue(n > 30, "outcomes " + List.of(outcomes[0], outcomes[1], outcomes[2], outcomes[3]));

        // No level, or a hit by anything but a player, never fires.
        Frog target = EntityType.FROG.create(level);
        target.setPos(2.5, 64, 0.5);
        LivingEntity frogOwner = EntityType.FROG.create(level);
        for (int i = 0; i < 200; i++) {
            effect.apply(level, 0, new EnchantedItemInUse(player.getMainHandItem(), EquipmentSlot.MAINHAND, player), target, Vec3.ZERO);
            effect.apply(level, 3, new EnchantedItemInUse(player.getMainHandItem(), EquipmentSlot.MAINHAND, frogOwner), target, Vec3.ZERO);
        }
        assertTrue(target.getActiveEffects().isEmpty() && target.getDeltaMovement().equals(Vec3.ZERO));
        assertTrue(level.getEntitiesOfClass(LightningBolt.class, new AABB(new BlockPos(2, 63, 0)).inflate(2)).isEmpty());
        assertFalse(player.hasEffect(MobEffects.BLINDNESS));

        // Levels past IX roll like IX: always fire, never a bad roll range.
        assertDoesNotThrow(() -> effect.apply(level, 10, new EnchantedItemInUse(player.getMainHandItem(), EquipmentSlot.MAINHAND, player), target, Vec3.ZERO));
    }

    @Test
    void theEmpyriteTierAndArmourTheGogglesAndTheSpawnEggsCarryTheirValues() {
        ServerLevel level = TestHost.level();
        ItemStack ingot = new ItemStack(ItemRegistry.EMPYRITE_INGOT.get());
        ItemStack sword = new ItemStack(ItemRegistry.EMPYRITE_SWORD.get());
        // 2800 durability, repair with the ingot and fire resistance together pin down the sword's
        // tier.
        assertEquals(2800, sword.getMaxDamage());
        assertTrue(sword.getItem().isValidRepairItem(sword, ingot) && sword.getItem().isFireResistant());

        ArmorItem chest = (ArmorItem) ItemRegistry.EMPYRITE_CHESTPLATE.get();
        // The material held by ArmorMaterialRegistry must be the one registered as
        // wispwillow:empyrite.
        assertEquals(ArmorMaterialRegistry.EMPYRITE.value(), BuiltInRegistries.ARMOR_MATERIAL
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "empyrite")));
        // Defence 8, durability 720 and toughness 3.5 are compared as one list, so a failure shows
        // all three.
        assertEquals(List.of(8, 720, 3.5f), List.of(chest.getDefense(), new ItemStack(chest).getMaxDamage(),
                chest.getMaterial().value().toughness()));
        assertTrue(chest.isValidRepairItem(new ItemStack(chest), ingot));
        ArmorItem goggles = (ArmorItem) ItemRegistry.ARCANE_GOGGLES.get();
        assertEquals(ArmorMaterialRegistry.ARCANE.value(), goggles.getMaterial().value());
        assertEquals(List.of(1, 220), List.of(goggles.getDefense(), new ItemStack(goggles).getMaxDamage()));

        // Each egg names its familiar and hatches it where it is used.
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        assertEquals(List.of(0xBFF3FF, 0x7FE8FF),
                List.of(((SpawnEggItem) ItemRegistry.WISP_FAMILIAR_SPAWN_EGG.get()).getColor(0),
                        ((SpawnEggItem) ItemRegistry.WISP_FAMILIAR_SPAWN_EGG.get()).getColor(1)));
        List<Object> hatched = new ArrayList<>();
        // Each egg is used from the main hand on top of (0, 63, 0). Every non-player entity then
        // found around (0, 64, 0) is recorded by type and discarded. Each check therefore sees
        // only its own egg's hatch, and the list follows the eggs' order.
        for (var egg : List.of(ItemRegistry.WISP_FAMILIAR_SPAWN_EGG, ItemRegistry.BAT_FAMILIAR_SPAWN_EGG,
                ItemRegistry.FROG_FAMILIAR_SPAWN_EGG, ItemRegistry.AXOLOTL_FAMILAR_SPAWN_EGG)) {
            player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(egg.get()));
            TestHost.use(player, new BlockPos(0, 63, 0), Direction.UP);
            level.getEntities(null, new AABB(new BlockPos(0, 64, 0)).inflate(1)).stream()
                    .filter(e -> !(e instanceof ServerPlayer)).forEach(e -> {
                        hatched.add(e.getType());
                        e.discard();
                    });
        }
        assertEquals(List.of(EntityRegistry.WISP_FAMILIAR.get(), EntityRegistry.BAT_FAMILIAR.get(),
                EntityRegistry.FROG_FAMILIAR.get(), EntityRegistry.AXOLOTL_FAMILIAR.get()), hatched);
    }
}
