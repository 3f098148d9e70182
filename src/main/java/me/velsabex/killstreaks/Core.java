/*
 * Serves as the plugin's entry point and shared registry. On enable it loads configuration,
 * connects storage, and registers the kill listener and the command, plus a placeholder expansion
 * when PlaceholderAPI is present. Kill-streak thresholds from the config become KillAction objects
 * in a static map keyed by kill count, which the listener queries through getKillType. An optional
 * leaderboard hologram is built from stored top streaks and rebuilt by the command through
 * setupLeaderboard and the static getHolo. Config.setup must run before registerStreaks and
 * setupLeaderboard, since both read the global config.
 */
package me.velsabex.killstreaks;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import me.velsabex.killstreaks.apis.config.Config;
import me.velsabex.killstreaks.apis.placeholder.KsPlaceholder;
import me.velsabex.killstreaks.commands.KsCommand;
import me.velsabex.killstreaks.listeners.KsListener;
import me.velsabex.killstreaks.models.KillAction;
import me.velsabex.killstreaks.models.enums.Action;
import me.velsabex.killstreaks.storage.Database;
import me.velsabex.killstreaks.storage.KsSQL;
import me.velsabex.killstreaks.utils.Utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin{

    private static Core instance;
    /**
     * Static, so getKillType sees the entries from the latest registerStreaks call; a kill count
     * with no configured action has no key and yields null.
     */
    private static HashMap<Integer,KillAction> killActions = new HashMap<>();
    /**
     * Current leaderboard hologram, or null when none was created; the command deletes it before
     * setupLeaderboard assigns a new one.
     */
    private static Hologram holo;
    private static KsPlaceholder ksplayer;
    public String version = getDescription().getVersion();

    @Override
    public void onEnable() {
        Core.instance = this;

        Config.setup(this);

        Database.connect(this);

        Bukkit.getPluginManager().registerEvents(new KsListener(this), this);
        getCommand("killstreaks").setExecutor(new KsCommand(this));
        registerStreaks();
        setupLeaderboard();

        // The expansion is only created when PlaceholderAPI is loaded, so ksplayer stays null
        // otherwise.
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            ksplayer = new KsPlaceholder(this);
            ksplayer.register();
        }

        final String c = "§b";
        sendMessage("");
        sendMessage(c+"        _  _  _       _                       _         ");
        sendMessage(c+"  /\\ /\\(_)| || | ___ | |_  _ __   ___   __ _ | | __ ___ ");
        sendMessage(c+" / //_/| || || |/ __|| __|| '__| / _ \\ / _` || |/ // __|");
        sendMessage(c+"/ __ \\ | || || |\\__ \\| |_ | |   |  __/| (_| ||   < \\__ \\");
        sendMessage(c+"\\/  \\/ |_||_||_||___/ \\__||_|    \\___| \\__,_||_|\\_\\|___/");
        sendMessage(c+"");
        sendMessage(c+" By: exampledev - v"+version);
        sendMessage(c+" Plugin successfully loaded!");
        sendMessage("");

        // bStats plugin id
        new Metrics(this, 0);
    }

    @Override
    public void onDisable() {
        if(holo != null){
            holo.delete();
        }

        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            if(ksplayer.isRegistered()) {
                ksplayer.unregister();
            }
        }

        Database.closeDatabase();
        Bukkit.getScheduler().cancelTasks(this);
    }

    public void sendMessage(String message){
        Bukkit.getConsoleSender().sendMessage("["+getName()+"] "+message);
    }

    /**
     * Reads each key under killstreaks. A key must be an integer kill count and its action a valid
     * Action; otherwise an error goes to the console and the key is skipped. For example, key 5
     * with action BROADCAST stores its message list under 5, while a key named five is skipped.
     * The map is not cleared first, so running this again overwrites matching keys and keeps the
     * others.
     */
    public void registerStreaks(){
        String c = "§b";
        for(String streak : Config.getGlobal().getSection("killstreaks").getKeys(false)){
            ConfigurationSection section = Config.getGlobal().getSection("killstreaks."+streak);

            if(!Utils.isInt(streak)){
                sendMessage(c+"[ERROR] The plugin could not register '"+streak+"' value. Please use integer numbers to identify the kill amount.");
                continue;
            }

            if(!Utils.isValidType(section.getString("action"))){
                String enums = Arrays.stream(Action.values())
                        .map(Action::toString)
                        .collect(Collectors.joining(","));

                sendMessage(c+"[ERROR] Invalid action found on '"+streak+"'. Please use the available actions: "+enums);
                continue;
            }
            Action action = Action.valueOf(section.getString("action"));

            KillAction killAction = new KillAction(
                    Integer.parseInt(streak),
                    action,
                    section.getStringList(requiredValue(action))
            );

            killActions.put(Integer.parseInt(streak),killAction);
        }
    }

    public KillAction getKillType(int amount){
       return killActions.get(amount);
    }

    /**
     * Maps an action to the config list holding its payload: message for BROADCAST and commands
     * for COMMAND; any other action gets null, which is then passed on as the path.
     */
    private String requiredValue(Action action){
        String requiredValue = null;
        switch(action){
            case BROADCAST:
                requiredValue = "message";
                break;
            case COMMAND:
                requiredValue = "commands";
                break;
            default:
                break;
        }
        return requiredValue;
    }

    /**
     * Builds the hologram only when leaderboard is enabled, the leaderboard file exists and a
     * location has been saved; if HolographicDisplays is missing, an error is logged instead.
     */
    public void setupLeaderboard(){
        if(Config.getGlobal().getBoolean("leaderboard") && Config.getLeaderboard().exists() && Config.getLeaderboard().getLocation("location") != null){
            if(Bukkit.getPluginManager().getPlugin("HolographicDisplays") == null){
                sendMessage("§b[ERROR] Leaderboard option is enabled but the HolographicDisplays plugin was not found.");
                return;
            }

            holo = HologramsAPI.createHologram(this, Config.getLeaderboard().getLocation("location"));

            // Lines are inserted at increasing indexes, so they appear in the order hologramLines
            // returns them.
            int i = 0;
            for(String hologramLine : hologramLines()) {
                holo.insertTextLine(i++, hologramLine);
            }
        }
    }

    /**
     * Returns the header, a blank line, then one line per name from KsSQL.leaderboardPlayers,
     * numbered from 1 in that order. With format &e%position%. %player% - %killstreak%, the second
     * name with a stored max of 7 gives §e2. name - 7. Because & becomes § after substitution,
     * this also applies inside player names.
     */
    private List<String> hologramLines(){
        List<String> holoLines = new ArrayList<>();
        int i = 0;
        holoLines.add(Config.getGlobal().getString("leaderboardheader").replace("&","§"));
        holoLines.add("");
        for(String leaderboardPlayer : KsSQL.leaderboardPlayers()){
            i++;
            String line = Config.getGlobal().getString("leaderboardformat")
                    .replace("%position%",String.valueOf(i))
                    .replace("%player%",leaderboardPlayer)
                    .replace("%killstreak%",String.valueOf(KsSQL.getMaxKillstreak(leaderboardPlayer)))
                    .replace("&","§");

            holoLines.add(line);
        }

        return holoLines;
    }

    public static Hologram getHolo() { return holo; }

}
