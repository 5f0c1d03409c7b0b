// Stand-in for the Bukkit API: only what this plug-in and bStats call.
package org.bukkit.command;

public abstract class Command {
}
