// Stand-in for PlaceholderAPI with LuckPerms: the prefix is the system property prefix.<player name>, if set.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%luckperms_prefix%", System.getProperty("prefix." + player.getName(), "%luckperms_prefix%"));
    }
}
