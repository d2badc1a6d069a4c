// Stand-in (stubs/) for the Bukkit API's Entity.
package org.bukkit.entity;

public class Entity
{
    private final String name;

    public Entity(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
