package me.velsabex.killstreaks.storage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * SQL Handler for Killstreaks.
 */
public class KsSQL {

	public static String table = "phy_killstreaks";

	/**
	 * Create the table if not already existing.
	 */
	public void createTable() {
		PreparedStatement stm = null;
		try {
			stm = Database.con
					.prepareStatement(
							"CREATE TABLE IF NOT EXISTS " + table +
									"(player VARCHAR(16), " +
									"maxks INT(9), " +
									"PRIMARY KEY (player))");
			stm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Check method.
	 * 
	 * @return <b>true</b> if the table holds at least one row.
	 */
	public static boolean check() {
		PreparedStatement stm = null;
		try {
			stm = Database.con.prepareStatement("SELECT * FROM " + table);
			final ResultSet rs = stm.executeQuery();
			// Only the first row is read; any row makes this true.
			if (rs.next())
				return true;
			else return false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Get the Max Killstreak stored.
	 * 
	 * @param player Player to get the max of
	 * @return Currently stored max killstreak.
	 */
	public static int getMaxKillstreak(String player) {
		try (PreparedStatement stm = Database.con.prepareStatement(
							"SELECT maxks FROM " + table + " WHERE player = ?")) {
			stm.setString(1, player);
			final ResultSet rs = stm.executeQuery();
			// An unknown player reads as 0, the same as a stored 0.
			if (rs.next())
				return rs.getInt("maxks");
			else return 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Set a Max Kill streak.
	 * 
	 * @param player Player to set the max of
	 * @param maxks  Max killstreak.
	 */
	public static void setKillStreak(String player, int maxks) {
		PreparedStatement stm = null;
		try {
			if (Database.useMySQL()) {
				stm = Database.con.prepareStatement(
						"INSERT INTO " + table +
								"(player, maxks) " +
								"VALUES (?,?) " +
								"ON DUPLICATE KEY UPDATE maxks = VALUES(maxks)");
				stm.setString(1, player);
				stm.setInt(2, maxks);
			} else {
				// A missing row and a stored 0 both read as 0 here, so either case takes the
				// INSERT branch.
				if (getMaxKillstreak(player) == 0) {
					stm = Database.con.prepareStatement(
							"INSERT INTO " + table + "(player, maxks) VALUES (?,?)");
					stm.setString(1, player);
					stm.setInt(2, maxks);
				} else {
					stm = Database.con.prepareStatement(
							"UPDATE " + table + " SET maxks = ? WHERE player = ?");
					// Indexes follow placeholder order in the UPDATE: maxks is 1, player is 2.
					stm.setString(2, player);
					stm.setInt(1, maxks);
				}
			}
			stm.executeUpdate();
			stm.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the leaderboard for the killstreaks.
	 * 
	 * @return Collection of the top players.
	 */
	public static Collection<String> leaderboardPlayers() {
		PreparedStatement stm = null;
		final Collection<String> leaderCollection = new ArrayList<>();
		try {
			stm = Database.con.prepareStatement(
					"SELECT player FROM " + table + " ORDER BY maxks DESC LIMIT 10");
			final ResultSet rs = stm.executeQuery();
			while (rs.next())
				leaderCollection.add(rs.getString("player"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Empty if the table has no rows or the query fails.
		return leaderCollection;
	}

	/**
	 * Delete a saved killstreak.
	 * 
	 * @param player Player to delete.
	 */
	public static void remove(String player) {
		PreparedStatement stm = null;
		try {
			stm = Database.con.prepareStatement(
					"DELETE FROM " + table + " WHERE player = ?");
			stm.setString(1, player);
			stm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset the table.
	 */
	public static void reset() {
		PreparedStatement stm = null;
		try {
			stm = Database.con.prepareStatement(
					(Database.useMySQL() ? "TRUNCATE " : "DELETE FROM ") + table);
			stm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
