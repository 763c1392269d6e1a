// Stand-in for a Minecraft server (Bukkit API); one object is server, plugin manager and scheduler.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static Bukkit server;
    private Listener listener;
    private final List<Runnable> tasks = new ArrayList<>();

    // Enables the plugin in plugin.yml; each argument is a console line: join NAME, world NAME WORLD, quit NAME, tick.
    public static void main(String[] args) throws Exception {
        server = new Bukkit();
        Properties pluginYml = new Properties();
        pluginYml.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        ((JavaPlugin) Class.forName(pluginYml.getProperty("main")).getDeclaredConstructor().newInstance()).onEnable();
        for (String line : args) {
            String[] words = line.split(" ");
            Player player = words.length < 2 ? null : new Player(words[1], new World(words.length > 2 ? words[2] : "world"));
            switch (words[0]) {
                case "join" -> server.callEvent(new PlayerJoinEvent(player));
                case "world" -> server.callEvent(new PlayerChangedWorldEvent(player));
                case "quit" -> server.callEvent(new PlayerQuitEvent(player));
                case "tick" -> {
                    server.tasks.forEach(Runnable::run);
                    server.tasks.clear();
                }
            }
        }
    }

    public static void broadcastMessage(String message) { System.out.println(message); }

    public static Bukkit getScheduler() { return server; }

    public Bukkit getPluginManager() { return this; }

    /**
     * Only the last listener is kept, unlike Bukkit, which keeps every registered listener.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { this.listener = listener; }

    /**
     * The delay is ignored: every queued task runs at the next tick line, whereas Bukkit waits the
     * given number of ticks.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.add(task); }

    private void callEvent(Object event) throws Exception {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                method.invoke(listener, event);
            }
        }
    }
}
