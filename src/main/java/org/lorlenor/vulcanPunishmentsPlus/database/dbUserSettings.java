/*
 * Loads db-config.yml from the plugin data folder, copying the bundled default on first run, and
 * reports which storage backend to use from its preference key. initDBUserSettings must run before
 * getDBPref, which dbManager calls on every operation.
 */
package org.lorlenor.vulcanPunishmentsPlus.database;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;

public class dbUserSettings {

    public static File dbUserConfigFile;
    public static FileConfiguration dbUserConfigYML;
    public static String dbUserConfigFN = "db-config.yml";

    public static void initDBUserSettings() {

        dbUserConfigFile = new File(VulcanPunishmentsPlus.getInstance().getDataFolder(), dbUserConfigFN);
        if (!dbUserConfigFile.exists()) {
            dbUserConfigFile.getParentFile().mkdirs();
            VulcanPunishmentsPlus.getInstance().saveResource(dbUserConfigFN, false);
        }
        dbUserConfigYML = new YamlConfiguration();

        try {
            dbUserConfigYML.load(dbUserConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            VulcanPunishmentsPlus.getInstance().getPluginLoader().disablePlugin(VulcanPunishmentsPlus.plugin);
        }
    }

    public static String getDBPref() {
        Object val = dbUserConfigYML.get("preference");
        // A missing preference key falls back to "yml", the file-based backend.
        if (val == null) {
            val = "yml";
        }
        // toString lets a non-text value, such as a number, still be compared as text by callers.
        return val.toString();
    }
}
