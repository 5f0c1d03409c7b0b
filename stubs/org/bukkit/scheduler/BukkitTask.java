// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.scheduler;

public interface BukkitTask {
}
