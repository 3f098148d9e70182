// Stand-in for Bukkit's Player; the stand-in server's players implement it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
    Player getKiller();

    Location getLocation();
}
