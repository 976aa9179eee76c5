// Stand-in for NeoForge's FMLPaths, which no registry here serves: only the config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** The game folder's config folder; the game folder is the working directory unless gameDir names one. */
    public Path get() {
        return Path.of(System.getProperty("gameDir", "")).toAbsolutePath().resolve("config");
    }
}
