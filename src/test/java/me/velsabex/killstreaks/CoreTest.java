/*
 * Before each test, the files in the plugin folder are deleted and the plugin is freshly enabled,
 * with System.out captured so printed lines can be compared. run returns only what its lines
 * print. edit rewrites config.yml text, which takes effect after a restart or ks reload. stop
 * disables the plugin after every test.
 */
package me.velsabex.killstreaks;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import me.velsabex.killstreaks.storage.Database;
import me.velsabex.killstreaks.storage.KsSQL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Server;

// Each feature as typed at the stand-in server's console, the plug-in enabled from the test class path.
class CoreTest {

    /**
     * Must match JavaPlugin.getDataFolder, which is plugins plus the plugin.yml name, relative to
     * the working directory.
     */
    static final Path folder = Paths.get("plugins", "KillStreaks");
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Core plugin;
    String started;

    @BeforeEach
    void start() throws Exception {
        // Removes the previous test's config.yml and SQLite file so that defaults and empty data
        // return; subfolders and the bStats folder are not cleared.
        if (Files.exists(folder)) for (File file : folder.toFile().listFiles()) file.delete();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        started = restart();
    }

    @AfterEach
    void stop() { plugin.setEnabled(false); }

    /**
     * Disables the running plugin first, then returns only what enabling printed; an option such
     * as --without=HolographicDisplays leaves that plugin out of the server.
     */
    String restart(String... options) throws Exception {
        if (plugin != null) stop();
        out.reset();
        plugin = (Core) Server.enable(getClass().getClassLoader(), options);
        return out.toString("UTF-8");
    }

