/*
 * Checks how the bot answers chat, joins, quits and deaths on a server with Steve online, using
 * the plugin's default responses. Each run clears the shared log and returns what one server line
 * produced. chat also drops Steve's echoed chat line. broadcast builds the two lines a broadcast
 * gives while Steve is the only player online. The last test calls the event and the scheduler
 * directly, to show that a reply waits for its ticks.
 */
package belveren.chatbot.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belveren.chatbot.core.event.PlayerChat;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class ChatTest
{
    static final String PREFIX = "§b[ChatBot]§f ";
    @TempDir
    static File root;
    static Server server;

    @BeforeAll
    static void start() throws Exception
    {
        server = Server.start(root, new File(root, "updates"), StartTest.JAR);
        server.line("join Steve");
    }

    static List<String> run(String line)
    {
        server.log.clear();
        server.line(line);
        return new ArrayList<>(server.log);
    }

    // What the bot sends Steve's chat line, the chat line left out
    static List<String> chat(String message)
    {
        // server.log still holds the copied lines, so its size is the size of the copy; index 0,
        // Steve's own chat line, is dropped.
        return run("chat Steve " + message).subList(1, server.log.size());
    }

    // A broadcast while Steve alone is online: Steve's copy and the console's
    static List<String> broadcast(String text)
    {
        return List.of("[to Steve] " + PREFIX + text, PREFIX + text);
    }

    @Test
    void botNameAloneIsAnsweredBeforeTheRegexes()
    {
        PlayerChat.addRegex("^ChatBot$", "from a regex");
        assertEquals(broadcast("Yes, Steve?"), chat("ChatBot"));
    }

    @Test
    void regexRuleRepliesOrRunsItsCommand()
    {
        assertEquals(broadcast("§aYou're welcome, Steve!"), chat("thanks a lot"));
        // A rule that runs a command broadcasts nothing; only the console's run of /time set day
        // is logged.
        assertEquals(List.of("CONSOLE ran /time set day"), chat("please make it day"));
    }

    @Test
    void sentenceAfterBotNameLooksUpDottedResponses()
    {
        assertEquals(broadcast("I'm fine, thanks for asking!"), chat("ChatBot how are you"));
        // how is it has no entry under the dotted responses, so the fallback apology is sent.
        assertEquals(broadcast("Sorry Steve, I don't understand."), chat("ChatBot how is it"));
        // The response for spawn is a player command, so Steve runs /spawn and nothing is
        // broadcast.
        assertEquals(List.of("Steve ran /spawn"), chat("ChatBot spawn"));
    }

    @Test
    void otherMessageLooksUpHyphenatedMiscellaneous()
    {
        assertEquals(broadcast("Good morning, Steve!"), chat("good morning"));
        // Unlike a sentence after the bot's name, a message with no miscellaneous entry gets no
        // reply at all.
        assertEquals(List.of(), chat("good evening"));
    }

    @Test
    void joinAndQuitAreAnnounced()
    {
        // The joining player gets the welcome as well, which gives three lines: Steve, Alex and
        // the console.
        assertEquals(List.of("[to Steve] " + PREFIX + "§eWelcome, Alex!", "[to Alex] " + PREFIX + "§eWelcome, Alex!", PREFIX + "§eWelcome, Alex!"), run("join Alex"));
        assertEquals(broadcast("§eGoodbye, Alex!"), run("quit Alex"));
    }

    @Test
    void deathsAreAnnounced()
    {
        // A zombie that dies dropping 5 XP gives one broadcast carrying that amount.
        assertEquals(broadcast("§7Something died and dropped 5 XP."), run("kill Zombie 5"));
        List<String> lines = run("die Steve 7");
        // A player's death gives both the player line and the generic entity line; their order is
        // not asserted.
        assertTrue(lines.contains(PREFIX + "§7Rest in peace, Steve.") && lines.contains(PREFIX + "§7Something died and dropped 7 XP."), lines::toString);
    }

    @Test
    void deathPlaceholders()
    {
        Player killer = new Player("Alex", false);
        LivingEntity zombie = new LivingEntity("Zombie");
        zombie.killer = killer;
        EntityDeathEvent death = new EntityDeathEvent(zombie, 5);
        assertEquals("Zombie by Alex", BotUtils.translateEvent(death, killer, "%killed_name% by %killer_name%"));
        // The XP amount returns before the names are filled
        assertEquals("%killed_name% dropped 5", BotUtils.translateEvent(death, killer, "%killed_name% dropped %dropped_xp_amount%"));
        // With no killer, %killer_name% stays as written, while %killed_name% is still filled.
        assertEquals("Cow by %killer_name%", BotUtils.translateEvent(new EntityDeathEvent(new LivingEntity("Cow"), 1), null, "%killed_name% by %killer_name%"));
    }

    @Test
    void replyWaitsForResponseSpeedAndSilentOneGoesToThePlayerLineByLine()
    {
        server.log.clear();
        server.pluginManager.callEvent(new AsyncPlayerChatEvent(server.players.get("Steve"), "good morning"));
        // Nothing arrives after 19 ticks and the reply arrives on the 20th, so the reply is
        // scheduled 20 ticks out.
        server.scheduler.tick(19);
        assertEquals(List.of(), server.log);
        server.scheduler.tick(1);
        assertEquals(broadcast("Good morning, Steve!"), server.log);
        // The help reply goes only to Steve, one message per line, with no console copy.
        assertEquals(List.of("[to Steve] " + PREFIX + "Ask me: ChatBot how are you", "[to Steve] " + PREFIX + "Or say: good morning"), chat("ChatBot help"));
    }
}
