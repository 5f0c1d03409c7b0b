/*
 * Repeats the punishment and conversion flows with db-config.yml choosing sqlite, so levels live
 * in punishments.db instead of db.yml. A restart on the same folder shows that levels persist. The
 * conversion command is checked both for copying existing db.yml entries and for each of its
 * refusals.
 */
package org.lorlenor.vulcanPunishmentsPlus;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SqliteTest extends StandInServerTest {

    @BeforeEach
    void chooseSqlite() throws Exception {
        // JUnit runs the base class's setUp first, so this file is in place before each test calls
        // start.
        write("VulcanPunishmentsPlus/db-config.yml", "preference: sqlite\n");
    }

    @Test
    void punishmentsRaiseResetAndSurviveARestart() throws Exception {
        start();
        run("join Steve vulcan.alerts");
        assertHas(run("punish Steve Speed"), "§7(1)", "ran /kick Steve Unfair advantage");
        assertHas(run("punish Steve Speed"), "§7(2)", "ran /say Steve was kicked a second time");
        assertHas(run("punish Steve Speed"), "§7(3)", "ran /ban Steve");
        // Level 3 is the top: a fourth punishment stays at 3 in SQLite too.
        assertHas(run("punish Steve Speed"), "§7(3)", "ran /ban Steve");
        run("reset-vulcanpunishments Steve");
        assertHas(run("punish Steve Speed"), "§7(1)", "ran /kick Steve");

        // The restart reopens the same punishments.db, so the level of 1 left after the reset
        // becomes 2.
        start();
        run("join Steve vulcan.alerts");
        assertHas(run("punish Steve Speed"), "§7(2)");
    }

    @Test
    void convertCopiesDbYmlIntoSqlite() throws Exception {
        write("VulcanPunishmentsPlus/db.yml", uuid("Steve") + ": 2\n" + uuid("Alex") + ": 1\n");
        start();
        run("join Steve vulcan.alerts", "join Bob vpp.dbconvert");
        // Steve's converted level of 2 plus this punishment gives 3.
        assertHas(run("as Bob dbconvert confirm"), "Converting 2 entries", "[Bob] §fSuccessfully converted old yml database to sqlite.");
        assertHas(run("punish Steve Speed"), "§7(3)");
    }

    @Test
    void convertRefusals() throws Exception {
        start();
        run("join Steve");
        // Without the confirm argument, nothing is converted.
        assertHas(run("vpp-convertdb"), "must be confirmed");
        assertHas(run("as Steve vpp-convertdb confirm"), "[Steve] ", "You do not have permission");
        assertHas(run("vpp-convertdb confirm"), "No existing db.yml");
        // An empty file is told apart from a missing one.
        Files.writeString(data("db.yml"), "");
        assertHas(run("vpp-convertdb confirm"), "db.yml has no keys to convert");

        // With the yml preference, dbconvert is refused before any entry is read.
        write("VulcanPunishmentsPlus/db-config.yml", "preference: yml\n");
        start();
        String refused = run("dbconvert confirm");
        assertHas(refused, "currently using a yml database");
        assertFalse(refused.contains("Converting"), refused);
    }
}
