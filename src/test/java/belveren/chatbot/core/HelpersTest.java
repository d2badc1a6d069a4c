/*
 * Exercises the BotUtils helpers on a server that reports PlaceholderAPI as enabled. The checks
 * cover placeholder filling, broadcasts and commands run after a delay, and lookups on command
 * forms, name lists and responses. consoleLines keeps only what the console received and drops
 * each player's own copy, so the checks don't depend on who is online.
 */
package belveren.chatbot.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

// With PlaceholderAPI reported enabled
class HelpersTest
{
    @TempDir
    static File root;
    static Server server;
    static Player steve;

    @BeforeAll
    static void start() throws Exception
    {
        server = Server.start(root, new File(root, "updates"), StartTest.JAR, "PlaceholderAPI");
        server.line("join Steve");
        steve = server.players.get("Steve");
    }

    // The lines the console got: broadcasts, and commands run
    static List<String> consoleLines()
    {
        return server.log.stream().filter(line -> !line.startsWith("[to ")).toList();
    }

    @Test
    void repliesGoThroughPlaceholderApi()
    {
        assertTrue(ChatBot.getInstance().hasPlaceholderAPISupport());
        server.log.clear();
        server.line("chat Steve ChatBot hello");
        server.line("kill Zombie 5");
        // The reply shows Steve's name filled in, and the death broadcast passes through
        // unchanged.
        assertEquals(List.of("<Steve> ChatBot hello", "§b[ChatBot]§f Hello Steve!", "§b[ChatBot]§f §7Something died and dropped 5 XP."), consoleLines());
    }

    @Test
    void sendBotMessageFillsPlaceholdersOnlyWithSupport()
    {
        server.log.clear();
        // The {player_name} form and the %player_name% form are both filled in one message.
        BotUtils.sendBotMessage(steve, "Hi {player_name} and %player_name%");
        BotUtils.sendBotMessage(steve, "No placeholder");
        // Support is switched back on straight after, because the other tests share the plugin
        // instance and one of them asserts that support is on.
        ChatBot.getInstance().setHasPlaceholderAPISupport(false);
        BotUtils.sendBotMessage(steve, "Hi {player_name}");
        ChatBot.getInstance().setHasPlaceholderAPISupport(true);
        // Any sends that were queued as scheduler tasks run here, before the check.
        server.scheduler.runAll();
        // sendBotMessage puts no space after the prefix, unlike the chat replies.
        assertEquals(List.of("§b[ChatBot]§fHi Steve and Steve", "§b[ChatBot]§fNo placeholder", "§b[ChatBot]§fHi {player_name}"), consoleLines());
    }

    @Test
    void scheduledHelpersWaitTheirTicks()
    {
        server.log.clear();
        BotUtils.sendTimedBroadcast("Soon", 40);
        BotUtils.executeOpCommand("time set day");
        BotUtils.executePlayerCommand(steve, "spawn");
        server.scheduler.tick(20);
        // After 20 ticks both commands have run, but the broadcast due at 40 ticks has not.
        assertEquals(List.of("CONSOLE ran /time set day", "Steve ran /spawn"), consoleLines());
        server.scheduler.tick(20);
        // At 40 ticks the broadcast arrives; its console copy is the last line logged.
        assertEquals("§b[ChatBot]§fSoon", server.log.get(server.log.size() - 1));
    }

    @Test
    void commandFormsAndListLookups()
    {
        // The prefix must start the text: say;;cmd, which has cmd later on, does not count as a
        // command.
        assertTrue(BotUtils.messageContainsCommand("OPCMD;;op Steve") && BotUtils.messageContainsCommand("cmd;;spawn"));
        assertFalse(BotUtils.messageContainsCommand("say;;cmd"));
        assertTrue(BotUtils.containsMessageAndCommand("msg:hi cmd:spawn"));
        assertFalse(BotUtils.containsMessageAndCommand("msg:hi"));
        assertTrue(BotUtils.isOpCommand("opcmd:say hi") && BotUtils.isPlayerCommand("CMD:spawn"));
        // opcmd: and cmd: are each recognised only as their own form.
        assertFalse(BotUtils.isOpCommand("cmd:say hi") || BotUtils.isPlayerCommand("opcmd:say hi"));
        // Notch and badword come from the lists in the default config.
        assertTrue(BotUtils.isWhiteListed("Notch") && BotUtils.isBlackListed("badword"));
        assertFalse(BotUtils.isWhiteListed("Steve") || BotUtils.isBlackListed("Notch"));
        assertTrue(BotUtils.hasMiscResponseForMessage("good morning") && BotUtils.hasResponseForMessage("how are you"));
        assertFalse(BotUtils.hasMiscResponseForMessage("good evening") || BotUtils.hasResponseForMessage("how is it"));
        // The stored response keeps %player_name% unfilled; the name is filled only when the
        // response is sent.
        assertEquals(List.of("Good morning, %player_name%!"), BotUtils.getMiscResponseList("good morning"));
        assertEquals(List.of("I'm fine, thanks for asking!"), BotUtils.getResponseList("how are you"));
    }
}
