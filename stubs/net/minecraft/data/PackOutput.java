// Stand-in for the host's net.minecraft.data.PackOutput: a plain replacement written from the mod's calls.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

/** The root of a generated pack: data/ for the data pack, assets/ for the resource pack. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder(Target target) {
        return outputFolder.resolve(target.directory);
    }

    public PathProvider createPathProvider(Target target, String kind) {
        return new PathProvider(this, target, kind);
    }

    public enum Target {
        DATA_PACK("data"),
        RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }

    /** Maps a resource id to <root>/<namespace>/<kind>/<path>.<extension>. */
    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(PackOutput output, Target target, String kind) {
            this.root = output.getOutputFolder(target);
            this.kind = kind;
        }

        public Path file(ResourceLocation location, String extension) {
            return root.resolve(location.getNamespace()).resolve(kind).resolve(location.getPath() + "." + extension);
        }

        public Path json(ResourceLocation location) {
            return file(location, "json");
        }
    }
}
