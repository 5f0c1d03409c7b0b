// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
