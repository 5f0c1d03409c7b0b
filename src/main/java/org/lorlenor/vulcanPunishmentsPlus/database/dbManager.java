/*
 * Stores each player's punishment level keyed by UUID string, either in a YAML file or through
 * sqlHlpr, chosen on every call by dbUserSettings.getDBPref(); any value other than "yml" (any
 * case) picks the SQL path. dbUserSettings must be loaded before initDB, and in YAML mode initDB
 * must run before the other methods, since their YAML branches use the static db and dbFile it
 * sets. Every YAML write saves the whole file at once.
 */
package org.lorlenor.vulcanPunishmentsPlus.database;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;

public class dbManager {

    public static File dbFile;
    public static FileConfiguration db;

    public static void initDB() {

        if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {

            dbFile = new File(VulcanPunishmentsPlus.getInstance().getDataFolder(), "db.yml");
            if (!dbFile.exists()) {
                dbFile.getParentFile().mkdirs();
                // With replace set to false, this copies the bundled default db.yml only because
                // no file exists yet.
                VulcanPunishmentsPlus.getInstance().saveResource("db.yml", false);
            }
            db = new YamlConfiguration();

            try {
                db.load(dbFile);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
                // A load failure disables the plugin rather than running with an unreadable
                // database.
                VulcanPunishmentsPlus.getInstance().getPluginLoader().disablePlugin(VulcanPunishmentsPlus.plugin);
            }
        } else {
            sqlHlpr.sql_init();
        }
    }

    public static Integer getPunishmentLevel(String uuid) {

        if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {
            // getInt gives 0 for a UUID with no entry, so a player never punished reads as level
            // 0.
            return db.getInt(uuid);
        } else {
            return sqlHlpr.sql_getPunishmentLevel(uuid);
        }
    }

    public static void addPunishmentLevel(String uuid) {
        if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {
            int currentLevel = db.getInt(uuid, 0);
            db.set(uuid, currentLevel + 1);
            saveYAML();
        } else {
            // In SQL mode the write runs on the caller's thread, which is already off the main
            // thread, so a read straight after sees the new level.
            sqlHlpr.sql_addPunishmentLevel(uuid);
        }
    }

    public static void setPunishmentLevel(String uuid, int level) {
        if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {
            db.set(uuid, level);
            saveYAML();
        } else {
            sqlHlpr.sql_setPunishmentLevel(uuid, level);
        }
    }

    public static void resetPunishments(String uuid) {
        if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {
            // Setting null removes the key, so the player reads as level 0 again.
            db.set(uuid, null);
            saveYAML();
        } else {
            // Unlike the other SQL writes, the reset is scheduled asynchronously, so this call
            // returns before the row changes.
            Async.runAsync(() -> sqlHlpr.sql_resetPunishments(uuid));
        }
    }

    public static void closeDB() {
        if(!dbUserSettings.getDBPref().equalsIgnoreCase("yml")) {
            sqlHlpr.sql_close();
        }
    }

    private static void saveYAML() {
        try {
            db.save(dbFile);
        } catch (IOException e) {
            // A failed save is only printed; the in-memory level stays changed.
            e.printStackTrace();
        }
    }
}
