/*
 * Handles the killstreaks command. With no arguments it prints a short help line to anyone;
 * otherwise it requires the killstreaks.management permission and dispatches on the first
 * argument. Subcommands are tested in separate if blocks rather than an else chain, and only
 * leaderboard needs a player, because it uses the sender's location. Reload and leaderboard both
 * delete the current hologram before calling setupLeaderboard, so the rebuilt one replaces it.
 */
package me.velsabex.killstreaks.commands;

import me.velsabex.killstreaks.Core;
import me.velsabex.killstreaks.apis.config.Config;
import me.velsabex.killstreaks.storage.KsSQL;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KsCommand implements CommandExecutor {

    private final Core plugin;

    public KsCommand(Core plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
        if(args.length == 0){
            sender.sendMessage("");
            sender.sendMessage("§bHelp - KillStreaks v" + plugin.version);
            sender.sendMessage("§bUse §3/ks help §bto see the command list.");
            sender.sendMessage("");
            return true;
        }
        if(!sender.hasPermission("killstreaks.management")){
            sender.sendMessage(plugin.getCommand("killstreak").getPermissionMessage());
            return true;
        }
        if(args[0].equalsIgnoreCase("reload")){
            Config.getGlobal().reloadConfig();
            Config.getLeaderboard().reloadConfig();

            // Streaks are re-registered after the config reload so they reflect the new file.
            plugin.registerStreaks();
            if(Core.getHolo() != null){
                Core.getHolo().delete();
            }
            plugin.setupLeaderboard();
            sender.sendMessage("§bConfiguration successfully reloaded!");
        }
        if(args[0].equalsIgnoreCase("help")){
            sendHelp(sender);
        }
        if(args[0].equalsIgnoreCase("reset")){
            // Data is only cleared when KsSQL.check reports something stored; otherwise the sender
            // is told the database is empty.
            if(KsSQL.check()) {
                KsSQL.reset();
                sender.sendMessage("§bPlugin data reseted.");
            }else{
                sender.sendMessage("§cThe database is empty.");
            }
        }
        if(args[0].equalsIgnoreCase("remove")){
            if(args.length > 1) {
                // A stored max of zero is treated as no data, so nothing is removed for such a
                // player.
                if(KsSQL.getMaxKillstreak(args[1]) > 0) {
                    KsSQL.remove(args[1]);
                    sender.sendMessage("§bPlayer data removed from plugin database.");
                }else{
                    sender.sendMessage("§cThis player has no kill streak.");
                }
            }else{
                sender.sendMessage("§cUse: /ks remove (player)");
            }
        }
        // Console and other non-player senders stop here with true, so leaderboard is never
        // handled for them.
        if(!(sender instanceof Player))
            return true;

        final Player p = (Player)sender;
        if(args[0].equalsIgnoreCase("leaderboard")){

            if(Bukkit.getPluginManager().getPlugin("HolographicDisplays") == null) {
                p.sendMessage("§b[ERROR] To use the leaderboard feature you need the HolographicDisplays plugin.");
                return true;
            }

            // Saves a point three blocks above the player and writes the file at once, so
            // setupLeaderboard finds the location now and on later enables.
            Config.getLeaderboard().setLocation("location", p.getLocation().clone().add(0, 3, 0));
            Config.getLeaderboard().saveConfig();

            if(Core.getHolo() != null){
                Core.getHolo().delete();
            }
            plugin.setupLeaderboard();

            p.sendMessage("§bLeaderboard position set.");
        }
        return false;
    }

    /**
     * Lists the five management subcommands with a short description of each.
     */
    private void sendHelp(CommandSender sender){
        sender.sendMessage("");
        sender.sendMessage("§bHelp - KillStreaks v"+plugin.version);
        sender.sendMessage("§b/ks remove (player) §7- §freset a player data");
        sender.sendMessage("§b/ks reset §7- §freset all leaderboard data");
        sender.sendMessage("§b/ks reload §7- §freload the plugin configuration");
        sender.sendMessage("§b/ks leaderboard §7- §fset the location of leaderboard hologram");
        sender.sendMessage("§b/ks help §7- §fdiplay this message");
        sender.sendMessage("");
    }

}
