/*
 * Exposes a PlaceholderAPI expansion under the identifier ksplayer. Its only supported parameter,
 * max, is matched case-insensitively and returns the player's highest stored kill streak; any
 * other parameter yields an empty string.
 */
package me.velsabex.killstreaks.apis.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.velsabex.killstreaks.Core;
import me.velsabex.killstreaks.storage.KsSQL;

import org.bukkit.OfflinePlayer;

public class KsPlaceholder extends PlaceholderExpansion {

    private final Core plugin;

    public KsPlaceholder(Core plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "ksplayer";
    }

    @Override
    public String getAuthor() {
        return "Exampledev";
    }

    @Override
    public String getVersion() {
        // Reports the plugin's own version, read from its description.
        return plugin.version;
    }

    public String onRequest(OfflinePlayer player, String id){
        if(id.equalsIgnoreCase("max")){
            return String.valueOf(KsSQL.getMaxKillstreak(player.getName()));
        }
        return "";
    }
}
