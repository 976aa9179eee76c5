/*
 * Copies a bundled menu layout from the mod jar into the config's fancymenu folder, once per pack
 * version. The constructor runs install, which returns early when the versioned marker file
 * exists. Otherwise it reads the bundled index, creates each listed directory and copies each
 * listed file over any existing one. Finally it writes the marker so later launches skip the copy.
 */
package ru.obdalix.menu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

@Mod("obdalix_menu")
public class ObdalixMenu {

    /**
     * Part of the marker file name, so raising this value makes the copy run again on the next
     * launch because the old marker no longer matches.
     */
    private static final int PACK_VERSION = 4;
    private static final String PACK = "/obdalix_pack/";

    /**
     * Failures are printed rather than thrown, so mod loading continues; the marker is then not
     * written, and install retries on the next launch.
     */
    public ObdalixMenu() {
        try {
            install();
        } catch (Exception e) {
            System.err.println("[obdalix_menu] Failed to install menu:");
            e.printStackTrace();
        }
    }

    private static void install() throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path fancyMenuDir = configDir.resolve("fancymenu").normalize();
        Path installedMarker = configDir.resolve("obdalix_menu_installed_v" + PACK_VERSION);

        if (Files.exists(installedMarker)) {
            return;
        }

        Files.createDirectories(fancyMenuDir);

        try (InputStream indexStream = ObdalixMenu.class.getResourceAsStream(PACK + "index.txt")) {
            if (indexStream == null) {
                throw new IOException("index.txt not found inside jar");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(indexStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Index lines: a type char ('D' = directory), one separator char, then the relative path
                if (line.length() < 3) {
                    continue;
                }
                boolean directoryFlag = line.charAt(0) == 'D';
                // Dropping the first two characters leaves the path, e.g. "D layouts" yields
                // directory "layouts".
                String relativePath = line.substring(2);
                Path target = fancyMenuDir.resolve(relativePath).normalize();
                // Skip entries that would escape the target directory
                if (!target.startsWith(fancyMenuDir)) {
                    continue;
                }
                if (directoryFlag) {
                    Files.createDirectories(target);
                } else {
                    // Parent folders are made even when the index has no D entry for them.
                    Files.createDirectories(target.getParent());
                    try (InputStream fileStream = ObdalixMenu.class.getResourceAsStream(PACK + relativePath)) {
                        if (fileStream == null) {
                            throw new IOException("Missing file in jar: " + relativePath);
                        }
                        Files.copy(fileStream, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }

        // Reached only after every entry is handled, since any missing resource throws first.
        Files.writeString(installedMarker, "ok");
        System.out.println("[obdalix_menu] Menu installed to " + fancyMenuDir);
    }
}
