/*
 * Checks the update notice against a local HTTP server that answers every request with a chosen
 * version string. serve points vpp.update-url at that server before start, replacing the
 * unreachable address the base setUp sets. The tests cover a newer version, the same version, a
 * disabled check and a site that is down.
 */
package org.lorlenor.vulcanPunishmentsPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateCheckTest extends StandInServerTest {
    private HttpServer site;

    /** Answers every request with the version, as SpigotMC's version API does. */
    private void serve(String version) throws IOException {
        // serve can be called twice in one test, so the previous server is stopped first.
        if (site != null) site.stop(0);
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        System.setProperty("vpp.update-url", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
    }

    @AfterEach
    void stopSite() {
        site.stop(0);
    }

    @Test
    void newerVersionIsShownToHoldersOnJoin() throws Exception {
        serve("9.9.9");
        assertHas(start(), "A new version of Vulcan Punishments+ is available: 9.9.9");
        assertHas(run("join Alex vulcanpunishmentsplus.updatecheck"),
                "[Alex] §8[§cVulcan Punishments§4+§8] §7Version §c9.9.9 §7is out (you run §c1.0.0§7): §9https://www.spigotmc.org/resources/vulcan-punishments.123985/");
        // Bob lacks vulcanpunishmentsplus.updatecheck and is told nothing.
        assertEquals("", run("join Bob"));
    }

    @Test
    void sameVersionDisabledCheckOrNoSiteTellNobody() throws Exception {
        serve("1.0.0");
        assertHas(start(), "is up to date (1.0.0)");
        // When the served version equals the running 1.0.0, nobody gets a join notice.
        assertEquals("", run("join Alex vulcanpunishmentsplus.updatecheck"));

        serve("9.9.9");
        // With the check turned off, no notice appears even though 9.9.9 is offered.
        write("VulcanPunishmentsPlus/config.yml", "check-for-updates: false\n");
        start();
        assertEquals("", run("join Alex vulcanpunishmentsplus.updatecheck"));

        write("VulcanPunishmentsPlus/config.yml", "check-for-updates: true\n");
        // With the site stopped, the connection fails, and start only logs a warning.
        site.stop(0);
        assertHas(start(), "Could not check for updates");
        assertEquals("", run("join Alex vulcanpunishmentsplus.updatecheck"));
    }
}
