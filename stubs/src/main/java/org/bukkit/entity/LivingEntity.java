// Stand-in (stubs/) for the Bukkit API's LivingEntity.
package org.bukkit.entity;

public class LivingEntity extends Entity
{
    /**
     * The player who dealt the killing blow, set by the stand-in server; null otherwise.
     */
    public Player killer;

    public LivingEntity(String name)
    {
        super(name);
    }

    public Player getKiller()
    {
        return killer;
    }
}
