/*
 * Opens the one shared connection kept in con. It uses MySQL when mysql.enabled is true in the
 * global Config and a SQLite file in the plugin folder otherwise, then creates the table.
 * Config.setup must run first. A failed connect is only printed, which leaves con as it was and
 * skips the table step.
 */
package me.velsabex.killstreaks.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.velsabex.killstreaks.apis.config.Config;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Database connection: SQLite in the plugin folder, or MySQL when config.yml enables it.
 */
public class Database {

	public static Connection con;

	/**
	 * Connect and create the table if not already existing.
	 */
	public static void connect(JavaPlugin plugin) {
		final Config config = Config.getGlobal();
		try {
			if (useMySQL()) {
				con = DriverManager.getConnection(
						"jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port") +
								"/" + config.getString("mysql.database"),
						config.getString("mysql.user"), config.getString("mysql.password"));
			} else {
				con = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "killstreaks.db"));
			}
			new KsSQL().createTable();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static boolean useMySQL() {
		return Config.getGlobal().getBoolean("mysql.enabled");
	}

	public static void closeDatabase() {
		try {
			if (con != null)
				con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
