// Stand-in for the host's net.minecraft.data.CachedOutput: a plain replacement written from the mod's calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Where providers write their files; the stand-in has no hash cache, it writes every file. */
public interface CachedOutput {
    /** Writes every file as given, creating parent folders. */
    CachedOutput NO_CACHE = (path, data) -> {
        Path parent = path.getParent();
        if (parent != null) Files.createDirectories(parent);
        Files.write(path, data);
    };

    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
