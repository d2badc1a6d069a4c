// Stand-in (stubs/) for bStats' Metrics: bStats' server can't be reached here, so it sends nothing.
package org.bstats.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics
{
    public Metrics(JavaPlugin plugin)
    {
    }
}
