// Stand-in for Bukkit's Bukkit: it hands on to the stand-in server, standin.Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {

    public static PluginManager getPluginManager() { return Server.server; }

    public static BukkitScheduler getScheduler() { return Server.server; }

    public static ConsoleCommandSender getConsoleSender() { return Server.server; }

    public static Collection<? extends Player> getOnlinePlayers() { return Server.players.values(); }

    /**
     * Only one world exists here.
     */
    public static World getWorld(String name) { return Server.world.getName().equals(name) ? Server.world : null; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return Server.dispatch(sender, commandLine); }

    public static int broadcastMessage(String message) {
        // Only printed here; Bukkit delivers it to players and the console.
        System.out.println("[Broadcast] " + message);
        return Server.players.size();
    }

    // no sign-in service here
    public static boolean getOnlineMode() { return false; }

    public static String getName() { return "KillStreaks stand-in server"; }

    public static String getVersion() { return "stand-in"; }
}
