// Stand-in (stubs/) for the Bukkit API's Bukkit: hands each call on to the stand-in server.
package org.bukkit;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit
{
    public static Server server;

    public static String getVersion()
    {
        return server.version;
    }

    public static PluginManager getPluginManager()
    {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler()
    {
        return server.scheduler;
    }

    public static int broadcastMessage(String message)
    {
        server.players.values().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
        return server.players.size();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        return server.dispatchCommand(sender, commandLine);
    }

    public static CommandSender getConsoleSender()
    {
        return server.console;
    }

    public static File getUpdateFolderFile()
    {
        // This stub always uses plugins/update under the server root; Bukkit takes the folder name
        // from its bukkit.yml settings.
        return new File(server.root, "plugins/update");
    }
}
