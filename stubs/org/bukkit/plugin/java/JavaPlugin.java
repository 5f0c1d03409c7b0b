// Stand-in for the Bukkit API: only what this plug-in and bStats call. Set up from the plugin.yml
// on its class path before the subclass's own fields are initialised, as a server's loader does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

/**
 * Builds the description, data folder, logger and command table from the plugin.yml on the class
 * path when the plug-in is constructed, and keeps the config only in memory until it is saved.
 */
public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
    private final File dataFolder = new File(getServer().getPluginsFolder(), description.getName());
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                System.out.println("[" + description.getName() + "] " + r.getLevel() + ": " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        description.getCommands().forEach((name, values) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            if (values != null && values.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString(), command));
            }
        });
    }

    public void onEnable() {}
    public void onDisable() {}

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public boolean isEnabled() { return enabled; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public PluginDescriptionFile getDescription() { return description; }
    @Override public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }
    public PluginLoader getPluginLoader() { return (PluginLoader) getServer(); }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    /** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        // If there is no bundled config.yml, this throws a NullPointerException that is not
        // caught, whereas Bukkit just leaves the config without defaults.
        try (InputStream in = getResource("config.yml")) {
            YamlConfiguration defaults = new YamlConfiguration();
            defaults.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            config.setDefaults(defaults);
        } catch (IOException | InvalidConfigurationException e) {
            logger.severe("Cannot load the bundled config.yml: " + e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    /** Copies a bundled resource into the data folder; an existing file is kept unless replace is set. */
    public void saveResource(String name, boolean replace) {
        File target = new File(dataFolder, name);
        // An existing file is skipped with no message, whereas Bukkit logs a warning.
        if (target.exists() && !replace) return;
        try (InputStream in = getResource(name)) {
            if (in == null) throw new IllegalArgumentException("No bundled resource " + name);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), in.readAllBytes());
        } catch (IOException e) {
            logger.severe("Could not save " + name + ": " + e);
        }
    }
}
