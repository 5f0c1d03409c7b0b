// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    String getString(String path);
    ConfigurationSection getConfigurationSection(String path);
}
