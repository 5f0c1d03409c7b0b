/*
 * Binds the plugin's command executors, and the main command's tab completer, to their command
 * names. It must run after onEnable has set the instance, and getCommand returns null for any name
 * the plugin does not declare.
 */
package org.lorlenor.vulcanPunishmentsPlus.Commands;

import org.lorlenor.vulcanPunishmentsPlus.Commands.mainCmd.mainCmd;
import org.lorlenor.vulcanPunishmentsPlus.Commands.tabComplete.tabMainCmd;
import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;

public class initialize {

    public static void initCmds() {

        VulcanPunishmentsPlus instance = VulcanPunishmentsPlus.getInstance();

        instance.getCommand("vulcan-punishmentsplus").setExecutor(new mainCmd());
        instance.getCommand("vulcan-punishmentsplus").setTabCompleter(new tabMainCmd());
        instance.getCommand("reset-vulcanpunishments").setExecutor(new resetPunishments());
        instance.getCommand("vpp-convertdb").setExecutor(new dbConvertCmd());

    }

}
