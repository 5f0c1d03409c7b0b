/*
 * Plugin entry point. onEnable sets up listeners, metrics, the database, config and commands in
 * that order, then schedules a later check that the anticheat's config.yml exists and has its API
 * turned on. The static plugin field is set first in onEnable and read through getInstance, which
 * is how the other classes reach the plugin and its config. onDisable closes the database before
 * logging.
 */
package org.lorlenor.vulcanPunishmentsPlus;

import java.io.File;
import java.io.IOException;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.lorlenor.vulcanPunishmentsPlus.Commands.initialize;
import org.lorlenor.vulcanPunishmentsPlus.Events.joinEvent;
import org.lorlenor.vulcanPunishmentsPlus.Events.vulcanPunishEvent;
import org.lorlenor.vulcanPunishmentsPlus.database.dbBackup;
import org.lorlenor.vulcanPunishmentsPlus.database.dbManager;
import org.lorlenor.vulcanPunishmentsPlus.database.dbUserSettings;

public final class VulcanPunishmentsPlus extends JavaPlugin {

    /**
     * This stays null until onEnable runs, so getInstance must not be called by code that runs
     * earlier.
     */
    public static VulcanPunishmentsPlus plugin;
    /**
     * This is captured when the plugin object is constructed; in this class it is used only to
     * turn on default copying.
     */
    FileConfiguration config = getConfig();

    public boolean pluginOutdated = false;
    public String latestPluginVersion = "";

    @Override
    public void onEnable() {

        plugin = this;

        getServer().getPluginManager().registerEvents(new vulcanPunishEvent(), this);
        getServer().getPluginManager().registerEvents(new joinEvent(), this);

        int pluginId = 25669;
        Metrics metrics = new Metrics(this, pluginId);


        getLogger().info("-----------------------------");
        getLogger().info("Vulcan Punishments+");
        getLogger().info("Enabled.");
        getLogger().info("-----------------------------");


        // The database settings are loaded before initDB runs and before anything reads getDBPref.
        dbUserSettings.initDBUserSettings();

        dbManager.initDB();

        // copyDefaults merges the bundled defaults into the in-memory config, and
        // saveDefaultConfig writes config.yml only if the file does not exist yet.
        config.options().copyDefaults(true);
        saveDefaultConfig();

        initialize.initCmds();

        dbBackup.piBackupDB();

        // With no delay, the task runs on the first server tick, after startup has finished
        // enabling plugins, so the other plugin's folder is checked only then.
        getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
            File vulcanConfig = new File(getDataFolder().getParentFile(), "Vulcan" + File.separator + "config.yml");
            if (!vulcanConfig.exists()) {
                getLogger().severe("Vulcan has not been detected.");
                getPluginLoader().disablePlugin(this);
                return;
            }

            FileConfiguration fileConfig = YamlConfiguration.loadConfiguration(vulcanConfig);
            // If the API flag is off, it is switched on and saved, and this plugin disables itself
            // whether or not the save worked.
            if (!fileConfig.getBoolean("settings.enable-api")) {
                getLogger().warning("Vulcan's API is disabled. We will try to enable it for you. (This will require a server restart for VPP to work.)");
                fileConfig.set("settings.enable-api", true);
                try {
                    fileConfig.save(vulcanConfig);
                } catch (IOException e) {
                    getLogger().severe("We were unable to save Vulcan's Configuration file, so the API was not enabled.");
                }
                getServer().getPluginManager().disablePlugin(this);
            }

            // Any preference other than yml, in any case, is reported as SQLite.
            metrics.addCustomChart(new SimplePie("dbUsedType", () -> {
                if (dbUserSettings.getDBPref().equalsIgnoreCase("yml")) { //Check what db they're using, and return that as Pi
                    return "YML";
                } else {
                    return "SQLite";
                }
            }));

        });


        new UpdateChecker(this).startVersionCheck();

    }

    @Override
    public void onDisable() {
        dbManager.closeDB();
        getLogger().info("-----------------------------");
        getLogger().info("Vulcan Punishments+");
        getLogger().info("Disabled.");
        getLogger().info("-----------------------------");
    }

    public static VulcanPunishmentsPlus getInstance() {
        return plugin;
    }


}
