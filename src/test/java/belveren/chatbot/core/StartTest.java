/*
 * Loads the built plugin jar into fresh servers and checks what enabling leaves behind. Default
 * files are written, but edited ones are not overwritten. The command executor and the listeners
 * are registered. The update check downloads a jar only when the service offers a version other
 * than the running one. A failing update service does not stop enabling.
 */
package belveren.chatbot.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import belveren.chatbot.commands.CmdChatbot;
import belveren.chatbot.core.event.EntityDeath;
import belveren.chatbot.core.event.PlayerChat;
import belveren.chatbot.core.event.PlayerDeath;
import belveren.chatbot.core.event.PlayerJoin;
import belveren.chatbot.core.event.PlayerQuit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class StartTest
{
    static final File JAR = new File("target/ChatBot.jar");

    static void assertEnabled(Server server)
    {
        assertInstanceOf(CmdChatbot.class, server.plugin.getCommand("chatbot").getExecutor());
        // One listener of each class, in exactly this order.
        assertEquals(List.of(EntityDeath.class, PlayerChat.class, PlayerDeath.class, PlayerJoin.class, PlayerQuit.class),
                server.pluginManager.listeners.stream().map(Object::getClass).toList());
    }

    @Test
    void enableWritesMissingFilesAndRegisters(@TempDir File root) throws Exception
    {
        File data = new File(root, "plugins/ChatBot");
        data.mkdirs();
        // A regexes.txt that differs from the one in the jar must survive enabling unchanged.
        Files.writeString(new File(data, "regexes.txt").toPath(), "hi: edited\n");
        Server server = Server.start(root, new File(root, "updates"), JAR);
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(new File(data, "config.yml").toPath()));
        assertEquals("hi: edited\n", Files.readString(new File(data, "regexes.txt").toPath()));
        assertEnabled(server);
    }

    @Test
    void updateCheckDownloadsOnlyAnotherVersion(@TempDir File root) throws Exception
    {
        File updates = new File(root, "updates");
        updates.mkdirs();
        Files.write(new File(updates, "1.0.jar").toPath(), new byte[] {1});
        Server.start(root, updates, JAR);
        // With only 1.0.jar offered, no update folder is created, so nothing was downloaded.
        assertFalse(new File(root, "plugins/update").exists());

        Files.write(new File(updates, "2.0.jar").toPath(), new byte[] {2, 3});
        Server.start(root, updates, JAR);
        // Once 2.0.jar is offered, its bytes land in plugins/update under the running jar's file
        // name.
        assertArrayEquals(new byte[] {2, 3}, Files.readAllBytes(new File(root, "plugins/update/ChatBot.jar").toPath()));
    }

    @Test
    void unreachableUpdateServiceStillEnables(@TempDir File root) throws Exception
    {
        // Binding a socket to port 0 and then closing it yields a local port with nothing
        // listening, so the update request fails to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            // System properties stay set for the rest of the JVM; UpdateDownloader reads this one
            // on every check.
            System.setProperty("chatbot.update-url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        Server server = new Server(root);
        // Even with the failed update check, loading still reaches a fully enabled plugin.
        server.load(JAR);
        assertEnabled(server);
    }
}
