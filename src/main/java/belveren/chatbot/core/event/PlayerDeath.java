/*
 * Broadcasts a random configured reply when a player dies, passing both the death event and the
 * dead player when a response exists.
 */
package belveren.chatbot.core.event;

import belveren.chatbot.core.BotUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeath implements Listener {
    @EventHandler
    public void on(PlayerDeathEvent event) {
        if (BotUtils.hasResponse("events.playerdeath")) {
            BotUtils.sendEventBasedTimedBroadcast(event, event.getEntity(), 
                    BotUtils.getRandomResponse("events.playerdeath"));
        }
    }
}
