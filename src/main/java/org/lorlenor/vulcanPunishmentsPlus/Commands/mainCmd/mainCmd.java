/*
 * Routes the main command by its first argument to the help, support or reload handler, and treats
 * no argument as help.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.subCommands.helpSubCmd;
import org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.subCommands.reloadSubCmd;
import org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.subCommands.supportSubCmd;

public class mainCmd implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // The console skips the help permission check; any other sender without that permission
        // gets no reply at all.
        if (!(commandSender instanceof ConsoleCommandSender) && !commandSender.hasPermission("vulcanpunishmentsplus.help")) {
            return true;
        }
        // Matching is case-sensitive, so Help or an unknown word falls through to the final return
        // true. That return sends nothing and also stops Bukkit from printing the usage text.
        if (args.length == 0 || args[0].equals("help")) {
            helpSubCmd.execute(commandSender);
            return true;
        }

        if (args[0].equals("support")) {
            supportSubCmd.execute(commandSender);
            return true;
        }

        if (args[0].equals("reload")) {
            reloadSubCmd.execute(commandSender);
            return true;
        }

        return true;
    }


}
