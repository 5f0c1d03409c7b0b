package org.lorlenor.vulcanPunishmentsPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PluginTest extends StandInServerTest {

    @Test
    void startMakesFilesAndRegistersCommands() throws Exception {
        start();
        assertTrue(server.plugin.isEnabled());
        // A first start with no files of its own writes all three into the plug-in's data folder.
        for (String file : List.of("config.yml", "db-config.yml", "db.yml")) assertTrue(Files.exists(data(file)), file);
        for (String command : List.of("vulcan-punishmentsplus", "reset-vulcanpunishments", "vpp-convertdb", "dbconvert")) {
            // A non-null executor shows that each command name from plugin.yml was wired to a
            // handler while the plug-in was enabled.
            assertNotNull(server.plugin.getCommand(command).getExecutor(), command);
        }
    }

    @Test
    void withoutVulcanOrItsApiThePluginDisablesItself() throws Exception {
        Files.delete(dir.resolve("plugins/Vulcan/config.yml"));
        assertHas(start(), "Vulcan has not been detected.");
        assertFalse(server.plugin.isEnabled());
        assertHas(run("vulcan-punishmentsplus help"), "plugin is disabled");

        write("Vulcan/config.yml", "settings:\n  enable-api: false\n");
        assertHas(start(), "Vulcan's API is disabled.");
        assertFalse(server.plugin.isEnabled());
        // After refusing to start, the plug-in has set settings.enable-api to true in Vulcan's own
        // config.
        assertTrue(YamlConfiguration.loadConfiguration(dir.resolve("plugins/Vulcan/config.yml").toFile()).getBoolean("settings.enable-api"));
    }

    @Test
    void punishmentRaisesTheLevelRunsItsCommandsAndAlertsStaff() throws Exception {
        write("VulcanPunishmentsPlus/db.yml", uuid("Alex") + ": 7\n");
        start();
        run("join Steve vulcan.alerts", "join Bob", "join Alex");

        // Steve holds vulcan.alerts, so he gets the alert, and level 1's kick reaches the server
        // as a console command.
        String first = run("punish Steve Speed");
        assertHas(first, "[Steve] §f§8[§cVulcan Punishments§4+§8] §cSteve §fhas been punished for §cSpeed §7(1)",
                "Commands Executed: §7[kick Steve Unfair advantage]", "[server] CONSOLE ran /kick Steve Unfair advantage");
        // Bob lacks the alert permission and gets nothing. No [Vulcan] line means the plug-in
        // cancelled the event, so Vulcan's own punishment did not run.
        assertFalse(first.contains("[Bob]") || first.contains("[Vulcan]"), first);
        assertHas(run("punish Steve Speed"), "§7(2)", "ran /kick Steve", "ran /say Steve was kicked a second time");
        assertHas(run("punish Steve Speed"), "§7(3)", "ran /ban Steve Unfair advantage");
        // A fourth punishment stays at level 3, the highest configured, and the check's name only
        // changes the message text.
        assertHas(run("punish Steve Fly"), "§cFly §7(3)", "ran /ban Steve Unfair advantage");
        // A level above the highest configured one comes down to it.
        assertHas(run("punish Alex Speed"), "§cAlex §fhas been punished for §cSpeed §7(3)", "ran /ban Alex");
    }

    @Test
    void ignoreRunsNothingAndAlertsNobody() throws Exception {
        write("VulcanPunishmentsPlus/config.yml", "punishment-1:\n  command: ignore\n");
        start();
        run("join Steve vulcan.alerts");
        // A level whose command is ignore prints nothing at all, yet the raised level is still
        // saved in db.yml.
        assertEquals("", run("punish Steve Speed"));
        assertEquals("1", YamlConfiguration.loadConfiguration(data("db.yml").toFile()).getString(uuid("Steve")));
    }

    @Test
    void resetClearsTheLevel() throws Exception {
        start();
        run("join Steve vulcan.alerts", "join Bob", "punish Steve Speed", "punish Steve Speed");
        // A player without the reset permission gets no reply at all.
        assertEquals("", run("as Bob reset-vulcanpunishments Steve"));
        assertHas(run("reset-vulcanpunishments"), "§7Incorrect Command Usage");
        assertHas(run("reset-vulcanpunishments Steve"), "[CONSOLE] §8[§cVulcan Punishments§4+§8] §7Cleared the punishments of §cSteve§7.");
        String next = run("punish Steve Speed");
        assertHas(next, "§7(1)");
        // After the reset, the next punishment is level 1 again, so level 2's /say does not run.
        assertFalse(next.contains("/say"), next);
    }

    @Test
    void mainCommandHelpSupportAndReloadWithTheirPermissions() throws Exception {
        start();
        run("join Helper vulcanpunishmentsplus.help", "join Admin vulcanpunishmentsplus.help vulcanpunishmentsplus.reload", "join Bob");
        // Without the help permission Bob gets no reply, not even a refusal.
        assertEquals("", run("as Bob vulcan-punishmentsplus help"));
        // With no subcommand, the help text is shown.
        assertHas(run("as Helper vulcan-punishmentsplus"), "[Helper] §fPlugin Help:");
        assertHas(run("as Helper vulcan-punishmentsplus support"), "[Helper] §8[§cVulcan Punishments§4+§8] §cYou do not have permission");
        assertHas(run("as Admin vulcan-punishmentsplus support"), "[Admin] please make a ticket in the support Discord");

        // Editing the message on disk shows whether reload really reads config.yml again.
        Files.writeString(data("config.yml"), Files.readString(data("config.yml")).replace("config.yml reloaded.", "Reloaded from disk."));
        assertHas(run("as Helper vulcan-punishmentsplus reload"), "§cYou do not have permission");
        assertHas(run("vulcan-punishmentsplus reload"), "§7Reloading config.yml...", "§aReloaded from disk.");
    }

    @Test
    void tabCompletesTheSubcommand() throws Exception {
        start();
        // "re" matches only reload, an empty first argument matches all three, and a second
        // argument gets no suggestions.
        assertEquals("[reload]", run("tab vulcan-punishmentsplus re").trim());
        assertEquals("[help, support, reload]", run("tab vulcan-punishmentsplus ").trim());
        assertEquals("[]", run("tab vulcan-punishmentsplus help ").trim());
    }

    @Test
    void backupCopiesDbYmlOnce() throws Exception {
        write("VulcanPunishmentsPlus/db.yml", "first: 2\n");
        start();
        assertEquals("first: 2\n", Files.readString(data("backups/pi_backup.yml")));
        Files.writeString(data("db.yml"), "second: 1\n");
        // The second start keeps the first backup instead of copying the changed db.yml.
        assertHas(start(), "Post Installtion Backup done previously");
        assertEquals("first: 2\n", Files.readString(data("backups/pi_backup.yml")));
    }
}
