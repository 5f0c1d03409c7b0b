// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}
