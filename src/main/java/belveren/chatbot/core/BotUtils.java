/*
 * Static helpers for the chatbot keep the bot name, prefix and response delay from config.yml,
 * look up responses by message, and fill placeholders. They also schedule replies, broadcasts and
 * command dispatches on the server thread after the configured delay. These fields are set at
 * class load and replaced by update, which the command's reload calls; update also reloads the
 * regex pairs handed to PlayerChat. Placeholders go through PlaceholderAPI when ChatBot's flag is
 * set, and otherwise only %player_name% is replaced.
 */
package belveren.chatbot.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import belveren.chatbot.core.event.PlayerChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class BotUtils implements Listener
{
    /**
     * Static fields are set at class load, which needs ChatBot's instance already stored and reads
     * config.yml straight from the data folder.
     */
    private static ChatBot main = ChatBot.getInstance();
    private static File regexFile = new File(ChatBot.getInstance().getDataFolder() + File.separator + "regexes.txt");
    private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(new File(main.getDataFolder() + File.separator + "config.yml"));
    private static String name = cfg.getString("bot-name");
    private static String prefix = cfg.getString("bot-prefix");
    /**
     * Kept for other code; sendBotMessage, translate and translateEvent ask ChatBot's flag, which
     * Initialization sets.
     */
    private static boolean placeHolderAPISupport = false;
    /**
     * Delay in server ticks for the scheduled replies; at 20 ticks a second, a value of 40 waits
     * two seconds.
     */
    private static int responseSpeed = cfg.getInt("response-speed");
    private static Random random = new Random();

    /**
     * Removes every case-sensitive occurrence of the name followed by a space: with name "Bot",
     * "Bot hello" becomes "hello".
     */
    public static String removeBotName(String message)
    {
        return message.replace(name + " ", "");
    }
    
     /**
      * Without PlaceholderAPI only %player_name% is filled, and colour codes are left for the
      * caller.
      */
     public static String translate(Player player, String text)
     {
        if(main.hasPlaceholderAPISupport())
        {
             return PlaceholderAPI.setPlaceholders(player, text);
        } else
        {
            return text.replace("%player_name%", player.getName());
        }
     }
     
     /**
      * Fills player placeholders, then for death events %dropped_xp_amount%, %killed_name% and
      * %killer_name%, and translates '&' colour codes at the end.
      */
     public static String translateEvent(Event event, Player player, String text)
     {
        String finalString = text;
        if(main.hasPlaceholderAPISupport())
        {
            finalString = PlaceholderAPI.setPlaceholders(player, finalString);
        } else if(player != null) {
            finalString = finalString.replaceAll("%player_name%", player.getName());
        }
        
        if(finalString == null) {
            finalString = text.replaceAll("%player_name%", player.getName());
        }
        
         if(event instanceof PlayerDeathEvent)
         {
            PlayerDeathEvent death = (PlayerDeathEvent) event;
            // The check is on the original text; when it holds, the xp amount is filled and the
            // method returns at once, skipping the name placeholders and the colour translation.
            if(text.contains("%dropped_xp_amount%")) {
               finalString = finalString.replaceAll("%dropped_xp_amount%", String.valueOf(death.getDroppedExp()));
               return finalString;
            }
            
            Entity killed = death.getEntity();
            // getKiller is null unless a player made the kill, and %killer_name% then stays in the
            // text.
            Entity killer = death.getEntity().getKiller();
            
            if(killed != null && finalString.contains("%killed_name%")) {
               finalString = finalString.replace("%killed_name%", killed.getName());
            }
            
            if(killer != null && finalString.contains("%killer_name%")) {
               finalString = finalString.replace("%killer_name%", killer.getName());
            }
         } 
         
         // A PlayerDeathEvent is also an EntityDeathEvent, so it passes through this block too,
         // which repeats the same replacements with the same entities.
         if(event instanceof EntityDeathEvent)
         {
            EntityDeathEvent death = (EntityDeathEvent) event;
            if(text.contains("%dropped_xp_amount%")) {
               finalString = finalString.replaceAll("%dropped_xp_amount%", String.valueOf(death.getDroppedExp()));
               return finalString;
            }
            
            Entity killed = death.getEntity();
            Entity killer = death.getEntity().getKiller();
            
            if(killed != null && finalString.contains("%killed_name%")) {
               finalString = finalString.replace("%killed_name%", killed.getName());
            }
            
            if(killer != null && finalString.contains("%killer_name%")) {
               finalString = finalString.replace("%killer_name%", killer.getName());
            }
         }
         
         return ChatColor.translateAlternateColorCodes('&', finalString);
     }
    
    /**
     * The "-s" suffix is checked now, but the message is translated and sent on the server thread
     * after the response delay, and the prefix is read when the task runs.
     */
    public static void sendEventBasedTimedBroadcast(Event event, Player player, String message)
    {    
        // A trailing "-s" sends the message only to the player instead of broadcasting it
        boolean silent = message.endsWith("-s");        
        Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> {
            if(silent)
            {
                // Drops the two-character "-s"; each newline-separated line is then sent as its
                // own prefixed message.
                String msg = message.substring(0, message.length() - 2);
                if(msg.contains("\n"))
                {
                    String[] args = msg.split("\n");
                    for(String line : args)
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + translateEvent(event, player, line)));
                    }
                    return;
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + translateEvent(event, player, msg)));
                return;
            }      
            // A broadcast goes out as one message even when it contains newlines.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + translateEvent(event, player, message)));
        }, responseSpeed);
    }
    
    /**
     * Works like the event version but fills placeholders with translate, so death placeholders
     * stay as written.
     */
    public static void sendTimedBroadcast(Player player, String message)
    {    
        boolean silent = message.endsWith("-s");        
        Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> {
            if(silent)
            {
                String msg = message.substring(0, message.length() - 2);
                if(msg.contains("\n"))
                {
                    String[] args = msg.split("\n");
                    for(String line : args)
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + translate(player, line)));
                    }
                    return;
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + translate(player, msg)));
                return;
            }      
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + translate(player, message)));
        }, responseSpeed);
    }
    
    /**
     * Guards getRandomResponse, which fails on a missing or empty list because nextInt needs a
     * positive bound.
     */
    public static boolean hasResponse(String key) 
    {
        return cfg.contains(key) && !cfg.getStringList(key).isEmpty();
    }
    
    public static String getRandomResponse(String key)
    {
        // Picks an index uniformly from 0 to size - 1 of the stored list.
        return cfg.getStringList(key).get(random.nextInt(cfg.getStringList(key).size()));
    }
    
    /**
     * A "cmd;;" message runs as the player; anything else runs as the console with every "opcmd;;"
     * removed, and containsCommand is the matching test for these two prefixes.
     */
    public static void executeCommand(Player player, String message)
    {
        if(message.startsWith("cmd;;"))
        {
            String command = message.replace("cmd;;", "");
            Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> {
                // Placeholders are filled when the task runs, after the delay.
                Bukkit.dispatchCommand(player, translate(player, command));
            }, responseSpeed);
        } else {
            String command = message.replace("opcmd;;", "");
            Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), translate(player, command));
            }, responseSpeed);
        }
    }
    
    public static boolean containsCommand(String message) 
    {
        return message.startsWith("cmd;;") || message.startsWith("opcmd;;");
    }
    
    /**
     * Exact, case-sensitive match of the whole message against the "whitelist" list.
     */
    public static boolean isWhiteListed(String message) 
    {
        List<String> whitelist = cfg.getStringList("whitelist");
        if(whitelist.isEmpty()) 
        {
            return false;
        }
        return whitelist.contains(message);        
    }
    
    /**
     * Reads regexes.txt line by line, skipping blank lines and lines starting with "#", and passes
     * each key and value to PlayerChat.addRegex; a missing file or a read failure is logged and
     * loading stops.
     */
    public static void loadRegexes() 
    {
        try (BufferedReader br = new BufferedReader(new FileReader(regexFile)))
        {
            for (String line = br.readLine(); line != null; line = br.readLine())
            {
                if(!line.startsWith("#") && !line.trim().isEmpty())
                {
                    // Lines are "key: value"; text after a second ": " is dropped, and a line
                    // without ": " throws ArrayIndexOutOfBoundsException, which is not caught here.
                    String[] args = line.split(": ");
                    PlayerChat.addRegex(args[0], args[1]);
                } 
            }
        } catch (FileNotFoundException ex)
        {
            Logger.getLogger(PlayerChat.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException e)
        {
           Logger.getLogger(PlayerChat.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    public static boolean hasPlaceholderAPISupport() {
        return placeHolderAPISupport;
    }
    
    public static void setHasPlaceholderAPISupport(boolean hasPlaceholderAPISupport) {
        placeHolderAPISupport = hasPlaceholderAPISupport;
    }
    
    /**
     * Unlike the player-facing senders, this joins the prefix to the message with no space between
     * them.
     */
    public static void sendTimedBroadcast(String message, long ticksUntilSent)
    {
        Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', getPrefix() + message)), ticksUntilSent);
    }
    
    public static void executeOpCommand(String command) 
    {
        // Dispatched as the console exactly as written, with no placeholder filling.
        Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command), getResponseSpeed());
    }
    
    public static void executePlayerCommand(Player player, String command) 
    {        
        Bukkit.getScheduler().scheduleSyncDelayedTask(ChatBot.getInstance(), () -> Bukkit.dispatchCommand(player, command), getResponseSpeed());
    }
    
    /**
     * With PlaceholderAPI present, bracket placeholders are filled first and percent placeholders
     * second, each only if the original message holds that kind. In both branches the result is
     * broadcast to everyone, not only to the player.
     */
    public static void sendBotMessage(Player player, String message) 
    {
        if(main.hasPlaceholderAPISupport()) 
        {
            String finalMessage = message;
            if(PlaceholderAPI.containsBracketPlaceholders(message))
            {
                if(finalMessage.isEmpty())
                {
                    finalMessage = PlaceholderAPI.setBracketPlaceholders(player, message);
                } else 
                {
                    finalMessage = PlaceholderAPI.setBracketPlaceholders(player, finalMessage);
                }
            }
            
            if(PlaceholderAPI.containsPlaceholders(message))
            {
                if(finalMessage.isEmpty()) 
                {
                    finalMessage = PlaceholderAPI.setPlaceholders(player, message);
                } else
                {
                    finalMessage = PlaceholderAPI.setPlaceholders(player, finalMessage);
                }
            }
            
            BotUtils.sendTimedBroadcast(finalMessage, getResponseSpeed());
        } else
        {
            BotUtils.sendTimedBroadcast(message, getResponseSpeed());
        }
    }
    
    public static boolean messageContainsCommand(String message) 
    {
        // Splits on ";;", so "opcmd;;say hi" gives "opcmd" and counts; this test ignores case,
        // unlike containsCommand.
        String[] arguments = message.split(";;");
        return arguments[0].equalsIgnoreCase("opcmd") || arguments[0].equalsIgnoreCase("cmd");
    }
    
    public static boolean containsMessageAndCommand(String message)
    {
        // "opcmd:" also contains "cmd:", so either command form together with "msg:" passes.
        return message.contains("msg:") && message.contains("cmd:");
    }
    
     public static boolean isOpCommand(String message) 
    {
        // These two split on ":" rather than ";;", so "opcmd:say hi" is an op command.
        String[] arguments = message.split(":");
        return arguments[0].equalsIgnoreCase("opcmd");
    }
    
    public static boolean isPlayerCommand(String message) 
    {
        String[] arguments = message.split(":");
        return arguments[0].equalsIgnoreCase("cmd");
    }
    
    /**
     * Exact match of the whole message against "blacklisted-matches".
     */
    public static boolean isBlackListed(String message) 
    {
        List<String> messages = cfg.getStringList("blacklisted-matches");
        if(messages.isEmpty()) 
        {
            return false;
        }
        return messages.contains(message);
    }
    
    public static boolean hasMiscResponseForMessage(String message)
    {
        // Spaces become "-", so "good morning" is looked up as the single key
        // "miscellaneous.good-morning".
        return cfg.contains("miscellaneous." + message.replaceAll(" ", "-"));
    }
    
    public static List<String> getMiscResponseList(String message)
    {
        return cfg.getStringList("miscellaneous." + message.replaceAll(" ", "-"));
    }
    
    
    public static List<String> getResponseList(String message)
    {
        // Spaces become path separators, so "good morning" reads the nested list at
        // "responses.good.morning".
        return cfg.getStringList("responses." + message.replaceAll(" ", "."));
    }
    
    public static boolean hasResponseForMessage(String message)
    {
        return cfg.contains("responses." + message.replaceAll(" ", "."));
    }
    
    public static boolean isBotNameOnly(String message)
    {
        // Ignores case, unlike removeBotName.
        return message.equalsIgnoreCase(getName());
    }

    public static int getResponseSpeed() {
        return responseSpeed;
    }


    public static String getPrefix() {
        return prefix;
    }

    public static String getName() {
        return name;
    }


    /**
     * Re-reads the kept settings from the plugin's configuration, which CmdChatbot.reload has just
     * reloaded with reloadConfig, then clears PlayerChat's regexes and loads them again from
     * regexes.txt.
     */
    public static void update() 
    {
        cfg = ChatBot.getInstance().getConfig();
        prefix = cfg.getString("bot-prefix");
        name = cfg.getString("bot-name");
        responseSpeed = cfg.getInt("response-speed");
        PlayerChat.clearRegexes();
        loadRegexes();
    }
    
    /**
     * Returns each non-overlapping match in order, or an empty list; the pattern is compiled on
     * every call, and an invalid pattern throws PatternSyntaxException.
     */
    public static LinkedList<String> match(String text, String regex) 
    {
        LinkedList<String> matches = new LinkedList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while(matcher.find()) 
        {
            matches.add(matcher.group());
        }
        return matches;
    }
}
