package org.lorlenor.vulcanPunishmentsPlus.Events;

import java.util.ArrayList;
import java.util.List;

import me.frep.vulcan.api.event.VulcanPunishEvent;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;
import org.lorlenor.vulcanPunishmentsPlus.database.Async;
import org.lorlenor.vulcanPunishmentsPlus.database.dbManager;
import org.lorlenor.vulcanPunishmentsPlus.parseColour;

/**
 * Replaces Vulcan's own punishment: it raises the player's stored level, runs the commands
 * configured for that level and alerts staff.
 */
public class vulcanPunishEvent implements Listener {

    @EventHandler
    public void onPunish(VulcanPunishEvent e) {
        // Cancelling stops Vulcan's built-in punishment, and the commands below run in its place.
        e.setCancelled(true);

        Player target = e.getPlayer();  // Get the player being punished
        String targetUUID = target.getUniqueId().toString(); // Get the UUID as string
        String prefix = parseColour.colorize(VulcanPunishmentsPlus.getInstance().getConfig().getString("plugin-prefix")); // Get prefix and colorize it

        // Storage reads and writes run off the main thread; command dispatch and staff messages go
        // back to it afterwards.
        Async.runAsync(() -> {
            int maxPunishLvl = getMaxPunishmentLevel(); // Get the maximum punishment level
            int current = dbManager.getPunishmentLevel(targetUUID); // Get current punishment level for the player

            // Update punishment level in the async task itself
            if (current < maxPunishLvl) {
                // The level is capped at the highest configured level: below it, it goes up by
                // one, above it, it is lowered to the cap, and at the cap it stays. With
                // punishment-1 to punishment-3 defined, a player at 3 stays at 3.
                dbManager.addPunishmentLevel(targetUUID); // Add to punishment level if below max
            } else if (current > maxPunishLvl) {
                dbManager.setPunishmentLevel(targetUUID, maxPunishLvl); // Set to max punishment level if above max
            }

            int punishLvl = dbManager.getPunishmentLevel(targetUUID); // Get the updated punishment level

            // Now, switch back to the sync task for executing commands
            Async.runSync(() -> {
                List<String> punishmentCmds = new ArrayList<>(); // List to store commands
                // The section name comes from the level, so level 2 reads "punishment-2".
                ConfigurationSection section = VulcanPunishmentsPlus.getInstance().getConfig().getConfigurationSection("punishment-" + punishLvl);

                // Execute the commands from config.yml
                if (section != null) {
                    ConfigurationSection commandsSection = section.getConfigurationSection("commands");
                    if (commandsSection != null) {
                        // Commands run in the order of their keys in the config, and keys with no
                        // text value are skipped.
                        for (String key : commandsSection.getKeys(false)) {
                            String cmd = commandsSection.getString(key);
                            if (cmd != null) {
                                cmd = cmd.replace("%player%", target.getName());
                                executeCommand(cmd);
                                punishmentCmds.add(cmd); // Add command to list
                            }
                        }
                    } else {
                        // If no "commands" section, check for a single command
                        String cmd = section.getString("command");
                        if (cmd != null) {
                            // "ignore" ends the task here, so no command runs and no staff alert
                            // is sent.
                            if (cmd.equals("ignore")) return;  // Ignore if the command is "ignore"
                            cmd = cmd.replace("%player%", target.getName());
                            executeCommand(cmd);
                            punishmentCmds.add(cmd); // Add command to list
                        }
                    }
                }

                // Build messages for staff with hover text
                String staffMsg = prefix + " §c" + target.getName() + " §fhas been punished for §c" + e.getCheck().getDisplayName() + " §7(" + punishLvl + ")";
                // The tooltip lists only the commands that were actually dispatched.
                String tooltip = "§c" + target.getName() + "\n" +
                        "§f§lPunished for: §c" + e.getCheck().getDisplayName() + "\n" +
                        "§f§lPunishment Level: §f" + punishLvl + "\n" +
                        "§f§lCommands Executed: §7" + punishmentCmds;

                // Create TextComponent with hover text
                TextComponent msg = new TextComponent(staffMsg);
                msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tooltip).create()));

                // Send the message to all online players with the alert permission
                for (Player online : Bukkit.getOnlinePlayers()) {
                    // Recipients are picked by Vulcan's alert permission, not one of this plugin's
                    // own.
                    if (online.hasPermission("vulcan.alerts")) {
                        online.spigot().sendMessage(msg);
                    }
                }
            });
        });
    }

    /**
     * Counts consecutive punishment-N sections from 1, and the first gap ends the count. With
     * punishment-1, -2 and -4 the result is 2; with no punishment-1 it is 0.
     */
    private int getMaxPunishmentLevel() {
        int maxLevel = 0;
        int level = 1;

        // Check if "punishment-{level}" section exists in config
        while (VulcanPunishmentsPlus.getInstance().getConfig().getConfigurationSection("punishment-" + level) != null) {
            maxLevel = level;
            level++;
        }

        return maxLevel;
    }

    /**
     * Always schedules a new task, even when called from the main thread, so the command runs on a
     * later tick.
     */
    public static void executeCommand(String command) {
        // Run the command on the main thread
        Bukkit.getScheduler().runTask(VulcanPunishmentsPlus.getInstance(), () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        });
    }
}
