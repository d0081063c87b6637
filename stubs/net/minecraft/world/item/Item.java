// Stand-in for the host's net.minecraft.world.item.Item: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;
import standin.DataPacks;

/**
 * An item kind. Its properties (stack size, durability, rarity, default components) come from
 * {@link Properties}; per-stack data lives in {@link ItemStack}.
 */
public class Item implements ItemLike {
    /** Block to its item, filled by BlockItem constructors; Block.asItem() reads it through {@link #byBlock}. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** Burn times of vanilla fuels, filled by Items. */
    static final Map<Item, Integer> VANILLA_FUEL = new HashMap<>();

    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final Rarity rarity;
    private final boolean fireResistant;
    @Nullable
    private final Item craftingRemainingItem;
    private final ItemAttributeModifiers attributeModifiers;
    final Map<DataComponentType<?>, Object> defaultComponents;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.attributeModifiers = properties.attributeModifiers;
        this.defaultComponents = new LinkedHashMap<>(properties.components);
    }

    /** The item placed for a block, or AIR when the block has none. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public Rarity getRarity() {
        return rarity;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    /** A default component value set through Properties.component, or null. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getDefaultComponent(DataComponentType<? extends T> type) {
        return (T) defaultComponents.get(type);
    }

    // ---- names ----

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            // An unregistered item gets the key item.unregistered here; the game's description-id
            // helper uses a different fallback for a missing id.
            descriptionId = id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId() {
        return getOrCreateDescriptionId();
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
    }

    /** Extra tooltip content beyond text; none by default. */
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        return Optional.empty();
    }

    // ---- use ----

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes here; the game's Item.use starts eating when the held stack carries a food
        // component.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
        return InteractionResult.PASS;
    }

    // ---- crafting, repair, fuel, looks ----

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem != null;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
    }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return false;
    }

    /** NeoForge: whether anvils and crafting may repair this stack. */
    public boolean isRepairable(ItemStack stack) {
        return stack.isDamageableItem();
    }

    /** NeoForge: burn time in ticks as a furnace fuel, from the loaded furnace_fuels data map, else the vanilla table; 0 means not a fuel. */
    public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
        FurnaceFuel fuel = DataPacks.dataMap(NeoForgeDataMaps.FURNACE_FUELS, this);
        return fuel != null ? fuel.burnTime() : VANILLA_FUEL.getOrDefault(this, 0);
    }

    public boolean isFoil(ItemStack stack) {
        // Only the glint override component decides here; the game's Item.isFoil returns whether
        // the stack is enchanted, and the override is read by ItemStack before the item is asked.
        Boolean glint = stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return glint != null && glint;
    }

    public boolean isBarVisible(ItemStack stack) {
        return stack.isDamaged();
    }

    public int getBarWidth(ItemStack stack) {
        return Math.round(13.0F - stack.getDamageValue() * 13.0F / Math.max(1, stack.getMaxDamage()));
    }

    public int getBarColor(ItemStack stack) {
        // The game's Item turns the fraction left into a hue through HSV; this stub blends red and
        // green linearly instead. With max damage 100 and damage 50, left is 0.5, so red and green
        // both come to 128, not the game's full yellow.
        float left = Math.max(0.0F, (float) (stack.getMaxDamage() - stack.getDamageValue()) / Math.max(1, stack.getMaxDamage()));
        int red = Math.round(255 * (1.0F - left));
        int green = Math.round(255 * left);
        return (red << 16) | (green << 8);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    /** What tooltips may read: the level (may be null) and registry access. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Nullable
            @Override
            public HolderLookup.Provider registries() {
                return null;
            }

            @Nullable
            @Override
            public Level level() {
                return null;
            }
        };

        @Nullable
        HolderLookup.Provider registries();

        @Nullable
        default Level level() {
            return null;
        }

        static TooltipContext of(@Nullable Level level) {
            if (level == null) return EMPTY;
            return new TooltipContext() {
                @Override
                public HolderLookup.Provider registries() {
                    return level.registryAccess();
                }

                @Override
                public Level level() {
                    return level;
                }
            };
        }

        static TooltipContext of(HolderLookup.Provider registries) {
            return () -> registries;
        }
    }

    /** Builder of an item's fixed properties; stack size and durability become default components. */
    public static class Properties {
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        @Nullable
        Item craftingRemainingItem;
        ItemAttributeModifiers attributeModifiers = ItemAttributeModifiers.EMPTY;
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
        }

        public Properties stacksTo(int maxStackSize) {
            if (maxStackSize > 1 && components.containsKey(DataComponents.DAMAGE)) throw new RuntimeException("Unable to have damage AND stack.");
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        /** Makes the item damageable: max stack size becomes 1, damage starts at 0. */
        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            this.attributeModifiers = modifiers;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
