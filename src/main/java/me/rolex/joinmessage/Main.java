/*
 * Replaces the server's join and quit messages with broadcasts that show the player's permission
 * prefix, fetched through PlaceholderAPI, and a coloured plus or minus tag, and also announces
 * world changes. Every broadcast is built with & and &#RRGGBB codes that translateHex turns into
 * chat colours. The joiningPlayers set links the handlers: a join adds the player for one tick so
 * that onChangedWorld stays silent, and a quit removes the player at once.
 */
package me.rolex.joinmessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin implements Listener {

    // Players who joined this tick; their world-change message is suppressed.
    private final Set<UUID> joiningPlayers = new HashSet<>();

    @Override
    public void onEnable() {
        // This object is registered as its own listener; without this, none of the handlers run.
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        event.setJoinMessage("");
        joiningPlayers.add(player.getUniqueId());
        String prefix = getPrefix(player);
        String msg = "&7[&a+&7] &r" + prefix + player.getName() + " &ejoined the server!";
        Bukkit.broadcastMessage(translateHex(msg));
        // Removes the UUID one tick later, which ends the window in which world changes are not
        // announced.
        Bukkit.getScheduler().runTaskLater(this, () -> joiningPlayers.remove(player.getUniqueId()), 1L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        event.setQuitMessage("");
        joiningPlayers.remove(player.getUniqueId());
        String prefix = getPrefix(player);
        String msg = "&7[&c-&7] &r" + prefix + player.getName() + " &7left the server";
        Bukkit.broadcastMessage(translateHex(msg));
    }

    @EventHandler
    public void onChangedWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        if (joiningPlayers.contains(player.getUniqueId())) return;
        String worldName = player.getWorld().getName();
        String prefix = getPrefix(player);
        // The match ignores case, so a world named "lobby" gives "joined the Lobby!" and
        // "survival" gives "joined the survival!".
        String action = worldName.equalsIgnoreCase("Lobby") ? "joined the Lobby!" : "joined the " + worldName + "!";
        String msg = "&7[&a+&7] &r" + prefix + player.getName() + " &e" + action;
        Bukkit.broadcastMessage(translateHex(msg));
    }

    private String getPrefix(Player player) {
        String prefix = PlaceholderAPI.setPlaceholders(player, "%luckperms_prefix%");
        // If the placeholder comes back unchanged or empty, no prefix is shown; otherwise the raw
        // prefix, which may hold its own & codes, goes before the name.
        return (prefix.equals("%luckperms_prefix%") || prefix.isEmpty()) ? "" : prefix;
    }

    // Converts &#RRGGBB hex codes and then the usual & color codes.
    private String translateHex(String message) {
        Pattern pattern = Pattern.compile("&#[a-fA-F0-9]{6}");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            String color = message.substring(matcher.start(), matcher.end());
            // Dropping the leading '&' turns "&#1a2B3c" into "#1a2B3c", the form ChatColor.of
            // accepts.
            message = message.replace(color, ChatColor.of(color.substring(1)).toString());
            // The matcher is rebuilt because replace changes the string's length and swaps every
            // copy of that code, so the old match positions no longer hold.
            matcher = pattern.matcher(message);
        }
        // Runs after the hex pass and handles codes such as &7 and &e.
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
