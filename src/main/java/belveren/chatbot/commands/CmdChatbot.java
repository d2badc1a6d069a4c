/*
 * Handles the chatbot command for players. "reload" re-reads the plugin configuration and
 * refreshes the settings BotUtils keeps. "add" appends a response under a "miscellaneous." key in
 * config.yml, saves the file and reloads. Replies use message keys from the held configuration,
 * which starts as a direct load of config.yml and after the first reload is the plugin's own
 * configuration. addMiscResponse ends with reload, so each added response reaches BotUtils at
 * once.
 */
package belveren.chatbot.commands;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import belveren.chatbot.core.BotUtils;
import belveren.chatbot.core.ChatBot;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CmdChatbot implements CommandExecutor
{
    /**
     * Read when the executor is built, so the executor must be created after ChatBot.onEnable has
     * stored the instance.
     */
    private ChatBot chatbot = ChatBot.getInstance();
    private File file = new File(chatbot.getDataFolder(), "config.yml");
    /**
     * Loaded from disk once here; reload replaces it with the plugin's configuration object.
     */
    private FileConfiguration config = YamlConfiguration.loadConfiguration(file);
    
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Console and command blocks get a plain-text reply and nothing else happens.
        if(!(sender instanceof Player))
        {
            sender.sendMessage("You must be a player to do this command");
            return true;
        }
        
        Player player = (Player)sender;
        if(args.length == 0)
        {
            player.sendMessage(chatbot.colorize(config.getString("incorrect-usage")));
            return true;
        }
        if(args.length == 1 && args[0].equalsIgnoreCase("reload"))
        {
            if(!player.hasPermission("chatbot.reload"))
            {
                player.sendMessage(chatbot.colorize(config.getString("no-permission")));
                return true;
            }
            
            reload();
            player.sendMessage(chatbot.colorize(config.getString("reloaded")));
            return true;
        }
        if(args.length >= 2 && args[0].equalsIgnoreCase("add"))
        {
            if(!player.hasPermission("chatbot.add")) {
                player.sendMessage(chatbot.colorize(config.getString("no-permission")));
                return true;
            }
            if(args.length == 2)
            {
                player.sendMessage(chatbot.colorize(config.getString("incorrect-usage")));
                return true;
            }
            // For "/chatbot add hi Hello there" the key is "hi" and the response is "Hello there",
            // joined from the third argument on with single spaces.
            String message = args[1];
            String response = StringUtils.join(args, " ", 2, args.length);
            // An existing key only rejects an exact duplicate response; in every other case the
            // response is appended.
            if(config.contains("miscellaneous." + message))
            {
                List<String> responses = config.getStringList("miscellaneous." + message);
                if(responses.contains(response)) 
                {
                    player.sendMessage(chatbot.colorize(config.getString("message-exists")));
                    return true;
                }
                addMiscResponse(message, response, player);
                return true;
            }
            addMiscResponse(message, response, player);
        }
        // Any other first argument, or "add" on its own, reaches this return with no reply.
        return true;
    }
    
    /**
     * reloadConfig re-reads config.yml from disk, and then this executor and BotUtils both switch
     * to the fresh configuration.
     */
    public void reload()
    {
        chatbot.reloadConfig();
        chatbot = ChatBot.getInstance();
        config = chatbot.getConfig();
        BotUtils.update();
    }
    
    public void addMiscResponse(String message, String response, Player player)
    {
        // getStringList gives an empty list for a new key, so the first response creates the key.
        List<String> currentResponses = config.getStringList("miscellaneous." + message);
        currentResponses.add(response);
        config.set("miscellaneous." + message, currentResponses);
        try
        {
            // A failed save is only logged; the reload that follows reads config.yml from disk, so
            // the response is then not in the held configuration.
            config.save(file);
        } catch(IOException ex)
        {
            Logger.getLogger(CmdChatbot.class.getName()).log(Level.SEVERE, null, ex);
        }
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("message-added")));
        reload();
    }
}
