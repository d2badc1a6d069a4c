// Stand-in (stubs/) for the Bukkit API's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
    public final List<Listener> listeners = new ArrayList<>();
    /**
     * Names of the plug-ins that the server reports as enabled.
     */
    public final Set<String> enabled = new HashSet<>();

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        listeners.add(listener);
    }

    public boolean isPluginEnabled(String name)
    {
        return enabled.contains(name);
    }

    // Passes the event to each @EventHandler whose parameter type accepts it; a handler that throws is logged
    public void callEvent(Event event)
    {
        for (Listener listener : listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                {
                    try
                    {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex)
                    {
                        Logger.getLogger("Bukkit").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), ex.getCause());
                    }
                }
            }
        }
    }
}
