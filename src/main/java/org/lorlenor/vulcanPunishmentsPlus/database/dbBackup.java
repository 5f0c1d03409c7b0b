/*
 * Makes a one-time copy of the YAML database db.yml into backups/pi_backup.yml under the plugin
 * data folder. The backup file itself is the marker: once it exists, later calls log and return,
 * so the first copy is kept. If db.yml is absent nothing is copied and no marker is written, so a
 * later call tries again.
 */
package org.lorlenor.vulcanPunishmentsPlus.database;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;

public class dbBackup {

    public static void piBackupDB() {

        File backupFile = new File(VulcanPunishmentsPlus.getInstance().getDataFolder(), "backups/pi_backup.yml");
        if (backupFile.exists()) {
            VulcanPunishmentsPlus.getInstance().getLogger().info("Post Installtion Backup done previously, will not redo.");
            return;
        }

        if(!backupFile.getParentFile().exists()) {
            backupFile.getParentFile().mkdirs();
        }
        VulcanPunishmentsPlus.getInstance().getLogger().info("DEBUG BackupFileLoc: " + backupFile);
        VulcanPunishmentsPlus.getInstance().getLogger().info("DEBUG GPF: " + backupFile.getParentFile());

        File ymlDBFile = new File(VulcanPunishmentsPlus.getInstance().getDataFolder(), "db.yml");
        if(!ymlDBFile.exists()) return;

        try {
            // REPLACE_EXISTING never overwrites an earlier backup here, because that case already
            // returned above; a failed copy is logged at info level with its stack trace and
            // leaves no marker behind.
            Files.copy(ymlDBFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            VulcanPunishmentsPlus.getInstance().getLogger().info("Post Installtion YML DB Backup has been done");
        } catch (IOException e) {
            VulcanPunishmentsPlus.getInstance().getLogger().info("Post Installtion YML DB Backup has failed: " + Arrays.toString(e.getStackTrace()));
        }

    }

}
