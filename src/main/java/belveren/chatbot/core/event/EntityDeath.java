/*
 * Reacts to any entity death by broadcasting a random configured response, passing the event and
 * the killing player along.
 */
package belveren.chatbot.core.event;

import belveren.chatbot.core.BotUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath implements Listener {
    @EventHandler
    public void on(EntityDeathEvent event) {
        // Bukkit gives null here when no player made the kill; that null is passed on unchanged.
        final Player player = event.getEntity().getKiller();
        if (BotUtils.hasResponse("events.entitydeath")) {
            BotUtils.sendEventBasedTimedBroadcast(event, player, BotUtils.getRandomResponse("events.entitydeath"));
        }
    }
}
