/*
 * Thin wrappers over the Bukkit scheduler: runAsync runs a task off the main server thread, and
 * runSync queues one back onto it, both under the plugin instance.
 */
package org.lorlenor.vulcanPunishmentsPlus.database;

import org.bukkit.Bukkit;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;

public class Async {

    public static void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(VulcanPunishmentsPlus.getInstance(), task);
    }

    public static void runSync(Runnable task) {
        Bukkit.getScheduler().runTask(VulcanPunishmentsPlus.getInstance(), task);
    }
}
