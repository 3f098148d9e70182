// Stand-in for HolographicDisplays' HologramsAPI: holograms are printed.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class HologramsAPI {

    public static Hologram createHologram(Plugin plugin, Location location) {
        return new Hologram() {
            public void insertTextLine(int index, String text) { System.out.println("[Hologram " + location + "] line " + index + ": " + text); }

            public void delete() { System.out.println("[Hologram " + location + "] deleted"); }
        };
    }
}
