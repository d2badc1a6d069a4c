/*
 * Runs plugin startup in three fixed phases. Pre-init starts metrics, checks for an update,
 * registers files and loads regex pairs; init sets the PlaceholderAPI flag and registers commands;
 * post-init registers listeners. Construct this only after ChatBot has stored its instance, since
 * the chatbot field reads it.
 */
package belveren.chatbot.core;

import java.util.logging.Logger;

import belveren.chatbot.core.registeries.CommandRegistery;
import belveren.chatbot.core.registeries.FileRegistery;
import belveren.chatbot.core.registeries.ListenerRegistery;

import org.bstats.bukkit.Metrics;

public class Initialization 
{

    private Logger logger = Logger.getLogger("Chatbot Initialization");
    private ChatBot chatbot = ChatBot.getInstance();

    public void initialization()
    {
        preInit();
        init();
        postInit();
    }

    private void preInit()
    {
        new Metrics(chatbot);
        UpdateDownloader.getInstance().checkAutoDownload(chatbot, 55642);
        FileRegistery fileRegistery = new FileRegistery();
        fileRegistery.registerFiles();
        // Runs after files are registered; it loads BotUtils, whose static fields read config.yml
        // at that point.
        BotUtils.loadRegexes();
    }
    
    private void init()
    {
       // BotUtils reads ChatBot's flag; it must be set before commands and listeners are registered.
       if(chatbot.pluginIsEnabled("PlaceholderAPI")) {
           chatbot.setHasPlaceholderAPISupport(true);
       }
       
       CommandRegistery commandRegistery = new CommandRegistery();
       commandRegistery.registerCommands();
    }
    
    private void postInit()
    {
        ListenerRegistery listenerRegistery = new ListenerRegistery();
        listenerRegistery.registerListeners();
    }
}
