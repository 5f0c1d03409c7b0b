/*
 * Converts the old YAML punishment store into the SQL store once the sender confirms. The command
 * runs only if the sender has the convert permission, passes "confirm" as the first argument, and
 * the saved preference is no longer yml. It then loads db.yml from the plugin's data folder and
 * copies each top-level key and its integer level through sqlHlpr.sql_setPunishmentLevel. The copy
 * loop is handed to Async.runAsync, and the final success message goes back through Async.runSync.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;
import org.lorlenor.vulcanPunishmentsPlus.database.Async;
import org.lorlenor.vulcanPunishmentsPlus.database.dbUserSettings;
import org.lorlenor.vulcanPunishmentsPlus.database.sqlHlpr;

public class dbConvertCmd implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if (!sender.hasPermission("vpp.dbconvert")) {
            String noperms = VulcanPunishmentsPlus.getInstance().getConfig().getString("message-no-permission");
            sender.sendMessage(noperms);
            return true;
        }

        // Only a first argument equal to confirm, in any case, lets the conversion go ahead; any
        // further arguments are ignored.
        if (args.length == 0 || !args[0].equalsIgnoreCase("confirm")) {
            sender.sendMessage("§7To prevent accidental data loss, this command must be confirmed before running.");
            sender.sendMessage("§7Please run /dbconvert confirm to confirm the conversion.");
            return true;
        }

        // Check if the user is currently using YML database (which means they need to choose SQLite)
        if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {
            sender.sendMessage("§cYou're currently using a yml database. This command converts a YML database to an SQLite database.");
            sender.sendMessage("§cPlease choose SQLite in the db-config.yml file, save then restart the server before executing this command,");
            return true;
        }

        File ymlDb = new File(VulcanPunishmentsPlus.getInstance().getDataFolder(), "db.yml");
        if (!ymlDb.exists()) {
            sender.sendMessage("§cNo existing db.yml file was found to convert.");
            return true;
        }

        // An unreadable file or malformed YAML stops the command here, before any row is written,
        // so the SQL store is left untouched.
        YamlConfiguration oldDb = new YamlConfiguration();
        try {
            oldDb.load(ymlDb);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            sender.sendMessage("§cFailed to init db.yml");
            return true;
        }

        // Only top-level keys are read, and each one is used as the player id exactly as written.
        Set<String> uuids = oldDb.getKeys(false);
        if (uuids.isEmpty()) {
            sender.sendMessage("§cdb.yml has no keys to convert");
            return true;
        }

        sender.sendMessage("§aConverting " + uuids.size() + " entries from YML to SQLite");
        sender.sendMessage("§7This may take a while. You can check console for the current status.");

        Async.runAsync(() -> {
            for (String uuid : uuids) {
                // Because of the default of 0, a key whose value is missing or not a number, for
                // example abc: high, is written with level 0 instead of failing.
                int level = oldDb.getInt(uuid, 0);
                sqlHlpr.sql_setPunishmentLevel(uuid, level);
                Bukkit.getConsoleSender().sendMessage("§9Transferred data: §7" + uuid + "§f : §7" + level + "§9 to SQLite.");
            }
            Async.runSync(() -> sender.sendMessage("§fSuccessfully converted old yml database to sqlite."));
        });

        return true;
    }
}
