/*
 * Broadcasts a random configured reply when a player joins, skipping it when no response is
 * configured.
 */
package belveren.chatbot.core.event;

import belveren.chatbot.core.BotUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    @EventHandler
    public void on(PlayerJoinEvent event) {
        if (BotUtils.hasResponse("events.playerjoin")) {
            BotUtils.sendTimedBroadcast(event.getPlayer(), 
                    BotUtils.getRandomResponse("events.playerjoin"));
        }
    }
}
