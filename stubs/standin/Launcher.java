// Stand-in for the host's mod loader (FML): boots the mod in this process and reports what it registered.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays the loader's part for the mod "wispwillow" on a physical client, and no more: creates the
 * mod bus (the game bus is NeoForge.EVENT_BUS), creates the @Mod classes, registers every
 * {@code @EventBusSubscriber} class's static listeners on the bus their event belongs to, then posts
 * the registration events (one RegisterEvent per registry) and the setup and registration events.
 * Every posted event is kept so the report and tests can read what got registered.
 */
public final class Launcher {
    public static final String MOD_ID = "wispwillow";
    private static final String MOD_PACKAGE = "com/evtevan/wispwillow";

    /** Client registration events, posted after FMLClientSetupEvent, in this order. */
    private static final List<Supplier<Event>> CLIENT_EVENTS = List.of(
            RegisterMenuScreensEvent::new,
            EntityRenderersEvent.RegisterLayerDefinitions::new,
            EntityRenderersEvent.RegisterRenderers::new,
            RegisterParticleProvidersEvent::new,
            RegisterClientExtensionsEvent::new,
            RegisterGuiLayersEvent::new,
            RegisterColorHandlersEvent.Block::new,
            RegisterColorHandlersEvent.Item::new,
            Launcher::bakeModels);

    private static boolean booted;
    private static IEventBus modBus;
    private static ModContainer container;
    private static final List<Class<?>> modClasses = new ArrayList<>();
    private static final List<Object> modInstances = new ArrayList<>();
    private static final List<Class<?>> subscriberClasses = new ArrayList<>();
    private static final List<Class<?>> emiPluginClasses = new ArrayList<>();
    private static EmiRecorder emi;
    private static final List<Event> postedEvents = new ArrayList<>();
    private static final List<String> notes = new ArrayList<>();

    static {
        // The bus logs through log4j-api; without log4j-core on the class path use its simple logger quietly.
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
    }

    private Launcher() {
    }

