// Stand-in for the host's net.neoforged.neoforge.common.data.ExistingFileHelper: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/**
 * Answers whether a resource exists: in one of the given resource roots (folders holding assets/ and data/),
 * or generated earlier in the same data run. The host's own (minecraft) resources are not here, so every
 * resource in the minecraft namespace counts as existing.
 */
public class ExistingFileHelper {
    private final List<Path> roots;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper(Collection<Path> roots) {
        this.roots = new ArrayList<>(roots);
    }

    public boolean exists(ResourceLocation loc, PackOutput.Target target, String extension, String prefix) {
        if (ResourceLocation.DEFAULT_NAMESPACE.equals(loc.getNamespace())) return true;
        String rel = relative(loc, target, extension, prefix);
        if (generated.contains(rel)) return true;
        for (Path root : roots) {
            if (Files.exists(root.resolve(rel))) return true;
        }
        return false;
    }

    /** Records a resource written by a provider of this run, so later providers find it. */
    public void trackGenerated(ResourceLocation loc, PackOutput.Target target, String extension, String prefix) {
        generated.add(relative(loc, target, extension, prefix));
    }

    private static String relative(ResourceLocation loc, PackOutput.Target target, String extension, String prefix) {
        String top = target == PackOutput.Target.DATA_PACK ? "data" : "assets";
        String folder = prefix.isEmpty() ? "" : prefix + "/";
        return top + "/" + loc.getNamespace() + "/" + folder + loc.getPath() + extension;
    }
}
