/*
 * Answers player chat messages, checking in priority order: a message that is only the bot's name,
 * then the registered regexes, then a config response keyed by the words after the bot name, and
 * otherwise a miscellaneous response keyed by the whole message. The first branch that applies
 * sends one reply or runs one command and stops. A reply containing a command is executed for the
 * player instead of broadcast.
 */
package belveren.chatbot.core.event;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belveren.chatbot.core.BotUtils;
import belveren.chatbot.core.ChatBot;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {
    private ChatBot main = ChatBot.getInstance();
    
    /**
     * Static, so every listener instance sees the same regex-to-reply table, filled through
     * addRegex and emptied through clearRegexes.
     */
    private static HashMap<String, String> regexes = new HashMap<>();
    
    private Pattern pattern;
    
    private Matcher matcher;
    
    // Clears the registered regexes
    public static void clearRegexes() {
        regexes.clear();
    }
    
    // Adds a regex or overrides regex even if there is a regex
    public static void addRegex(String regex, String message) {
        // A repeated regex keeps only the newest reply.
        regexes.put(regex, message);
    }
    
    @EventHandler
    public void on(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        Player player = event.getPlayer();
        String msg = "";
        // If the bot is only typed
        boolean nameOnly = BotUtils.isBotNameOnly(message);
        if (nameOnly) {
            BotUtils.sendTimedBroadcast(player, 
                    BotUtils.getRandomResponse("no-matches.bot-name-only"));
            return;
        }
        // Regexes check
        if (!regexes.isEmpty()) {
            // HashMap order is unspecified, so when several regexes match one message, which reply
            // wins is not fixed.
            for (String regex : regexes.keySet()) {
                String foundMsg = String.join("", BotUtils.match(message, regex));
                // An empty joined result is taken as no match.
                if (foundMsg.isEmpty()) {
                    continue;
                } else {
                    msg = regexes.get(regex);
                    if (BotUtils.containsCommand(msg)) {
                        BotUtils.executeCommand(player, msg);
                        return;
                    }
                    BotUtils.sendTimedBroadcast(player, regexes.get(regex));
                    return;
                }
            }
        }
        
        // Only messages that start with the bot's name reach the response and sentence-not-found
        // lookups.
        if (message.startsWith(BotUtils.getName())) {
            message = BotUtils.removeBotName(message);
            // Spaces become dots so each word is a nested key, for example "hello there" becomes
            // "responses.hello.there".
            if (BotUtils.hasResponse("responses." + message.replaceAll(" ", "."))) {
                msg = BotUtils.getRandomResponse("responses." + message.replaceAll(" ", "."));
                if (!BotUtils.containsCommand(msg)) {
                    BotUtils.sendTimedBroadcast(player, msg);
                    return;
                }
                BotUtils.executeCommand(player, msg);
                return;
            }
            // Any message addressed to the bot that has no response gets this fallback.
            msg = BotUtils.getRandomResponse("no-matches.sentence-not-found");
            if (!BotUtils.containsCommand(msg)) {
                BotUtils.sendTimedBroadcast(player, msg);
                return;
            }
            BotUtils.executeCommand(player, msg);
            return;
        } else {
            // Here spaces become dashes, making one flat key: "good night" becomes
            // "miscellaneous.good-night"; without a match nothing is sent.
            if (BotUtils.hasResponse("miscellaneous." + message.replaceAll(" ", "-"))) {
                msg = BotUtils.getRandomResponse("miscellaneous." + message.replaceAll(" ", "-"));
                if (!BotUtils.containsCommand(msg)) {
                    BotUtils.sendTimedBroadcast(player, msg);
                    return;
                }
                BotUtils.executeCommand(player, msg);
                return;
            }
        }
    }
}
