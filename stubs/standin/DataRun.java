// Stand-in for the host's data run (the loader's runData): posts GatherDataEvent and runs the providers added.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * The data run: with the mod already booted by the launcher, posts GatherDataEvent (client and server data both
 * included) on the mod bus and runs every provider the listeners added, in the order they were added, each
 * writing under outDir (data/... and assets/...). Resources the mod ships (src/main/resources, or the class folder
 * they are copied into) count as existing files for the providers' checks.
 */
public final class DataRun {
    private DataRun() {
    }

    /** Runs the providers and returns the files written, relative to outDir. */
    public static List<Path> run(Path outDir) {
        DataGenerator generator = new DataGenerator(outDir);
        List<Path> roots = new ArrayList<>();
        Path resources = Path.of("src", "main", "resources");
        if (Files.isDirectory(resources)) roots.add(resources);
        try {
            // the class folder the resources are copied into, when the classes run from a folder and the resources
            // folder is not at hand (the class folder also holds the output of earlier data runs, which must not count)
            Path classes = Path.of(DataRun.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(classes) && roots.isEmpty()) roots.add(classes);
        } catch (Exception ignored) {
            // no folder of classes: the resources folder alone
        }
        ExistingFileHelper existingFileHelper = new ExistingFileHelper(roots);
        CompletableFuture<HolderLookup.Provider> lookup =
                CompletableFuture.completedFuture(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));

        Launcher.modBus().post(new GatherDataEvent(generator, lookup, existingFileHelper, true, true));
        for (DataProvider provider : generator.getProviders()) System.out.println("[data] provider: " + provider.getName());
        generator.run();

        List<Path> written = new ArrayList<>();
        if (Files.isDirectory(outDir)) {
            try (Stream<Path> files = Files.walk(outDir)) {
                files.filter(Files::isRegularFile).map(outDir::relativize)
                        .filter(p -> p.startsWith("data") || p.startsWith("assets")).sorted().forEach(written::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.out.println("[data] wrote " + written.size() + " files to " + outDir);
        return written;
    }
}
