// Stand-in for HolographicDisplays' Hologram.
package com.gmail.filoghost.holographicdisplays.api;

public interface Hologram {
    void insertTextLine(int index, String text);

    void delete();
}
