/*
 * Plugin entry point: onEnable stores the instance in a static field and runs Initialization. The
 * rest of the plugin reaches the configuration, data folder and PlaceholderAPI flag through
 * getInstance. Initialization sets the flag, and BotUtils reads it when filling placeholders.
 */
package belveren.chatbot.core;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatBot extends JavaPlugin
{

    private Logger logger = Logger.getLogger("ChatBot logger");
    private static ChatBot chatbot;
    private boolean hasPlaceholderAPISupport;

    @Override
    public void onEnable()
    {
        // A substring test, so any version string without "1.13" gets the warning.
        if(!Bukkit.getVersion().contains("1.13")){
            logger.log(Level.WARNING, "This server is most likely NOT 1.13+ do NOT expect any sort of help if something breaks");
        }
        // Set before Initialization runs, because it and BotUtils read getInstance in field
        // initializers; until this line getInstance returns null.
        chatbot = this;
        Initialization initialization = new Initialization();
        initialization.initialization();
    }
    
    public boolean pluginIsEnabled(String pluginName) {
        return Bukkit.getPluginManager().isPluginEnabled(pluginName);
    }
    
    public boolean hasPlaceholderAPISupport() {
        return hasPlaceholderAPISupport;
    }
    
    public void setHasPlaceholderAPISupport(boolean isPlaceholderAPISupportEnabled) {
        this.hasPlaceholderAPISupport = isPlaceholderAPISupportEnabled;
    }
    
    public String colorize(String text) 
    {
        // Uses '&' as the colour code marker, so "&aHi" becomes a green "Hi".
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public File getPluginJar()
    {
        return chatbot.getFile();
    }

    public static ChatBot getInstance()
    {
        return chatbot;
    }
}
