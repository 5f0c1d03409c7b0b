/*
 * Sends an update notice to a joining player only when the config's check-for-updates value is
 * "true", the player has the update-check permission and the plugin instance has flagged itself
 * outdated. The notice is the configured message with its placeholders filled in, then
 * colour-parsed.
 */
package org.lorlenor.vulcanPunishmentsPlus.Events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;
import org.lorlenor.vulcanPunishmentsPlus.parseColour;

public class joinEvent implements Listener {

    @EventHandler
    public static void onJoin(PlayerJoinEvent e) {

        VulcanPunishmentsPlus pluginInstance = VulcanPunishmentsPlus.getInstance();
        String isUpdateEnabled = pluginInstance.getConfig().getString("check-for-updates");
        // Only the text "true", in any letter case, lets the check go on; any other value skips
        // the notice.
        if (!isUpdateEnabled.equalsIgnoreCase("true")) return;
        if (!e.getPlayer().hasPermission("vulcanpunishmentsplus.updatecheck")) return;
        if (!pluginInstance.pluginOutdated) return;

        String prefix = pluginInstance.getConfig().getString("plugin-prefix");
        String updateMessage = pluginInstance.getConfig().getString("message-update-available").replace("%prefix%", prefix).replace("%current_version%", pluginInstance.getDescription().getVersion()).replace("%latest_version%", pluginInstance.latestPluginVersion).replace("%link%", "https://www.spigotmc.org/resources/vulcan-punishments.123985/");
        // The prefix went in raw, so its colour codes are parsed here along with the rest of the
        // message.
        updateMessage = parseColour.colorize(updateMessage);
        e.getPlayer().sendMessage(updateMessage);

    }


}
