// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
    String getName();
}
