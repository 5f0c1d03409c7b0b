/*
 * Clears the stored punishments of the player named in the first argument and tells the sender,
 * using the configured cleared-punishments message. The console always passes the check; other
 * senders need the reset permission, and those without it get no reply.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;
import org.lorlenor.vulcanPunishmentsPlus.database.dbManager;
import org.lorlenor.vulcanPunishmentsPlus.parseColour;

public class resetPunishments implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if (commandSender instanceof ConsoleCommandSender || commandSender.hasPermission("vulcanpunishmentsplus.resetpunishments")) {

            String prefix = parseColour.colorize(VulcanPunishmentsPlus.getInstance().getConfig().getString("plugin-prefix"));
            if (args.length == 0) {
                commandSender.sendMessage(prefix + " §7Incorrect Command Usage");
                return true;
            }


            // The player is looked up as an offline player, so the target does not have to be
            // online. Its UUID string is the key handed to dbManager.resetPunishments.
            final OfflinePlayer p = Bukkit.getOfflinePlayer(args[0]);
            if (p != null) {
                String uuid = p.getUniqueId().toString();

                // %player% in the message is replaced with the player's name before the colour
                // codes are applied.
                String messageReset = parseColour.colorize(VulcanPunishmentsPlus.getInstance().getConfig().getString("message-cleared-punishments").replace("%player%", p.getName()));

                commandSender.sendMessage(prefix + " " + messageReset);
                dbManager.resetPunishments(uuid);

            }

        }
        return true;
    }


}