    /** Boots the mod once; later calls do nothing. */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        FMLLoader.setEnvironment(Dist.CLIENT, false);
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // The host's own content is registered before any mod loads: the classes declaring it are loaded here.
        for (String vanilla : List.of("core.component.DataComponents", "sounds.SoundEvents", "core.particles.ParticleTypes",
                "world.effect.MobEffects", "world.item.alchemy.Potions", "world.level.material.Fluids", "world.level.block.Blocks",
                "world.item.Items", "world.entity.EntityType", "world.entity.ai.attributes.Attributes",
                "world.level.levelgen.feature.Feature", "world.level.biome.Biomes")) {
            try {
                Class.forName("net.minecraft." + vanilla);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        registerNeoForgeContent();
        container = new ModContainer(MOD_ID);

        List<Class<?>> classes = scanModClasses();
        constructMods(classes);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(MOD_ID))
                    && List.of(sub.value()).contains(FMLLoader.getDist())) {
                registerSubscriber(c);
            }
            if (c.isAnnotationPresent(EmiEntrypoint.class) && EmiPlugin.class.isAssignableFrom(c)) {
                emiPluginClasses.add(c);
            }
        }

        for (ResourceKey<? extends Registry<?>> key : registrationOrder()) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
            post(new RegisterEvent(key, registry));
        }
        post(new FMLCommonSetupEvent());
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterCapabilitiesEvent());
        post(new EntityAttributeCreationEvent());
        post(new RegisterTicketControllersEvent());
        post(new FMLClientSetupEvent());
        for (Supplier<Event> event : CLIENT_EVENTS) {
            post(event.get());
        }
        // The server's data load: recipes, tags and loot tables from the data files on the class path.
        DataPacks.load();
        // EMI's part, once the game has its recipes: the plugins it found register into it.
        emi = runEmiPlugins(DataPacks.recipeManager());
    }

    /** What the mod's EMI plugins registered when the boot played EMI's part. */
    public static EmiRecorder emi() {
        boot();
        return emi;
    }

    public static IEventBus modBus() {
        boot();
        return modBus;
    }

    public static IEventBus gameBus() {
        return NeoForge.EVENT_BUS;
    }

    public static ModContainer container() {
        boot();
        return container;
    }

    /** Every event the launcher posted, in order. */
    public static synchronized List<Event> postedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(postedEvents));
    }

    /** The posted events of a type, in order. */
    public static <E extends Event> List<E> posted(Class<E> type) {
        List<E> out = new ArrayList<>();
        for (Event e : postedEvents()) {
            if (type.isInstance(e)) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    /** The first posted event of a type, or null. */
    public static <E extends Event> E postedEvent(Class<E> type) {
        List<E> all = posted(type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The instances of the mod's @Mod classes, in construction order. */
    public static synchronized List<Object> modInstances() {
        return Collections.unmodifiableList(new ArrayList<>(modInstances));
    }

    /** The classes whose static listeners were registered through @EventBusSubscriber. */
    public static synchronized List<Class<?>> subscriberClasses() {
        return Collections.unmodifiableList(new ArrayList<>(subscriberClasses));
    }

    /** Problems met while booting that did not stop it (a class that could not load...). */
    public static synchronized List<String> notes() {
        return Collections.unmodifiableList(new ArrayList<>(notes));
    }

    /**
     * EMI's part: creates each {@code @EmiEntrypoint} plugin found in the mod and has it register
     * into a recorder over the given recipes.
     */
    private static EmiRecorder runEmiPlugins(RecipeManager recipeManager) {
        EmiRecorder recorder = new EmiRecorder(recipeManager);
        // Only the plugins found in the mod run into the recorder; EMI itself also runs its
        // built-in plugin for the vanilla categories such as crafting, so those categories are
        // missing here unless a mod plugin adds them itself.
        for (Class<?> c : emiPluginClasses) {
            EmiPlugin plugin = (EmiPlugin) instantiate(c);
            plugin.register(recorder);
        }
        return recorder;
    }

    /** The model bake: a plain model without quads for every state of every registered block, keyed as the host keys it. */
    private static Event bakeModels() {
        // Every block state gets one shared model whose quads are an empty list for any side,
        // while the game's model bake builds each model from the block's model files, so a
        // listener on the posted ModifyBakingResult that reads quads from these models always gets
        // nothing here.
        BakedModel plain = (state, side, rand) -> List.of();
        for (Block block : BuiltInRegistries.BLOCK) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                Minecraft.getInstance().getBakedModels().put(BlockModelShaper.stateToModelLocation(state), plain);
            }
        }
        return new ModelEvent.ModifyBakingResult();
    }

    private static synchronized void post(Event event) {
        postedEvents.add(event);
        if (event instanceof IModBusEvent) {
            modBus.post(event);
        } else {
            NeoForge.EVENT_BUS.post(event);
        }
    }

    // ---- registries ----

    /**
     * NeoForge's own part: its registries join BuiltInRegistries.REGISTRY, and the vanilla fluids
     * get their fluid types (minecraft:empty, water, lava).
     */
    private static void registerNeoForgeContent() {
        Registry<FluidType> fluidTypes = NeoForgeRegistries.FLUID_TYPES;
        FluidType empty = Registry.register(fluidTypes, ResourceLocation.withDefaultNamespace("empty"),
                new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air").canSwim(false).canDrown(false)));
        // The water and lava types here carry only the properties listed, while NeoForge's own
        // vanilla fluid types also set bucket and vaporize sounds among other properties, so code
        // reading those from these types gets the defaults.
        FluidType water = Registry.register(fluidTypes, ResourceLocation.withDefaultNamespace("water"),
                new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water")
                        .canExtinguish(true).canConvertToSource(true).supportsBoating(true)));
        FluidType lava = Registry.register(fluidTypes, ResourceLocation.withDefaultNamespace("lava"),
                new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.lava")
                        .lightLevel(15).density(3000).viscosity(6000).temperature(1300)));
        Fluids.EMPTY.setFluidType(empty);
        Fluids.WATER.setFluidType(water);
        Fluids.FLOWING_WATER.setFluidType(water);
        Fluids.LAVA.setFluidType(lava);
        Fluids.FLOWING_LAVA.setFluidType(lava);
    }

    /**
     * Registries without dependencies first (components, sounds, particles, armor materials),
     * then fluid types, fluids, blocks and items, then every other registry in REGISTRY order.
     */
    private static List<ResourceKey<? extends Registry<?>>> registrationOrder() {
        Set<ResourceKey<? extends Registry<?>>> order = new LinkedHashSet<>();
        order.add(Registries.DATA_COMPONENT_TYPE);
        order.add(Registries.SOUND_EVENT);
        order.add(Registries.PARTICLE_TYPE);
        order.add(Registries.ARMOR_MATERIAL);
        order.add(NeoForgeRegistries.Keys.FLUID_TYPES);
        order.add(Registries.FLUID);
        order.add(Registries.BLOCK);
        order.add(Registries.ITEM);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            order.add(registry.key());
        }
        order.removeIf(key -> BuiltInRegistries.REGISTRY.get(key.location()) == null);
        return new ArrayList<>(order);
    }

    // ---- mod classes ----

    /** Every class under com/evtevan/wispwillow in the class path entry (directory or jar) that holds it. */
    private static List<Class<?>> scanModClasses() {
        ClassLoader loader = Launcher.class.getClassLoader();
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(MOD_PACKAGE);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Path.of(url.toURI());
                    Path base = dir;
                    for (int i = 0; i < MOD_PACKAGE.split("/").length; i++) {
                        base = base.getParent();
                    }
                    Path root = base;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(toClassName(
                                root.relativize(p).toString().replace(File.separatorChar, '/'))));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    try (JarFile jar = new JarFile(new File(connection.getJarFileURL().toURI()))) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String entry = entries.nextElement().getName();
                            if (entry.startsWith(MOD_PACKAGE + "/") && entry.endsWith(".class")) {
                                names.add(toClassName(entry));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("package-info") || name.endsWith("module-info")) {
                continue;
            }
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                note("Could not load " + name + ": " + e);
            }
        }
        return classes;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Creates the @Mod classes for this side: the common ones first, then the side-only ones. */
    private static void constructMods(List<Class<?>> classes) {
        List<Class<?>> common = new ArrayList<>();
        List<Class<?>> sided = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(MOD_ID)) {
                continue;
            }
            List<Dist> dists = List.of(mod.dist());
            if (!dists.contains(FMLLoader.getDist())) {
                continue;
            }
            (dists.size() > 1 ? common : sided).add(c);
        }
        if (common.isEmpty()) {
            note("No common @Mod(\"" + MOD_ID + "\") class found");
        }
        for (Class<?> c : concat(common, sided)) {
            modClasses.add(c);
            modInstances.add(construct(c));
        }
    }

    /** Calls the mod class's constructor, giving it the mod bus, the container and the side as asked. */
    private static Object construct(Class<?> c) {
        Constructor<?>[] constructors = c.getDeclaredConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(c + " must have exactly one constructor");
        }
        Constructor<?> ctor = constructors[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = modBus;
            } else if (types[i] == ModContainer.class) {
                args[i] = container;
            } else if (types[i] == Dist.class) {
                args[i] = FMLLoader.getDist();
            } else {
                throw new IllegalStateException(c + " constructor takes an unsupported " + types[i]);
            }
        }
        try {
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw sneaky(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + c, e);
        }
    }

    private static Object instantiate(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            throw sneaky(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + c, e);
        }
    }

    /**
     * Adds every static @SubscribeEvent method of the class as a listener, on the mod bus when its
     * event is a mod-bus event, else on the game bus, with the annotation's priority.
     */
    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> c) {
        subscriberClasses.add(c);
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent annotation = m.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            if (!Modifier.isStatic(m.getModifiers())) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " in @EventBusSubscriber class must be static");
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            }
            Class<Event> eventType = (Class<Event>) m.getParameterTypes()[0];
            m.setAccessible(true);
            Consumer<Event> listener = event -> {
                try {
                    m.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw sneaky(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, listener);
        }
    }

    private static synchronized void note(String message) {
        notes.add(message);
    }

    private static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }

    // ---- report ----

    /** No args: boots and prints what got registered. "data DIR": boots and runs the data providers into DIR. */
    public static void main(String[] args) {
        if (args.length >= 1 && args[0].equals("data")) {
            if (args.length != 2) {
                System.err.println("usage: Launcher data <output dir>");
                System.exit(2);
            }
            boot();
            List<Path> written = DataRun.run(Path.of(args[1]));
            System.out.println("Data run wrote " + written.size() + " files under " + args[1]);
            return;
        }
        if (args.length != 0) {
            System.err.println("usage: Launcher            (boot and print what got registered)");
            System.err.println("       Launcher data DIR   (boot and write the generated data under DIR)");
            System.exit(2);
        }
        boot();
        printReport();
    }

    private static void printReport() {
        System.out.println("== Mod " + MOD_ID + " booted (side " + FMLLoader.getDist() + ")");
        for (Class<?> c : modClasses) {
            System.out.println("  @Mod class " + c.getName());
        }
        System.out.println("  @EventBusSubscriber classes: " + subscriberClasses.size());
        for (ModConfig config : container.getConfigs()) {
            System.out.println("  config " + config.getType() + " " + config.getFileName() + ": "
                    + config.getSpec().getValues().size() + " values");
        }
        for (Class<?> point : container.getExtensionPoints().keySet()) {
            System.out.println("  extension point " + point.getSimpleName());
        }

        System.out.println("== Registries (entries in namespace " + MOD_ID + ")");
        int total = 0;
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            List<String> ids = new ArrayList<>();
            for (ResourceLocation id : registry.keySet()) {
                if (id.getNamespace().equals(MOD_ID)) {
                    ids.add(id.getPath());
                }
            }
            if (!ids.isEmpty()) {
                total += ids.size();
                System.out.println("  " + registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
            }
        }
        System.out.println("  total: " + total);

        System.out.println("== Payloads");
        for (Map.Entry<ResourceLocation, PayloadRegistrar.Registration<?>> e : PayloadRegistrar.getRegistrations().entrySet()) {
            PayloadRegistrar.Registration<?> r = e.getValue();
            String direction = r.serverHandler() != null && r.clientHandler() != null ? "both ways"
                    : r.serverHandler() != null ? "to server" : "to client";
            System.out.println("  " + e.getKey() + " (" + direction + ", version " + r.version() + ")");
        }

        System.out.println("== Capabilities");
        for (RegisterCapabilitiesEvent event : posted(RegisterCapabilitiesEvent.class)) {
            for (RegisterCapabilitiesEvent.Registration r : event.getRegistrations()) {
                System.out.println("  " + r.capability() + " for " + describe(r.target()));
            }
        }

        System.out.println("== Entity attributes");
        for (EntityAttributeCreationEvent event : posted(EntityAttributeCreationEvent.class)) {
            for (Object type : event.getAttributes().keySet()) {
                System.out.println("  " + describe(type));
            }
        }

        System.out.println("== Ticket controllers");
        for (RegisterTicketControllersEvent event : posted(RegisterTicketControllersEvent.class)) {
            for (TicketController controller : event.getControllers()) {
                System.out.println("  " + controller.id());
            }
        }

        System.out.println("== EMI (" + emiPluginClasses.size() + " plugin(s))");
        for (dev.emi.emi.api.recipe.EmiRecipeCategory category : emi.categories()) {
            System.out.println("  " + category.getId() + ": " + emi.workstations().getOrDefault(category, List.of()).size()
                    + " workstation(s), " + emi.recipes(category).size() + " recipe(s)");
        }

        System.out.println("== Client registrations");
        for (Event event : postedEvents()) {
            if (event.getClass().getName().startsWith("net.neoforged.neoforge.client.")) {
                describeEvent(event);
            }
        }

        if (!notes.isEmpty()) {
            System.out.println("== Notes");
            for (String note : notes) {
                System.out.println("  " + note);
            }
        }
    }

    /** Prints what a client registration event holds, through its public no-argument getters of collections and maps. */
    private static void describeEvent(Event event) {
        String name = event.getClass().getName().substring(event.getClass().getPackageName().length() + 1);
        boolean any = false;
        for (Method m : event.getClass().getMethods()) {
            if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class || m.getDeclaringClass() == Event.class) {
                continue;
            }
            Collection<?> items = null;
            try {
                Object value;
                if (Collection.class.isAssignableFrom(m.getReturnType())) {
                    value = m.invoke(event);
                    items = (Collection<?>) value;
                } else if (Map.class.isAssignableFrom(m.getReturnType())) {
                    value = m.invoke(event);
                    items = value == null ? null : ((Map<?, ?>) value).keySet();
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                continue;
            }
            if (items == null) {
                continue;
            }
            any = true;
            // A large collection (the baked models, one per block state) is given by its size alone.
            List<String> shown = new ArrayList<>();
            for (Object item : items.size() > 100 ? List.of() : items) {
                shown.add(describe(item));
            }
            System.out.println("  " + name + "." + m.getName() + " (" + items.size() + ")" + (shown.isEmpty() ? "" : ": " + String.join(", ", shown)));
        }
        if (!any) {
            System.out.println("  " + name + " posted");
        }
    }

    /** A registry object by its id when it has one, else its text. */
    private static String describe(Object o) {
        if (o == null) {
            return "null";
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            ResourceLocation id = idIn(registry, o);
            if (id != null) {
                return id.toString();
            }
        }
        return o.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceLocation idIn(Registry<T> registry, Object o) {
        try {
            return registry.getKey((T) o);
        } catch (ClassCastException e) {
            return null;
        }
    }
}
