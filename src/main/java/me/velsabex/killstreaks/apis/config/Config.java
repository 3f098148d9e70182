/*
 * Each instance wraps one YAML file and keeps its parsed contents in memory: getters read that
 * copy, setLocation changes only the copy, saveConfig writes it to disk, and reloadConfig replaces
 * it with the file's current text, dropping unsaved changes. setup must run before getGlobal or
 * getLeaderboard, which return null until then.
 */
package me.velsabex.killstreaks.apis.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's YAML files: config.yml and leaderboard.yml.
 */
public class Config {

    private static Config global;
    private static Config leaderboard;

    private final File file;
    private YamlConfiguration yaml;

    private Config(File file) {
        this.file = file;
        reloadConfig();
    }

    // writes the default config.yml when absent
    public static void setup(JavaPlugin plugin) {
        // Runs before the global Config is built, so its load already sees the default file copied
        // here when none existed.
        plugin.saveDefaultConfig();
        global = new Config(new File(plugin.getDataFolder(), "config.yml"));
        // setup does not create leaderboard.yml; it appears on disk only after saveConfig, which
        // exists() then reports.
        leaderboard = new Config(new File(plugin.getDataFolder(), "leaderboard.yml"));
    }

    public static Config getGlobal() { return global; }

    public static Config getLeaderboard() { return leaderboard; }

    public ConfigurationSection getSection(String path) { return yaml.getConfigurationSection(path); }

    public String getString(String path) { return yaml.getString(path); }

    /**
     * Turns & colour codes into section signs, so "&bHi" becomes "§bHi"; the path must be set,
     * because a null string cannot be replaced.
     */
    public String getMessage(String path) { return getString(path).replace("&", "§"); }

    public boolean getBoolean(String path) { return yaml.getBoolean(path, false); }

    public int getInt(String path) { return yaml.getInt(path); }

    public Location getLocation(String path) {
        String world = getString(path + ".world");
        if (world == null) return null;
        return new Location(Bukkit.getWorld(world), yaml.getDouble(path + ".x"), yaml.getDouble(path + ".y"), yaml.getDouble(path + ".z"));
    }

    public void setLocation(String path, Location location) {
        yaml.set(path + ".world", location.getWorld().getName());
        yaml.set(path + ".x", location.getX());
        yaml.set(path + ".y", location.getY());
        yaml.set(path + ".z", location.getZ());
    }

    public boolean exists() { return file.exists(); }

    public void saveConfig() {
        try {
            yaml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadConfig() { yaml = YamlConfiguration.loadConfiguration(file); }
}
