/*
 * Registers the plugin's five event listeners with the Bukkit plugin manager, making the plugin
 * instance the owner of each so their handlers receive events.
 */
package belveren.chatbot.core.registeries;

import belveren.chatbot.core.ChatBot;
import belveren.chatbot.core.event.EntityDeath;
import belveren.chatbot.core.event.PlayerChat;
import belveren.chatbot.core.event.PlayerDeath;
import belveren.chatbot.core.event.PlayerJoin;
import belveren.chatbot.core.event.PlayerQuit;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;

public class ListenerRegistery {
    private ChatBot chatbot = ChatBot.getInstance();
    
    /**
     * Read at construction, so this class must be built while the server is running.
     */
    private PluginManager pluginManager = Bukkit.getPluginManager();
    
    // Registers the listeners
    public void registerListeners() {
        register(new EntityDeath());
        // This creates a new instance, but its regex table is static and shared.
        register(new PlayerChat());
        register(new PlayerDeath());
        register(new PlayerJoin());
        register(new PlayerQuit());
    }
    
    // Registers a listener
    private void register(Listener listener) {
        // Handlers are bound to the plugin, tying their lifetime to it.
        pluginManager.registerEvents(listener, chatbot);
    }
}
