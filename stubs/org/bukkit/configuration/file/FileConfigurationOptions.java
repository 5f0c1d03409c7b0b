// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    protected boolean copyDefaults;
    protected String header;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
