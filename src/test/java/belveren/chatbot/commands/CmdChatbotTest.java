/*
 * Drives the chatbot command through the standin Server from the console and from two players, and
 * checks the logged replies. It covers permission refusals, usage messages, and how reload and add
 * change what the bot answers in chat afterwards.
 */
package belveren.chatbot.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class CmdChatbotTest
{
    /**
     * Static, so all tests of the class share this folder, and one test's edits to config.yml stay
     * on disk for the next.
     */
    @TempDir
    static File root;
    static Server server;

    @BeforeAll
    static void start() throws Exception
    {
        server = Server.start(root, new File(root, "updates"), new File("target/ChatBot.jar"));
        // Op, joined with the extra word op, gets past the permission checks below; Joe does not.
        server.line("join Op op");
        server.line("join Joe");
    }

    /**
     * Clears the shared log first, so the returned copy holds only the lines this one command
     * produced.
     */
    static List<String> run(String line)
    {
        server.log.clear();
        server.line(line);
        return new ArrayList<>(server.log);
    }

    @Test
    void consoleAndNoArgumentsAreRefused()
    {
        assertEquals(List.of("You must be a player to do this command"), run("console chatbot reload"));
        assertEquals(List.of("[to Joe] §cUsage: /chatbot reload | /chatbot add <message> <response...>"), run("cmd Joe chatbot"));
    }

    @Test
    void reloadNeedsPermissionAndRereadsConfig() throws Exception
    {
        assertEquals(List.of("[to Joe] §cYou do not have permission to do that."), run("cmd Joe chatbot reload"));
        Path config = root.toPath().resolve("plugins/ChatBot/config.yml");
        // Both edits reach the bot only through the reload; afterwards the new prefix [Bot] shows
        // in the chat replies.
        Files.writeString(config, Files.readString(config).replace("&aChatBot reloaded.", "&aFresh").replace("[ChatBot]", "[Bot]"));
        // A regex rule appended to regexes.txt; the bye chat below shows that reload reads this
        // file too.
        Files.writeString(root.toPath().resolve("plugins/ChatBot/regexes.txt"), "\n(?i)bye: See you!\n", StandardOpenOption.APPEND);
        assertEquals(List.of("[to Op] §aFresh"), run("cmd Op chatbot reload"));
        assertTrue(run("chat Joe good morning").contains("§b[Bot]§f Good morning, Joe!"));
        assertTrue(run("chat Joe bye").contains("§b[Bot]§f See you!"));
    }

    @Test
    void addNeedsPermissionAndAnswersAtOnce() throws Exception
    {
        assertEquals(List.of("[to Joe] §cYou do not have permission to do that."), run("cmd Joe chatbot add hiya Hey there"));
        assertEquals(List.of("[to Op] §cUsage: /chatbot reload | /chatbot add <message> <response...>"), run("cmd Op chatbot add hiya"));
        assertEquals(List.of("[to Op] §aResponse added."), run("cmd Op chatbot add hiya Hey there"));
        assertTrue(Files.readString(root.toPath().resolve("plugins/ChatBot/config.yml")).contains("hiya:\n  - Hey there"));
        // The new response answers at once, without a reload; only the ending of the logged line
        // is checked.
        assertTrue(run("chat Joe hiya").get(3).endsWith("Hey there"));
        // Adding the same message and response a second time is refused.
        assertEquals(List.of("[to Op] §cThat response already exists."), run("cmd Op chatbot add hiya Hey there"));
    }
}
