/*
 * Sends a fixed help menu to the sender, a framed list of the main command's three subcommands. No
 * permission is checked here, because mainCmd checks it before calling this.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.subCommands;

import org.bukkit.command.CommandSender;

public class helpSubCmd {

    public static void execute(CommandSender sender) {
            sender.sendMessage("§7------------------------");
            sender.sendMessage("§7VulcanPunishments§c+");
            sender.sendMessage("");
            sender.sendMessage("§fPlugin Help:");
            sender.sendMessage("§7 - /vulcan-punishmentsplus help | Sends this help menu");
            sender.sendMessage("§7 - /vulcan-punishmentsplus support | Sends how to access support");
            sender.sendMessage("§7 - /vulcan-punishmentsplus reload | Reloads plugin config");
            sender.sendMessage("§7------------------------");
    }

}
