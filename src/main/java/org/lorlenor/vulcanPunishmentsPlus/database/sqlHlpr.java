/*
 * Keeps each player's punishment level in one SQLite table keyed by UUID, on a single static
 * connection that sql_init opens. Every public method is synchronized on the class, so calls from
 * different threads run one at a time on that connection. Failures are logged and never thrown:
 * reads then give 0 and writes are skipped.
 */
package org.lorlenor.vulcanPunishmentsPlus.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.lorlenor.vulcanPunishmentsPlus.VulcanPunishmentsPlus;

/**
 * SQLite storage of punishment levels: one row per player UUID in punishments.db in the data
 * folder. Calls come from several threads, so they take turns on the one connection.
 */
public class sqlHlpr {

    /**
     * Set by sql_init and used by every other method, so sql_init must run first; sql_close closes
     * it but leaves the field set.
     */
    private static Connection connection;

    public static synchronized void sql_init() {
        File dataFolder = VulcanPunishmentsPlus.getInstance().getDataFolder();
        // Creates the data folder so the driver can create punishments.db there on first start.
        dataFolder.mkdirs();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "punishments.db"));
            // uuid as primary key keeps at most one row per player, which the ON CONFLICT upserts
            // below depend on.
            update("CREATE TABLE IF NOT EXISTS punishments (uuid TEXT PRIMARY KEY, level INTEGER NOT NULL)");
        } catch (SQLException e) {
            logFailure(e);
        }
    }

    public static synchronized int sql_getPunishmentLevel(String uuid) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT level FROM punishments WHERE uuid = ?")) {
            statement.setString(1, uuid);
            try (ResultSet result = statement.executeQuery()) {
                // A player with no row has no punishments yet.
                return result.next() ? result.getInt(1) : 0;
            }
        } catch (SQLException e) {
            // A failed query also reads as level 0, the same as a player with no row.
            logFailure(e);
            return 0;
        }
    }

    public static synchronized void sql_addPunishmentLevel(String uuid) {
        // A new player gets level 1 and an existing row gets level + 1, so three calls on an empty
        // table leave 3.
        update("INSERT INTO punishments (uuid, level) VALUES (?, 1) ON CONFLICT(uuid) DO UPDATE SET level = level + 1", uuid);
    }

    public static synchronized void sql_setPunishmentLevel(String uuid, int level) {
        // excluded.level is the value from the VALUES clause, so the row ends at exactly level
        // whether it existed or not.
        update("INSERT INTO punishments (uuid, level) VALUES (?, ?) ON CONFLICT(uuid) DO UPDATE SET level = excluded.level", uuid, level);
    }

    public static synchronized void sql_resetPunishments(String uuid) {
        // The row is deleted rather than set to 0; the next read finds no row and gives 0.
        update("DELETE FROM punishments WHERE uuid = ?", uuid);
    }

    public static synchronized void sql_close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            logFailure(e);
        }
    }

    /**
     * Not synchronized itself, but it is only called from methods that already hold the class
     * lock. Values bind to parameters 1, 2 and so on in the order given.
     */
    private static void update(String sql, Object... values) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            logFailure(e);
        }
    }

    private static void logFailure(SQLException e) {
        VulcanPunishmentsPlus.getInstance().getLogger().log(Level.SEVERE, "SQLite statement failed", e);
    }
}
