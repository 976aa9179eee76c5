/*
 * Runs the mod's construction through StandInLoader against a temporary game folder, then checks
 * what it leaves in that folder's config directory. Every entry listed in the pack's index.txt
 * should appear under fancymenu, along with a version marker file, and a later start should not
 * overwrite edits. The @Before step must run before each start, because FMLPaths reads the gameDir
 * property to locate config.
 */
package ru.obdalix.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.StandInLoader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObdalixMenuTest {

    @Rule
    public TemporaryFolder gameDir = new TemporaryFolder();

    private Path config;

    @Before
    public void pointGameDirAtTemporaryFolder() {
        // FMLPaths resolves config against this property, so each test starts from an empty config
        // folder, and the config field mirrors that same path.
        System.setProperty("gameDir", gameDir.getRoot().toString());
        config = gameDir.getRoot().toPath().resolve("config");
    }

    private static void start() throws Exception {
        StandInLoader.main(new String[] {ObdalixMenu.class.getName()});
    }

    private static String[] pack(String path) throws Exception {
        return new String(packBytes(path)).split("\n");
    }

    private static byte[] packBytes(String path) throws Exception {
        try (InputStream in = ObdalixMenu.class.getResourceAsStream("/obdalix_pack/" + path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void firstStartInstallsEveryIndexEntryAndTheMarker() throws Exception {
        start();
        for (String line : pack("index.txt")) {
            // Each index line holds a type letter and one separator character, so the path begins
            // at index 2; 'D' marks a directory, and any other letter marks a file whose bytes
            // must equal the pack copy.
            Path target = config.resolve("fancymenu/" + line.substring(2));
            if (line.charAt(0) == 'D') {
                assertTrue(line, Files.isDirectory(target));
            } else {
                assertArrayEquals(line, packBytes(line.substring(2)), Files.readAllBytes(target));
            }
        }
        assertTrue(Files.exists(config.resolve("obdalix_menu_installed_v4")));
    }

    @Test
    public void laterStartLeavesEditedFilesAlone() throws Exception {
        start();
        Path file = config.resolve("fancymenu/" + pack("index.txt")[1].substring(2));
        Files.writeString(file, "edited");
        // The second start must keep the edit made to index entry 1 after the first install.
        start();
        assertEquals("edited", Files.readString(file));
    }

    @Test
    public void failedInstallWritesNoMarkerSoTheNextStartInstalls() throws Exception {
        Files.createDirectories(config);
        // A plain file named fancymenu stands where the folder belongs, so the install fails.
        Files.writeString(config.resolve("fancymenu"), "a plain file");
        start();
        assertFalse(Files.exists(config.resolve("obdalix_menu_installed_v4")));

        Files.delete(config.resolve("fancymenu"));
        start();
        assertTrue(Files.exists(config.resolve("obdalix_menu_installed_v4")));
    }
}
