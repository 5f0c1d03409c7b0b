package org.lorlenor.vulcanPunishmentsPlus.Commands.tabComplete;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the first argument of /vulcan-punishmentsplus with the subcommands that start with
 * what is typed, and nothing after it.
 */
public class tabMainCmd implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (String sub : List.of("help", "support", "reload")) {
                if (sub.startsWith(args[0])) completions.add(sub);
            }
        }
        return completions;
    }
}
