/*
 * Fetches the newest released version as plain text over HTTP on a background task and compares it
 * with the running plugin's version. When they differ, it stores the newer one on the plugin, sets
 * the outdated flag and logs a warning. Nothing happens unless check-for-updates is true, and a
 * failed or slow request only logs a warning.
 */
package org.lorlenor.vulcanPunishmentsPlus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.lorlenor.vulcanPunishmentsPlus.database.Async;

/**
 * Asks SpigotMC for the latest released version and marks the plugin outdated when it differs
 * from the running one, so joinEvent can tell staff. The system property vpp.update-url replaces
 * the address.
 */
public class UpdateChecker {

    private static final String VERSION_URL = "https://api.spigotmc.org/legacy/update.php?resource=123985";

    private final VulcanPunishmentsPlus plugin;

    public UpdateChecker(VulcanPunishmentsPlus plugin) {
        this.plugin = plugin;
    }

    public void startVersionCheck() {
        // Only the text true, in any case, turns the check on; a null value leaves it off.
        if (!"true".equalsIgnoreCase(plugin.getConfig().getString("check-for-updates"))) return;

        String currentVersion = plugin.getDescription().getVersion();
        Async.runAsync(() -> {
            String latestVersion;
            try {
                URLConnection connection = new URL(System.getProperty("vpp.update-url", VERSION_URL)).openConnection();
                // With both timeouts at 5000 ms, an unreachable address ends the task within
                // seconds instead of holding a worker thread.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    // trim drops the trailing newline or spaces, so the equals below compares the
                    // bare version text.
                    latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                }
            } catch (IOException e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
                return;
            }

            // Versions are compared as plain text, so any difference, such as 1.0.0 against 9.9.9
            // or the reverse, marks the plugin outdated.
            if (latestVersion.equals(currentVersion)) {
                plugin.getLogger().info("Vulcan Punishments+ is up to date (" + currentVersion + ").");
                return;
            }
            plugin.latestPluginVersion = latestVersion;
            plugin.pluginOutdated = true;
            plugin.getLogger().warning("A new version of Vulcan Punishments+ is available: " + latestVersion + " (running " + currentVersion + ").");
        });
    }
}
