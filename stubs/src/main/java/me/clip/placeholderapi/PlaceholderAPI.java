// Stand-in (stubs/) for the PlaceholderAPI plug-in: fills %player_name% and {player_name}, leaves other placeholders.
package me.clip.placeholderapi;

import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class PlaceholderAPI
{
    private static final Pattern PLACEHOLDER = Pattern.compile("%[^%\\s]+%");
    private static final Pattern BRACKET_PLACEHOLDER = Pattern.compile("\\{[^{}\\s]+}");

    public static String setPlaceholders(Player player, String text)
    {
        return player == null ? text : text.replace("%player_name%", player.getName());
    }

    public static String setBracketPlaceholders(Player player, String text)
    {
        return player == null ? text : text.replace("{player_name}", player.getName());
    }

    public static boolean containsPlaceholders(String text)
    {
        return PLACEHOLDER.matcher(text).find();
    }

    public static boolean containsBracketPlaceholders(String text)
    {
        return BRACKET_PLACEHOLDER.matcher(text).find();
    }
}
