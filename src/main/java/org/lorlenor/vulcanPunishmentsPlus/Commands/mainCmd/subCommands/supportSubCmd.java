/*
 * Shows where to get help with this plugin as a fixed, framed block of chat lines. Senders who
 * lack the permission get the configured no-permission message instead.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.subCommands;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;
import org.lorlenor.vulcanPunishmentsPlus.parseColour;

public class supportSubCmd {

    public static void execute(CommandSender sender) {
        // Access depends on the reload permission, the same one reloadSubCmd checks, and not on
        // the help permission that mainCmd tests first. A non-console sender therefore needs both
        // permissions to see this text.
        if (sender.hasPermission("vulcanpunishmentsplus.reload")) {
            sender.sendMessage("§7------------------------");
            sender.sendMessage("§7Vulcan Punishments§c+ §fSupport");
            sender.sendMessage("If you are having issues with the plugin,");
            sender.sendMessage("please make a ticket in the support Discord");
            sender.sendMessage("§9https://support.example/discord");
            sender.sendMessage("I cannot stress this enough, we are §cNOT");
            sender.sendMessage("§cVulcan Anticheat support§f. If you have");
            sender.sendMessage("issues with the Vulcan plugin,");
            sender.sendMessage("make a ticket in Vulcan's Discord.");
            sender.sendMessage("§7------------------------");
        } else {
            // The reply is built the same way as in reloadSubCmd: the colourised prefix, one
            // space, then the colourised no-permission text from config.
            VulcanPunishmentsPlus pluginInstance = VulcanPunishmentsPlus.getInstance();
            FileConfiguration config = pluginInstance.getConfig();

            String prefix = parseColour.colorize(config.getString("plugin-prefix"));
            String nopermsMsg = parseColour.colorize(config.getString("message-no-permission"));

            sender.sendMessage(prefix + " " + nopermsMsg);
        }
    }

}
