// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.Server;

public abstract class JavaPlugin implements Plugin {
    // set by the stand-in server before it creates a plug-in, whose constructor may read it
    public static PluginDescriptionFile loading;
    private final PluginDescriptionFile description = loading;
    private boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Runs onEnable or onDisable even when the state does not change; Bukkit's setEnabled does
        // nothing then.
        if (enabled) onEnable();
        else onDisable();
    }

    public final boolean isEnabled() { return enabled; }

    public final PluginDescriptionFile getDescription() { return description; }

    public final String getName() { return description.getName(); }

    public final Logger getLogger() { return Logger.getLogger(getName()); }

    public final File getDataFolder() { return new File("plugins", getName()); }

    // the stand-in server runs one plug-in with commands
    public PluginCommand getCommand(String name) { return Server.commands.get(name.toLowerCase()); }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
