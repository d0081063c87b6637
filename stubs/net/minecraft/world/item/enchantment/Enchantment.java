// Stand-in for the host's net.minecraft.world.item.enchantment.Enchantment: a plain replacement written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;

/**
 * A data-driven enchantment: its name, definition (items, weight, levels, costs, slots) and effects by
 * effect component. Stand-in: declaration and codec only (applying enchantments is not rebuilt);
 * item sets are written as tags ("#ns:path").
 */
public record Enchantment(Component description, EnchantmentDefinition definition, Map<DataComponentType<?>, Object> effects) {
    /**
     * Reads only tag references written as "#ns:path", and the named set it builds holds no items.
     * The game's item-set codec also accepts single ids and lists, and it binds a tag to the
     * registry's contents. Encoding a set that is not a tag throws here.
     */
    private static final Codec<HolderSet<Item>> ITEMS_CODEC = TagKey.hashedCodec(Registries.ITEM).xmap(
            tag -> new HolderSet.Named<>(tag, List.of()),
            set -> set.unwrapKey().orElseThrow(() -> new IllegalStateException("The stand-in writes item sets as tags only")));

    /**
     * Unlike the game's enchantment codec, no "exclusive_set" field is read or written here, and
     * effects decode into a plain map rather than a component map.
     */
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Enchantment::description),
            EnchantmentDefinition.CODEC.forGetter(Enchantment::definition),
            Codec.<DataComponentType<?>, Object>dispatchedMap(EnchantmentEffectComponents.COMPONENT_CODEC, type -> type.codecOrThrow())
                    .optionalFieldOf("effects", Map.of()).forGetter(Enchantment::effects)
    ).apply(instance, Enchantment::new));

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, int weight, int maxLevel, Cost minCost,
                                                   Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, weight, maxLevel, minCost, maxCost, anvilCost, List.of(slots));
    }

    public static Cost dynamicCost(int base, int perLevelAboveFirst) {
        return new Cost(base, perLevelAboveFirst);
    }

    public static Builder enchantment(EnchantmentDefinition definition) {
        return new Builder(definition);
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst)
        ).apply(instance, Cost::new));

    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost,
                                        int anvilCost, List<EquipmentSlotGroup> slots) {
        /**
         * Lacks the game's optional "primary_items" field.
         */
        public static final MapCodec<EnchantmentDefinition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ITEMS_CODEC.fieldOf("supported_items").forGetter(EnchantmentDefinition::supportedItems),
                Codec.intRange(1, 1024).fieldOf("weight").forGetter(EnchantmentDefinition::weight),
                Codec.intRange(1, 255).fieldOf("max_level").forGetter(EnchantmentDefinition::maxLevel),
                Cost.CODEC.fieldOf("min_cost").forGetter(EnchantmentDefinition::minCost),
                Cost.CODEC.fieldOf("max_cost").forGetter(EnchantmentDefinition::maxCost),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("anvil_cost").forGetter(EnchantmentDefinition::anvilCost),
                EquipmentSlotGroup.CODEC.listOf().fieldOf("slots").forGetter(EnchantmentDefinition::slots)
        ).apply(instance, EnchantmentDefinition::new));
    }

    /** Collects the effects of one enchantment; build names it "enchantment.<ns>.<path>". */
    public static class Builder {
        private final EnchantmentDefinition definition;
        private final Map<DataComponentType<?>, Object> effects = new LinkedHashMap<>();

        public Builder(EnchantmentDefinition definition) {
            this.definition = definition;
        }

        /** Adds an effect run on the affected side when the enchanted side triggers the component. */
        @SuppressWarnings("unchecked")
        public <E> Builder withEffect(DataComponentType<List<TargetedConditionalEffect<E>>> type, EnchantmentTarget enchanted,
                                      EnchantmentTarget affected, E effect) {
            ((List<TargetedConditionalEffect<E>>) effects.computeIfAbsent(type, t -> new ArrayList<>()))
                    .add(new TargetedConditionalEffect<>(enchanted, affected, effect));
            return this;
        }

        public Enchantment build(ResourceLocation id) {
            Map<DataComponentType<?>, Object> built = new LinkedHashMap<>();
            effects.forEach((type, list) -> built.put(type, List.copyOf((List<?>) list)));
            return new Enchantment(Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath()), definition, built);
        }
    }
}
