// Stand-in for Minecraft's PathPackResources: the classpath as packs, one folder ("data", "assets") per classpath root.
package net.minecraft.server.packs;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PathPackResources {
    private PathPackResources() {
    }

    /** The folder in every classpath root, directories and jars alike (a jar is opened once as a file system and stays open). */
    public static List<Path> roots(ClassLoader loader, String folder) throws IOException {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(folder))) {
            URI uri = URI.create(url.toString());
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException alreadyOpen) {
                    // opened by an earlier reader
                }
            }
            roots.add(Path.of(uri));
        }
        return roots;
    }
}
