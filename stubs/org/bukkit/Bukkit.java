// Stand-in for the Bukkit API: only what this plug-in and bStats call, handed to the one
// StandInServer that runs.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static StandInServer server;

    public static Server getServer() { return server; }
    public static BukkitScheduler getScheduler() { return server; }
    public static ConsoleCommandSender getConsoleSender() { return server.console; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
    /**
     * These three give fixed values, whereas Bukkit reports the running server's name, version and
     * online mode.
     */
    public static String getName() { return "StandInServer"; }
    public static String getVersion() { return "stand-in"; }
    public static boolean getOnlineMode() { return false; }
}
