/*
 * Exercises familiars in a host level against an altar block placed at ALTAR, one block row above
 * which serves as the floor. spawn creates a familiar of a given type at a point, and live
 * advances it tick by tick, adding gravity and the floor itself and handing each tick's state to a
 * callback. The tests use these two helpers to check several things: binding and rebinding as
 * altars come and go, how far each kind strays while it lives at its altar, how the altar counts
 * serving familiars and sums their boons, banishment by a soul wisp, and drawing through the
 * renderer.
 */
package com.evtevan.wispwillow.familiar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A familiar's life at its altar: binding, re-homing, its bubble and its acts. */
class FamiliarLifeTest {
    /**
     * Besides marking the altar, its y of 64 is the floor height that live clamps every familiar
     * to.
     */
    static final BlockPos ALTAR = new BlockPos(0, 64, 0);

    /**
     * Returns the concrete type, so callers can use familiar methods without casting; the familiar
     * is in the level before its first tick.
     */
    static <T extends FamiliarEntity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T familiar = type.create(level);
        familiar.setPos(x, y, z);
        level.addFreshEntity(familiar);
        return familiar;
    }

    /**
     * Ticks the familiar {@code ticks} times, playing the host's part of moving it by its motion:
     * gravity when it has any, and the floor at the altar's base.
     */
    static void live(FamiliarEntity f, int ticks, java.util.function.Consumer<FamiliarEntity> each) {
        // The loop ends early once the familiar is removed, so a banished familiar is neither
        // moved nor passed to the callback after it goes.
        for (int i = 0; i < ticks && !f.isRemoved(); i++) {
            f.tick();
            Vec3 d = f.getDeltaMovement();
            // Gravity of 0.08 per tick is added after the familiar's own tick, and only for kinds
            // with gravity; flyers keep exactly the motion they set themselves.
            if (!f.isNoGravity()) d = d.add(0, -0.08, 0);
            Vec3 p = f.position().add(d);
            // A step that ends at or below y 64 lands: from y 64.05 with dy -0.08 the new y is
            // 63.97, so y is set to 64 and dy to 0, and the familiar rests instead of sinking.
            boolean ground = p.y <= ALTAR.getY();
            f.setOnGround(ground);
            if (ground) {
                p = new Vec3(p.x, ALTAR.getY(), p.z);
                d = new Vec3(d.x, 0, d.z);
            }
            // Motion is stored before the move so the familiar's next tick sees the landed,
            // gravity-adjusted value.
            f.setDeltaMovement(d);
            f.setPos(p);
            each.accept(f);
        }
    }

    /**
     * Each test starts from a fresh host level with the altar block's default state at ALTAR.
     */
    private static ServerLevel withAltar() {
        ServerLevel level = TestHost.level();
        level.setBlockAndUpdate(ALTAR, BlockRegistry.ALTAR.get().defaultBlockState());
        return level;
    }

    @Test
    void bindsToTheNearestAltarRebindsWhenItIsGoneAndOtherwiseGoesHomeless() {
        // The second altar sits 6 blocks east, so the frog at x 4.5 is about 2 blocks from its
        // centre and about 4 from ALTAR's, which makes the east altar the nearer one.
        ServerLevel level = withAltar();
        BlockPos other = ALTAR.east(6);
        level.setBlockAndUpdate(other, BlockRegistry.ALTAR.get().defaultBlockState());
        FamiliarEntity frog = spawn(level, EntityRegistry.FROG_FAMILIAR.get(), 4.5, 64, 0.5);

        live(frog, 1, f -> {});
        assertEquals(other, frog.boundAltar());
        level.removeBlock(other, false);
        // 41 ticks are enough for the familiar to notice its altar is gone and settle on the
        // remaining one; the same span is used for going homeless and for binding again.
        live(frog, 41, f -> {});
        assertEquals(ALTAR, frog.boundAltar());
        assertFalse(frog.isHomeless());

        level.removeBlock(ALTAR, false);
        live(frog, 41, f -> {});
        assertNull(frog.boundAltar());
        assertTrue(frog.isHomeless());
        assertFalse(frog.serves(ALTAR));
        level.setBlockAndUpdate(ALTAR, BlockRegistry.ALTAR.get().defaultBlockState());
        live(frog, 41, f -> {});
        assertTrue(frog.serves(ALTAR));
    }

    @Test
    void eachKindIsCarriedHomeKeepsToItsBubbleAndRunsItsOwnActs() {
        // Seeding both the level's random and each familiar's own random makes the 8000-tick runs
        // repeat exactly, so the fixed bounds below either always hold or always fail.
        ServerLevel level = withAltar();
        // Fixed seeds (the level's for each familiar's phase, its own for its acts): the same run every time.
        level.random.setSeed(7);
        for (EntityType<? extends FamiliarEntity> type : List.of(EntityRegistry.WISP_FAMILIAR.get(),
                EntityRegistry.AXOLOTL_FAMILIAR.get(), EntityRegistry.FROG_FAMILIAR.get(),
                EntityRegistry.BAT_FAMILIAR.get(), EntityRegistry.RAVEN_FAMILIAR.get())) {
            // Started 12 blocks out; from then on: farthest out, lowest and highest (off the
            // altar centre), ticks on the ground with gravity, and hops.
            FamiliarEntity familiar = spawn(level, type, 12.5, 65, 0.5);
            familiar.getRandom().setSeed(7);
            // Slot 0 is the greatest horizontal distance from the altar centre, slots 1 and 2 the
            // lowest and highest height relative to it (starting at 9 and -9 so the first real
            // value replaces them), slot 3 counts ticks with gravity, and slot 4 counts ticks
            // rising faster than 0.3.
            double[] seen = {0, 9, -9, 0, 0};
            int[] age = {0};
            live(familiar, 8000, f -> {
                Vec3 c = f.altarCentre();
                // The first 59 ticks are skipped so the trip in from 12 blocks out is not counted;
                // that leaves 8000 - 59 = 7941 counted ticks, which is why the frog must show
                // gravity on exactly 7941.
                if (++age[0] < 60) return;
                seen[0] = Math.max(seen[0], Math.hypot(f.getX() - c.x, f.getZ() - c.z));
                seen[1] = Math.min(seen[1], f.getY() - c.y);
                seen[2] = Math.max(seen[2], f.getY() - c.y);
                if (!f.isNoGravity()) seen[3]++;
                if (f.getDeltaMovement().y > 0.3) seen[4]++;
            });
            String kind = type.toString();
            // The bubble is 5.05 blocks across the ground from the altar centre, 2 below it and 4
            // above it, and every kind must keep to it.
            assertTrue(seen[0] <= 5.05 && seen[1] >= -2.0 && seen[2] <= 4.0, kind + " left its bubble");
            // Cases are chosen by the registry path of the type's key, so the branches must match
            // the registered names.
            switch (EntityType.getKey(type).getPath()) {
                // The wisp rises well over the altar; the bat roosts high; the raven never
                // comes down to the altar top. None of the flyers ever falls.
                case "wisp_familiar" -> assertTrue(seen[3] == 0 && seen[2] > 3.0, kind);
                case "bat_familiar" -> assertTrue(seen[3] == 0 && seen[2] > 2.4, kind);
                case "raven_familiar" -> assertTrue(seen[3] == 0 && seen[1] > 0.1 && seen[2] > 2.5, kind);
                // The axolotl paddles through the air and loafs on the ground.
                case "axolotl_familiar" -> assertTrue(seen[3] > 0 && seen[3] < 7940 && seen[2] > 0, kind);
                // The frog keeps to the ground and hops.
                default -> assertTrue(seen[3] == 7941 && seen[4] > 0, kind);
            }
        }
    }

    @Test
    void theAltarSumsTheBoonsOfTheNearestFamiliarsItsTierAllows() {
        ServerLevel level = withAltar();
        // Distances from the altar centre decide the order of service: axolotl 1.5, wisp 3, frog
        // 4.
        FamiliarEntity axolotl = spawn(level, EntityRegistry.AXOLOTL_FAMILIAR.get(), 2.0, 64, 0.5);
        FamiliarEntity wisp = spawn(level, EntityRegistry.WISP_FAMILIAR.get(), 0.5, 65, 3.5);
        FamiliarEntity frog = spawn(level, EntityRegistry.FROG_FAMILIAR.get(), -3.5, 64, 0.5);
        // One tick each lets the familiars bind before the altar counts them on its own tick.
        for (FamiliarEntity f : List.of(axolotl, wisp, frog)) f.tick();
        TestHost.tick(level, ALTAR, 1);
        AltarBlockEntity altar = (AltarBlockEntity) level.getBlockEntity(ALTAR);
        // The foundation's capacity is read before the runes go in, because the runes change it;
        // it is read again after the recompute.
        int base = altar.getFoundation().totalCapacity();
        // All three are bound, but a bare altar has one slot, so only the nearest (the axolotl)
        // serves; with it serving, efficiency reads 0.5 and the flux capacity adds nothing to the
        // foundation's.
        assertEquals(List.of(3, 1, 1), List.of(altar.familiarsBound(), altar.familiarSlots(), altar.familiarsInService()));
        assertEquals(0.5f, altar.boonEfficiency());
        assertEquals(base, altar.getFluxStorage().capacity());

        // One ring of runes makes a tier-2 altar: the two nearest serve.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (dx != 0 || dz != 0)
                    level.setBlockAndUpdate(ALTAR.offset(dx, -1, dz), BlockRegistry.RUNES.get(RuneType.BLANK).get().defaultBlockState());
        // Nothing ticks the altar after the runes are placed, so the recompute is forced to pick
        // up the new tier.
        altar.forceRecompute();
        base = altar.getFoundation().totalCapacity();
        assertEquals(2, altar.familiarsInService());
        assertEquals(0.5f, altar.boonEfficiency());
        assertEquals(altar.getFoundation().yieldChance(), altar.boonYield());
        // With the axolotl and the wisp serving, 20000 is added on top of the new foundation
        // capacity.
        assertEquals(base + 20_000, altar.getFluxStorage().capacity());

        // A familiar being banished no longer serves; the frog moves up.
        axolotl.beginBanish();
        altar.forceRecompute();
        // The banished axolotl no longer counts as bound or serving, so the wisp and the frog fill
        // the two slots.
        assertEquals(List.of(2, 2), List.of(altar.familiarsBound(), altar.familiarsInService()));
        assertEquals(altar.getFoundation().efficiency(), altar.boonEfficiency());
        // Once the axolotl is out, efficiency falls back to the foundation's own value and the
        // yield gains 0.25; the float sum is compared within 1e-6.
        assertEquals(altar.getFoundation().yieldChance() + 0.25f, altar.boonYield(), 1e-6);
    }

    @Test
    void aSoulWispBanishesAFamiliarAfterItsRiteAndIsUsedUp() {
        ServerLevel level = withAltar();
        FamiliarEntity bat = spawn(level, EntityRegistry.BAT_FAMILIAR.get(), 2.5, 65, 0.5);
        // Two wisps, so the test can show that the second one is kept when the first has already
        // taken effect.
        ItemStack wisps = new ItemStack(ItemRegistry.SOUL_WISP.get(), 2);
        ServerPlayer player = TestHost.player(level, wisps);

        // Using a wisp on the bat starts the rite at once and spends exactly one wisp.
        assertEquals(InteractionResult.CONSUME, TestHost.useOn(player, bat));
        assertTrue(bat.isBanishing());
        assertEquals(1, wisps.getCount());
        assertEquals("item.wispwillow.soul_wisp.released", SoulPactTest.key(player.getLastMessage()));
        // A second wisp is not spent on a familiar already leaving.
        assertEquals(InteractionResult.PASS, TestHost.useOn(player, bat));
        assertEquals(1, wisps.getCount());

        // The rite started on use, so after BANISH_TICKS - 1 ticks the bat is still there and the
        // next tick removes it; banishment takes exactly BANISH_TICKS ticks.
        live(bat, FamiliarEntity.BANISH_TICKS - 1, f -> {});
        assertFalse(bat.isRemoved());
        live(bat, 1, f -> {});
        assertTrue(bat.isRemoved());
        // Anything else is no business of a soul wisp's.
        assertEquals(InteractionResult.PASS, TestHost.useOn(player, TestHost.player(level, ItemStack.EMPTY)));
    }

    @Test
    void eachKindIsDrawnThroughItsRendererWithItsModelAndTexture() {
        ServerLevel level = withAltar();
        for (EntityType<? extends FamiliarEntity> type : List.of(EntityRegistry.WISP_FAMILIAR.get(),
                EntityRegistry.AXOLOTL_FAMILIAR.get(), EntityRegistry.FROG_FAMILIAR.get(),
                EntityRegistry.BAT_FAMILIAR.get(), EntityRegistry.RAVEN_FAMILIAR.get())) {
            // Thirty ticks of life come before drawing, so each familiar is bound and moving when
            // it is rendered.
            FamiliarEntity familiar = spawn(level, type, 2.5, 65, 0.5);
            live(familiar, 30, f -> {});
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            // The familiar is drawn at the origin with yaw 0 and partial tick 0.5 into a new
            // buffer source, so only this familiar's vertices are counted.
            Minecraft.getInstance().getEntityRenderDispatcher().render(familiar, 0, 0, 0, 0f, 0.5f, new PoseStack(), buffers, 0xF000F0);
            String texture = "textures/entity/familiars/" + EntityType.getKey(type).getPath();
            // The check passes if at least one render type whose texture path begins with the
            // kind's own texture folder received vertices; each kind is checked against its
            // registry path.
            assertTrue(buffers.vertexCounts().entrySet().stream()
                    .anyMatch(e -> e.getKey().texture().getPath().startsWith(texture) && e.getValue() > 0), texture);
        }
    }
}
