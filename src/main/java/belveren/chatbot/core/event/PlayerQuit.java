/*
 * Broadcasts a random configured reply when a player leaves, skipping it when no response is
 * configured.
 */
package belveren.chatbot.core.event;

import belveren.chatbot.core.BotUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {
    @EventHandler
    public void on(PlayerQuitEvent event) {
        if (BotUtils.hasResponse("events.playerquit")) {
            BotUtils.sendTimedBroadcast(event.getPlayer(), 
                    BotUtils.getRandomResponse("events.playerquit"));
        }
    }
}
