// Stand-in for the host's net.neoforged.neoforge.registries.NeoForgeRegistries: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge's own registries; each is also added to BuiltInRegistries.REGISTRY so DeferredRegister finds it. */
public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = create(Keys.ATTACHMENT_TYPES);
    public static final Registry<FluidType> FLUID_TYPES = create(Keys.FLUID_TYPES);

    /**
     * This stub makes each registry and adds it to BuiltInRegistries.REGISTRY when the class
     * loads, reusing one already there. NeoForge builds its registries with RegistryBuilder and
     * adds them during its own setup.
     */
    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        @SuppressWarnings("unchecked")
        Registry<T> existing = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
        if (existing != null) {
            return existing;
        }
        Registry<T> registry = new MappedRegistry<>(key);
        Registry.register(BuiltInRegistries.REGISTRY, key.location(), registry);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
        }

        private Keys() {
        }
    }

    private NeoForgeRegistries() {
    }
}
