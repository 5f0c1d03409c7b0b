package org.lorlenor.vulcanPunishmentsPlus;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns the '&' colour codes of config.yml into the '§' codes that Minecraft shows.
 */
public class parseColour {

    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
