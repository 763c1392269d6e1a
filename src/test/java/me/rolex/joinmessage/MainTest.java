/*
 * Runs the server's main with console lines, captures what it prints and checks the join and quit
 * broadcasts against expected text written with & color codes.
 */
package me.rolex.joinmessage;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bukkit.Bukkit;
import org.junit.Test;

public class MainTest {

    // The stand-in server's broadcasts for these console lines, § as &.
    private static String run(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Broadcasts reach System.out.println, so swapping the stream captures them until it is
        // restored.
        System.setOut(new PrintStream(out));
        Bukkit.main(lines);
        System.setOut(console);
        return out.toString().replace('§', '&');
    }

    @Test
    public void quit() throws Exception {
        assertEquals("&7[&c-&7] &rAlex &7left the server\n", run("quit Alex"));
    }

    @Test
    public void worldChangeAfterTheJoinTick() throws Exception {
        String joined = "&7[&a+&7] &rAlex &ejoined the ";
        // The world change before the tick adds no line; later changes do, with LOBBY shown as
        // Lobby.
        assertEquals(joined + "server!\n" + joined + "Lobby!\n" + joined + "arena!\n",
                run("join Alex", "world Alex nether", "tick", "world Alex LOBBY", "world Alex arena"));
    }

    @Test
    public void joinWithHexPrefix() throws Exception {
        // The property stays set for later tests in the same JVM.
        System.setProperty("prefix.Steve", "&#ff0000[Admin] ");
        assertEquals("&7[&a+&7] &r&x&f&f&0&0&0&0[Admin] Steve &ejoined the server!\n", run("join Steve"));
    }
}
