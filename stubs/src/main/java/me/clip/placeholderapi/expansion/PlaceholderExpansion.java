// Stand-in for PlaceholderAPI's PlaceholderExpansion: registered expansions fill in %identifier_params% placeholders.
package me.clip.placeholderapi.expansion;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    private static final Map<String, PlaceholderExpansion> registered = new HashMap<>();

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onRequest(OfflinePlayer player, String params) { return null; }

    public boolean register() { return registered.putIfAbsent(getIdentifier().toLowerCase(), this) == null; }

    public boolean isRegistered() { return registered.get(getIdentifier().toLowerCase()) == this; }

    public void unregister() { registered.remove(getIdentifier().toLowerCase(), this); }

    // as PlaceholderAPI.setPlaceholders does
    public static String setPlaceholders(OfflinePlayer player, String text) {
        Matcher placeholder = Pattern.compile("%([^%_]+)_([^%]+)%").matcher(text);
        StringBuffer filled = new StringBuffer();
        while (placeholder.find()) {
            PlaceholderExpansion expansion = registered.get(placeholder.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, placeholder.group(2));
            placeholder.appendReplacement(filled, Matcher.quoteReplacement(value == null ? placeholder.group() : value));
        }
        return placeholder.appendTail(filled).toString();
    }
}
