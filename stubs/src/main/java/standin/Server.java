// Stand-in Minecraft server, no game: it enables a plug-in and plays console lines as players' deaths, quits and commands.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements ConsoleCommandSender, PluginManager, BukkitScheduler {
    public static final Server server = new Server();
    public static final World world = () -> "world";
    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    static final Map<String, Plugin> plugins = new HashMap<>();
    static final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public void sendMessage(String message) { System.out.println(message); }

    public boolean hasPermission(String permission) { return true; }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also registers non-public handler methods declared
        // on the listener.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Bukkit would run the task on a later server tick, not inside this call.
        task.run();
        return new BukkitTask() {
        };
    }

    // runTask runs each task at once: none is pending
    public void cancelTasks(Plugin plugin) {
    }

    static class OnlinePlayer implements Player {
        final String name;
        boolean op;
        Player killer;

        OnlinePlayer(String name) { this.name = name; }

        public String getName() { return name; }

        public Player getKiller() { return killer; }

        // everyone stands at the spawn point
        public Location getLocation() { return new Location(world, 0, 64, 0); }

        public void sendMessage(String message) { System.out.println("@" + name + ": " + message); }

        public boolean hasPermission(String permission) { return op; }
    }

    static OnlinePlayer player(String name) { return (OnlinePlayer) players.computeIfAbsent(name, OnlinePlayer::new); }

    // starts afresh with the plug-in of the loader's plugin.yml
    public static JavaPlugin enable(ClassLoader loader, String... options) throws Exception {
        players.clear();
        commands.clear();
        plugins.clear();
        handlers.clear();
        for (String name : new String[] {"PlaceholderAPI", "HolographicDisplays"}) {
            if (Arrays.asList(options).contains("--without=" + name)) continue;
            JavaPlugin.loading = new PluginDescriptionFile(new ByteArrayInputStream(("name: " + name).getBytes()));
            plugins.put(name, new JavaPlugin() {
            });
        }
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin.loading = description;
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugins.put(description.getName(), plugin);
        description.getCommands().forEach((name, command) -> {
            PluginCommand pluginCommand = new PluginCommand((String) command.get("permission-message"));
            commands.put(name, pluginCommand);
            for (Object alias : (List<?>) command.get("aliases")) commands.put((String) alias, pluginCommand);
        });
        plugin.setEnabled(true);
        return plugin;
    }

    public static boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    static void call(Object event) throws Exception {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet())
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
    }

    public static void line(String line) throws Exception {
        String[] words = line.trim().split(" +", 3);
        switch (words[0]) {
            case "kill":
                OnlinePlayer victim = player(words[words.length - 1]);
                victim.killer = words.length > 2 ? player(words[1]) : null;
                call(new PlayerDeathEvent(victim));
                break;
            case "quit":
                // The player leaves the online list before handlers run; in Bukkit, the quitting
                // player is still online during PlayerQuitEvent.
                call(new PlayerQuitEvent(players.remove(words[1])));
                break;
            case "op":
                player(words[1]).op = true;
                break;
            case "as":
                dispatch(player(words[1]), words[2]);
                break;
            case "papi":
                System.out.println(PlaceholderExpansion.setPlaceholders(player(words[1]), words[2]));
                break;
            default:
                dispatch(server, line);
        }
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}), args);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.trim().isEmpty()) line(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        plugin.setEnabled(false);
        System.exit(0);
    }
}
