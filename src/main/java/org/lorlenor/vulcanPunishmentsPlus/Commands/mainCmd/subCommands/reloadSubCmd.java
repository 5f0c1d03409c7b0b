/*
 * Reloads the plugin configuration for senders who hold the reload permission, then reports back
 * using the configured prefix and messages. Senders without the permission get the configured
 * no-permission text instead.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.subCommands;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;
import org.lorlenor.vulcanPunishmentsPlus.parseColour;

public class reloadSubCmd {

    public static void execute(CommandSender sender) {

        VulcanPunishmentsPlus pluginInstance = VulcanPunishmentsPlus.getInstance();

        if (sender.hasPermission("vulcanpunishmentsplus.reload")) {
            // reloadConfig re-reads config.yml from disk, so getConfig on the next line returns
            // the fresh values. The replies sent here therefore already use any edited prefix or
            // message text.
            pluginInstance.reloadConfig();

            FileConfiguration config = pluginInstance.getConfig();

            String prefix = parseColour.colorize(config.getString("plugin-prefix"));
            String rldMsg = parseColour.colorize(config.getString("message-reload"));
            String rldSuccess = parseColour.colorize(config.getString("message-reload-success"));

            sender.sendMessage(prefix + " " + rldMsg);
            sender.sendMessage(prefix + " " + rldSuccess);
        } else {
            FileConfiguration config = pluginInstance.getConfig();

            // Each reply is the colourised prefix, then one space, then the colourised message.
            String prefix = parseColour.colorize(config.getString("plugin-prefix"));
            String nopermsMsg = parseColour.colorize(config.getString("message-no-permission"));

            sender.sendMessage(prefix + " " + nopermsMsg);
        }

    }

}
