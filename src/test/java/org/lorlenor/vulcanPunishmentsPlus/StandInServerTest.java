package org.lorlenor.vulcanPunishmentsPlus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in in the stand-in server, as the start does, and drives it as the console does. */
abstract class StandInServerTest {
    @TempDir
    Path dir;
    StandInServer server;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void setUp() throws IOException {
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        // Nothing listens there: the update check fails at once instead of going out.
        System.setProperty("vpp.update-url", "http://127.0.0.1:1/");
        write("Vulcan/config.yml", "settings:\n  enable-api: true\n");
    }

    @AfterEach
    void tearDown() throws InterruptedException {
        if (server != null) server.stop();
        System.setOut(stdout);
    }

    Path data(String name) { return dir.resolve("plugins/VulcanPunishmentsPlus/" + name); }

    void write(String pluginsFile, String text) throws IOException {
        Path file = dir.resolve("plugins/" + pluginsFile);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** (Re)starts the server on the same folder and returns what it printed. */
    String start() throws Exception {
        if (server != null) server.stop();
        output.reset();
        server = new StandInServer(dir.toFile());
        server.start();
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Console lines, each run with all the work it queued; returns what they printed. */
    String run(String... lines) throws InterruptedException {
        output.reset();
        for (String line : lines) server.handle(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    static void assertHas(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), () -> "no '" + part + "' in:\n" + text);
    }
}
