// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    boolean hasPermission(String permission);
}
