// Stand-in for the host's net.minecraft.world.inventory.ResultSlot: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The output slot of a crafting grid. Taking from it uses up one item of every grid slot and
 * puts the recipe's remaining items (e.g. empty buckets) back into the grid or the player.
 */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack remove(int amount) {
        if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
        return super.remove(amount);
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) {
        removeCount += amount;
        checkTakeAchievements(stack);
    }

    protected void checkTakeAchievements(ItemStack stack) {
        // crafting statistics and advancements are not stood in
        removeCount = 0;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        CraftingInput input = craftSlots.asCraftInput();
        Level level = player.level();
        List<ItemStack> remaining = level.getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, level);
        for (int i = 0; i < remaining.size() && i < craftSlots.getContainerSize(); i++) {
            ItemStack current = craftSlots.getItem(i);
            ItemStack rest = remaining.get(i);
            if (!current.isEmpty()) {
                craftSlots.removeItem(i, 1);
                current = craftSlots.getItem(i);
            }
            if (rest.isEmpty()) continue;
            if (current.isEmpty()) {
                craftSlots.setItem(i, rest);
            } else if (ItemStack.isSameItemSameComponents(current, rest)) {
                rest.grow(current.getCount());
                craftSlots.setItem(i, rest);
            } else if (!player.getInventory().add(rest)) {
                player.drop(rest, false);
            }
        }
        setChanged();
    }
}
