/*
 * Checks soul pact items through their stages. A primed pact used on an answering mob removes it
 * and yields a bound pact naming that mob's type, while familiars and players are refused with a
 * message and pacts at other stages pass. A mana pool turns pacts into primed and then sealed ones
 * from item entities dropped into it, and the tooltip and hover name change with each stage. key
 * reduces a chat component to its translation key, so all assertions compare keys rather than
 * translated text. The tooltip and infuse helpers feed those checks.
 */
package com.evtevan.wispwillow.familiar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.ManaPoolBlockEntity;
import com.evtevan.wispwillow.items.SoulPactItem;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Soul pacts: a primed pact binds an answering mob's soul, refuses the rest, and says its stage. */
class SoulPactTest {

    /**
     * Translatable components give their key and anything else gives its literal text;
     * FamiliarLifeTest also reads player messages through this.
     */
    static String key(Component c) {
        return c.getContents() instanceof TranslatableContents t ? t.getKey() : c.getString();
    }

    /**
     * Every mob is placed at the same spot a few blocks from the origin, close enough for the
     * host's use-on call.
     */
    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type) {
        T mob = type.create(level);
        mob.setPos(3.5, 64, 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void aPrimedPactBindsTheSoulOfEachAnsweringMobAndRemovesIt() {
        ServerLevel level = TestHost.level();
        // Five primed pacts for four captures, so the leftover count shows exactly one is spent
        // per capture.
        ItemStack primed = new ItemStack(ItemRegistry.PRIMED_SOUL_PACT.get(), 5);
        ServerPlayer player = TestHost.player(level, primed);
        List<EntityType<?>> sources = List.of(EntityType.ALLAY, EntityType.AXOLOTL, EntityType.FROG, EntityType.BAT);
        for (EntityType<?> source : sources) {
            Entity mob = spawn(level, source);
            assertEquals(InteractionResult.CONSUME, TestHost.useOn(player, mob));
            assertTrue(mob.isRemoved());
            assertEquals("item.wispwillow.soul_pact.captured", key(player.getLastMessage()));
        }
        // 5 - 4 = 1: one primed pact is spent for each successful capture.
        assertEquals(1, primed.getCount());
        List<Object> souls = new ArrayList<>();
        // The main inventory is scanned slot by slot, so the list comes out in slot order.
        for (ItemStack s : player.getInventory().items)
            if (s.is(ItemRegistry.BOUND_SOUL_PACT.get())) souls.add(SoulPactItem.soulOf(s));
        // The souls must match the source types in capture order, which holds only if each new
        // bound pact lands in a later slot than the one before it.
        assertEquals(sources.stream().map(EntityType::getKey).toList(), souls);
    }

    @Test
    void aFamiliarOrAnotherMobIsRefusedAndOnlyAPrimedPactCaptures() {
        ServerLevel level = TestHost.level();
        ItemStack primed = new ItemStack(ItemRegistry.PRIMED_SOUL_PACT.get());
        ServerPlayer player = TestHost.player(level, primed);

        Entity familiar = spawn(level, EntityRegistry.WISP_FAMILIAR.get());
        // A familiar already has a bound soul: the use is consumed and answered with a message,
        // but nothing is taken.
        assertEquals(InteractionResult.CONSUME, TestHost.useOn(player, familiar));
        assertEquals("item.wispwillow.soul_pact.already_bound", key(player.getLastMessage()));
        // Another player counts as a mob that does not answer.
        Entity stranger = TestHost.player(level, ItemStack.EMPTY);
        assertEquals(InteractionResult.CONSUME, TestHost.useOn(player, stranger));
        assertEquals("item.wispwillow.soul_pact.no_answer", key(player.getLastMessage()));
        assertFalse(familiar.isRemoved() || stranger.isRemoved());
        // Refusals cost nothing: the single primed pact is still there after both.
        assertEquals(1, primed.getCount());

        // A pact at any other stage leaves the interaction to the mob and the item.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemRegistry.SOUL_PACT.get()));
        Entity allay = spawn(level, EntityType.ALLAY);
        // PASS means the pact does not handle the interaction, and the allay stays.
        assertEquals(InteractionResult.PASS, TestHost.useOn(player, allay));
        assertFalse(allay.isRemoved());
    }

    /**
     * Collects the item's hover text with an empty tooltip context and the normal flag, reducing
     * each line to its key.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(SoulPactTest::key).toList();
    }

    /**
     * Each input is dropped as an item entity at the pool's block centre, then the pool is ticked
     * 20 times.
     */
    private static ItemStack infuse(ServerLevel level, BlockPos pool, Item result, ItemStack... inputs) {
        for (ItemStack in : inputs) level.addFreshEntity(new ItemEntity(level, pool.getX() + 0.5, pool.getY() + 0.5, pool.getZ() + 0.5, in));
        TestHost.tick(level, pool, 20);
        // The result is picked up out of the pool.
        ItemEntity out = level.getEntitiesOfClass(ItemEntity.class, new AABB(pool).inflate(1, 2, 1),
                e -> e.getItem().is(result)).get(0);
        // Discarding the result keeps it from being found by a later infuse call on the same pool;
        // its stack is still returned.
        out.discard();
        return out.getItem();
    }

    @Test
    void thePoolPrimesAndSealsAPactAroundTheCapturedSoulAndTheTooltipFollowsTheStage() {
        ServerLevel level = TestHost.level();
        BlockPos pool = new BlockPos(10, 64, 10);
        level.setBlockAndUpdate(pool, BlockRegistry.MANA_POOL.get().defaultBlockState());
        ((ManaPoolBlockEntity) level.getBlockEntity(pool)).setFlux(30_000);
        assertEquals(List.of("item.wispwillow.soul_pact.desc.empty", "item.wispwillow.soul_pact.hint.empty"),
                tooltip(new ItemStack(ItemRegistry.SOUL_PACT.get())));

        // A ghast tear with an empty pact yields the primed stage.
        ItemStack primed = infuse(level, pool, ItemRegistry.PRIMED_SOUL_PACT.get(),
                new ItemStack(ItemRegistry.SOUL_PACT.get()), new ItemStack(Items.GHAST_TEAR));
        assertEquals(List.of("item.wispwillow.soul_pact.desc.primed", "item.wispwillow.soul_pact.hint.primed"), tooltip(primed));
        ServerPlayer player = TestHost.player(level, primed);
        // Capturing the axolotl turns the primed pact into a bound one, which is then found in the
        // player's inventory.
        TestHost.useOn(player, spawn(level, EntityType.AXOLOTL));
        ItemStack bound = player.getInventory().items.stream()
                .filter(s -> s.is(ItemRegistry.BOUND_SOUL_PACT.get())).findFirst().orElseThrow();

        // The bound pact with an echo shard and two astralite ingots is sealed.
        ItemStack sealed = infuse(level, pool, ItemRegistry.SEALED_SOUL_PACT.get(), bound,
                new ItemStack(Items.ECHO_SHARD), new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 2));
        // The captured soul survives sealing unchanged.
        assertEquals(EntityType.getKey(EntityType.AXOLOTL), SoulPactItem.soulOf(sealed));
        // A sealed pact's tooltip adds a holds line between its description and its hint.
        assertEquals(List.of("item.wispwillow.soul_pact.desc.sealed", "item.wispwillow.soul_pact.holds",
                "item.wispwillow.soul_pact.hint.sealed"), tooltip(sealed));
        assertEquals("item.wispwillow.sealed_soul_pact.filled", key(sealed.getHoverName()));

        // A bound pact whose soul is missing says it holds nothing, under its plain name.
        ItemStack hollow = new ItemStack(ItemRegistry.BOUND_SOUL_PACT.get());
        List<Component> lines = new ArrayList<>();
        hollow.getItem().appendHoverText(hollow, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        // The second tooltip line must be translatable and its first argument a component carrying
        // the nothing key; a different shape makes the casts throw and fails the test.
        assertEquals("item.wispwillow.soul_pact.nothing", key((Component) ((TranslatableContents) lines.get(1).getContents()).getArgs()[0]));
        assertEquals("item.wispwillow.bound_soul_pact", key(hollow.getHoverName()));
    }
}