    /**
     * A plain text replace of every occurrence; if from is absent, the file stays unchanged and
     * only a later assertion notices.
     */
    void edit(String from, String to) throws Exception {
        Path config = folder.resolve("config.yml");
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(from, to).getBytes("UTF-8"));
    }

    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) Server.line(line);
        return out.toString("UTF-8");
    }

    @Test
    void startSetsUpConfigTableCommandStreaksAndMetrics() throws Exception {
        assertTrue(started.contains("By: exampledev - v1.0.0"));
        assertTrue(Files.exists(folder.resolve("config.yml")) && Files.exists(Paths.get("plugins/bStats/config.yml")));
        assertTrue(Database.con.getMetaData().getTables(null, null, KsSQL.table, null).next());
        assertEquals("[give %player% diamond 1]", plugin.getKillType(5).getValue().toString());
        String help = run("ks", "ks help");
        assertTrue(help.contains("§bUse §3/ks help §bto see the command list.") && help.contains("§b/ks reset §7- §freset all"));
    }

    @Test
    void streaksRunTheirActions() throws Exception {
        assertEquals("[Broadcast] §balice is on a 3 kill streak!\nUnknown command: give alice diamond 1\n",
                run("kill alice bob", "kill alice bob", "kill alice carl", "kill alice bob", "kill alice bob"));
    }

    @Test
    void streakEndIsAnnouncedAndTheVictimStartsAgain() throws Exception {
        run("kill alice bob", "kill alice bob", "kill alice bob");
        assertEquals("[Broadcast] §cbob ended the 3 kill streak of alice!\n", run("kill bob alice"));
        // Had bob's kill not reset alice, these kills would take her past 3 and print; the empty
        // output shows she started again and that ending a 2 streak prints nothing.
        assertEquals("", run("kill alice bob", "kill alice bob", "kill carl alice"));
    }

    @Test
    void deathWithoutKillerKeepsStreaksAndAnExpiredStreakStartsAgain() throws Exception {
        // A two-word kill has no killer, so alice keeps her 2 and her next kill reaches 3.
        assertTrue(run("kill alice bob", "kill alice bob", "kill alice", "kill alice bob").contains("alice is on a 3"));
        edit("resettime: 60", "resettime: 0");
        run("ks reload", "kill alice bob");
        // With resettime 0, the 5 ms wait lets the streak expire before the next kills, so they
        // never reach the 3 kill broadcast.
        Thread.sleep(5);
        assertEquals("", run("kill alice bob", "kill alice bob"));
    }

    @ParameterizedTest(name = "MySQL: {0}")
    @ValueSource(booleans = {false, true})
    void bestStreaksAreStoredShownAndReset(boolean mysql) throws Exception {
        if (mysql) {
            edit("enabled: false", "enabled: true");
            // Needs a MySQL server that accepts these credentials for the host and database set in
            // config.yml; the from text must match the default file exactly, indentation included.
            edit("user: root\n  password: ''", "user: killstreaks\n  password: killstreaks");
            restart();
        }
        // The first reset clears rows left in MySQL by earlier runs; then alice kills bob twice
        // for a best of 2, and bob's kill gives him 1.
        run("ks reset", "kill alice bob", "kill alice bob", "kill bob alice");
        assertEquals("2\n1\n", run("papi alice %ksplayer_max%", "papi bob %ksplayer_max%"));
        // Opens a second connection to the same SQLite file, found from the plugin connection's
        // URL, and zeroes every maxks; the expected reset output is the same in both modes.
        if (!mysql) java.sql.DriverManager.getConnection(Database.con.getMetaData().getURL()).createStatement().execute("UPDATE " + KsSQL.table + " SET maxks = 0");
        assertEquals("§bPlugin data reseted.\n§cThe database is empty.\n", run("ks reset", "ks reset"));
    }

    @Test
    void reloadReadsTheConfigAgainAndRebuildsTheHologram() throws Exception {
        run("op admin", "as admin ks leaderboard");
        edit("kill streak", "killing spree");
        String out = run("ks reload", "kill alice bob", "kill alice bob", "kill alice bob");
        // The player stands at y 64, and the hologram appears at 67, three above.
        assertTrue(out.contains("deleted\n[Hologram world 0.0,67.0,0.0] line 0: §b§lTop killing sprees\n"));
        assertTrue(out.contains("§bConfiguration successfully reloaded!\n[Broadcast] §balice is on a 3 killing spree!"));
    }

    @Test
    void removeDeletesOnePlayersStreak() throws Exception {
        assertEquals("§cUse: /ks remove (player)\n§cThis player has no kill streak.\n", run("ks remove", "ks remove alice"));
        assertEquals("§bPlayer data removed from plugin database.\n§cThis player has no kill streak.\n",
                run("kill alice bob", "ks remove alice", "ks remove alice"));
    }

    @Test
    void leaderboardShowsTheTopAboveThePlayerAndAgainAtStart() throws Exception {
        String hologram = "@ line 0: §b§lTop kill streaks\n@ line 1: \n@ line 2: §71. §falice §7- §b2\n@ line 3: §72. §fbob §7- §b1\n"
                .replace("@", "[Hologram world 0.0,67.0,0.0]");
        run("kill alice bob", "kill alice bob", "kill bob carl", "op admin");
        assertTrue(run("as admin ks leaderboard").endsWith(hologram + "@admin: §bLeaderboard position set.\n"));
        assertTrue(restart().contains(hologram));
        assertTrue(restart("--without=HolographicDisplays").contains("[ERROR] Leaderboard option is enabled but the HolographicDisplays plugin was not found."));
        // op admin is repeated because Server.enable clears all players on restart.
        assertEquals("@admin: §b[ERROR] To use the leaderboard feature you need the HolographicDisplays plugin.\n",
                run("op admin", "as admin ks leaderboard"));
    }

    @Test
    void subcommandsNeedThePermission() throws Exception {
        assertEquals("@bob: §cYou don't have permission to use this command.\n", run("as bob ks reset"));
    }

    @Test
    void badStreaksAreReportedAndTheOthersStillRegister() throws Exception {
        // 'ten' is not a number and FLY is not an Action; the valid streak 5 must still load with
        // its edited amount.
        edit("killstreaks:\n", "killstreaks:\n  ten:\n    action: BROADCAST\n  7:\n    action: FLY\n");
        edit("diamond 1", "diamond 2");
        String out = restart();
        assertTrue(out.contains("§b[ERROR] The plugin could not register 'ten' value."));
        assertTrue(out.contains("§b[ERROR] Invalid action found on '7'. Please use the available actions: BROADCAST,COMMAND"));
        assertTrue(plugin.getKillType(5).getValue().contains("give %player% diamond 2"));
    }
}
