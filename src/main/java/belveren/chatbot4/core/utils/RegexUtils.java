package belveren.chatbot4.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * Greedy groups and "." skipping newlines: tags must fit one line, and several tags merge into
     * one match.
     */
    private static final Pattern COMMAND_PATTERN = Pattern.compile("\\[cmd type\\=(.+)](.*)\\[\\/cmd\\]");
    private static final Pattern PERMISSION_PATTERN = Pattern.compile("\\[perm\\=(.+)\\](.*)\\[\\/perm\\]");

    public static boolean containsCommandTag(String text) {
        final Matcher m = COMMAND_PATTERN.matcher(text);
        return m.find();
    }

    public static boolean containsPermissionTag(String message) {
        final Matcher m = PERMISSION_PATTERN.matcher(message);
        return m.find();
    }

    /**
     * Uses matches(), so the whole message must be one tag; surrounding text gives an empty list
     * even when containsPermissionTag is true.
     */
    public static List<String> convertPermissionTag(String message) {
        final Matcher m = PERMISSION_PATTERN.matcher(message);
        List<String> list = new ArrayList<>();
        if (m.matches()) {
            list.add(m.group(1));//0 = perm
            list.add(m.group(2));//1 = response
        }
        return list;
    }

    public static CommandRegex convertCommandTag(String response) {
        final Matcher m = COMMAND_PATTERN.matcher(response);
        if (!m.find()) {
            return null;
        }
        CommandRegex commandRegex = new CommandRegex();
        // split drops trailing empty strings: "hi [cmd type=a]b[/cmd]" gives ["hi"], and a bare
        // tag gives an empty array, leaving before and after unset.
        String[] args = response.split(COMMAND_PATTERN.pattern());
        //Text on only one side of the command tag
        if (args.length == 1) {
            //The text comes before the command tag
            if (response.startsWith(args[0])) {
                commandRegex.setBefore(args[0]);
            } else {//The text comes after the command tag
                commandRegex.setAfter(args[0]);
            }
        } else if (args.length > 1) {//The first part is empty when the response begins with the command tag
            commandRegex.setBefore(args[0]);
            commandRegex.setAfter(args[1]);
        }
        commandRegex.setType(m.group(1));
        commandRegex.setCommand(m.group(2));
        return commandRegex;
    }
}
