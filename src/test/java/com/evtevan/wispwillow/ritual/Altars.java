package com.evtevan.wispwillow.ritual;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** Shared steps of the ritual tests: an altar on a stone floor, its circles, rings and reagents. */
final class Altars {
    static final BlockPos ALTAR = new BlockPos(0, 64, 0);

    private Altars() {}

    /** A fresh level with a stone floor and the altar on it. */
    static ServerLevel withAltar() {
        ServerLevel level = TestHost.level();
        for (int dx = -9; dx <= 9; dx++)
            for (int dz = -9; dz <= 9; dz++) level.setBlockAndUpdate(ALTAR.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(ALTAR, BlockRegistry.ALTAR.get().defaultBlockState());
        return level;
    }

    static AltarBlockEntity altar(ServerLevel level) {
        return (AltarBlockEntity) level.getBlockEntity(ALTAR);
    }

    /** A player standing beside the altar with an empty hand. */
    static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        player.setPos(ALTAR.getX() + 0.5, ALTAR.getY(), ALTAR.getZ() + 2.5);
        return player;
    }

    /** The ritual recipe wispwillow:ritual/{path}, as the data load gave it. */
    static RitualRecipe rite(ServerLevel level, String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual/" + path);
        return level.getRecipeManager().getAllRecipesFor(RitualRecipe.TYPE).stream()
                .map(h -> h.value()).filter(r -> r.getId().equals(id)).findFirst().orElseThrow();
    }

    /** Draws the rite's required cells, leaving out the first {@code skip}. */
    static void draw(ServerLevel level, RitualRecipe rite, int skip) {
        for (RitualRecipe.Cell c : rite.pattern()) {
            if (!c.required() || skip-- > 0) continue;
            level.setBlockAndUpdate(ALTAR.offset(c.dx(), 0, c.dz()), BlockRegistry.SIGIL.get().defaultBlockState()
                    .setValue(SigilBlock.TYPE, c.type().orElse(SigilType.BASE))
                    .setValue(SigilBlock.COLOR, c.color().orElse(DyeColor.WHITE)));
        }
    }

    /** Fills the first {@code count} rune rings below the altar with runes of {@code type}. */
    static void rings(ServerLevel level, int count, RuneType type) {
        for (int dx = -count; dx <= count; dx++)
            for (int dz = -count; dz <= count; dz++)
                if (dx != 0 || dz != 0)
                    level.setBlockAndUpdate(ALTAR.offset(dx, -1, dz), BlockRegistry.RUNES.get(type).get().defaultBlockState());
    }

    /** A frugal familiar (an axolotl, half off) beside the altar, bound to it. */
    static FamiliarEntity frugalFamiliar(ServerLevel level) {
        FamiliarEntity axolotl = EntityRegistry.AXOLOTL_FAMILIAR.get().create(level);
        axolotl.setPos(ALTAR.getX() + 2.5, ALTAR.getY(), ALTAR.getZ() + 0.5);
        level.addFreshEntity(axolotl);
        axolotl.bindTo(ALTAR);
        return axolotl;
    }

    /** An item entity lying one block east of the altar. */
    static ItemEntity drop(ServerLevel level, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, ALTAR.getX() + 1.5, ALTAR.getY() + 0.2, ALTAR.getZ() + 0.5, stack);
        level.addFreshEntity(item);
        return item;
    }

    /** Ticks the altar past one recheck of its circle. */
    static void recheck(ServerLevel level) {
        TestHost.tick(level, ALTAR, 21);
    }

    /** The player uses the altar; the key of the message shown. */
    static String perform(ServerPlayer player) {
        TestHost.use(player, ALTAR, Direction.UP);
        return key(player);
    }

    static String key(ServerPlayer player) {
        return ((TranslatableContents) player.getLastMessage().getContents()).getKey();
    }

    static Object[] args(ServerPlayer player) {
        return ((TranslatableContents) player.getLastMessage().getContents()).getArgs();
    }
}
