/*
 * Tracks kill streaks in memory per player and reacts to player deaths. The victim's streak ends,
 * the killer's streak grows, and configured actions fire when a count matches a threshold. Each
 * streak has an expiry time that is pushed forward on every counted kill, and a kill after expiry
 * restarts the count at 1. New highs are written to storage through checkMaxKs when the
 * leaderboard option is on.
 */
package me.velsabex.killstreaks.listeners;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import me.velsabex.killstreaks.Core;
import me.velsabex.killstreaks.apis.config.Config;
import me.velsabex.killstreaks.models.KillAction;
import me.velsabex.killstreaks.storage.KsSQL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class KsListener implements Listener {

    /**
     * playerKills and resetTime are put, replaced and removed together, so a player with a count
     * always has an expiry time in milliseconds.
     */
    HashMap<Player,Integer> playerKills = new HashMap<>();
    HashMap<Player,Long> resetTime = new HashMap<>();
    private final Core plugin;

    public KsListener(Core plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        if(playerKills.containsKey(e.getPlayer())){
            playerKills.remove(e.getPlayer());
            resetTime.remove(e.getPlayer());
        }
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e){
        // Deaths not caused by a player are ignored entirely, so the victim's streak survives such
        // a death.
        if(e.getEntity() == null || e.getEntity().getKiller() == null)
            return;

        Player player = e.getEntity();

        Player killer = e.getEntity().getKiller();

        // The end message is only broadcast when the victim's count equals a configured threshold
        // exactly; with thresholds 3 and 5, dying on 4 kills ends the streak silently.
        if(playerKills.containsKey(player)){
            final int kills = playerKills.get(player);
            KillAction killType = plugin.getKillType(kills);
            if(killType != null) {
                if (Config.getGlobal().getBoolean("streakend")) {
                    Bukkit.broadcastMessage(Config.getGlobal().getMessage("streakendmessage")
                            .replace("%victim%", player.getName())
                            .replace("%player%", killer.getName())
                            .replace("%amount%", String.valueOf(kills))
                    );
                }
            }
            // the victim's streak ends with their death
            playerKills.remove(player);
            resetTime.remove(player);
        }

        if(playerKills.containsKey(killer)){
            // streak expired: start counting again from this kill
            if(resetTime.get(killer) < System.currentTimeMillis()) {
                playerKills.replace(killer,1);
                resetTime.put(killer,System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Config.getGlobal().getInt("resettime")));
                return;
            }

            int kills = playerKills.get(killer);
            kills++;
            playerKills.replace(killer,kills);
            resetTime.replace(killer,System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Config.getGlobal().getInt("resettime")));

            // Actions fire only on the exact count: with key 5 configured, a streak of 5 triggers
            // once, and 6 triggers nothing unless 6 is also a key. In broadcast lines & is turned
            // into §, and command lines are run as the console.
            KillAction killType = plugin.getKillType(kills);
            if(killType != null) {
                switch (killType.getAction()) {
                    case BROADCAST:
                        for(String s : killType.getValue()){
                            Bukkit.broadcastMessage(s.replace("&","§")
                                    .replace("%player%",killer.getName())
                                    .replace("%kills%",String.valueOf(kills))
                                    .replace("%victim%",player.getName())
                            );
                        }
                        break;
                    case COMMAND:
                        for(String s : killType.getValue()){
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                                    s.replace("%player%",killer.getName())
                                    .replace("%kills%",String.valueOf(kills))
                                    .replace("%victim%",player.getName())
                            );
                        }
                        break;
                    default:
                        break;
                }
            }
            checkMaxKs(killer,kills);
            return;
        }
        // The first counted kill for this killer starts a streak of 1 with a fresh expiry.
        playerKills.put(killer,1);
        resetTime.put(killer,System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Config.getGlobal().getInt("resettime")));
        checkMaxKs(killer,1);

    }

    /**
     * Writes only when the leaderboard option is on and the amount beats the stored max: with 4
     * stored, an amount of 5 writes 5, while an amount of 3 changes nothing.
     */
    public void checkMaxKs(Player p, int amount){

        if(!Config.getGlobal().getBoolean("leaderboard"))return;

        if(amount > KsSQL.getMaxKillstreak(p.getName()))
            KsSQL.setKillStreak(p.getName(),amount);
    }
}
