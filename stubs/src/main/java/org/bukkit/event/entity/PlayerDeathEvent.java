// Stand-in (stubs/) for the Bukkit API's PlayerDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {
    public PlayerDeathEvent(Player player, int droppedExp) {
        super(player, droppedExp);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
