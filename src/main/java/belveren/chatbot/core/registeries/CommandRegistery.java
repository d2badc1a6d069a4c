package belveren.chatbot.core.registeries;

import belveren.chatbot.commands.CmdChatbot;
import belveren.chatbot.core.ChatBot;

import org.bukkit.command.CommandExecutor;

public class CommandRegistery {
    private ChatBot chatbot = ChatBot.getInstance();
    
    // Registers the plugin's commands
    public void registerCommands() {
        register("chatbot", new CmdChatbot());
    }
    
    // Register the given CommandExecutor with its specified command name
    private void register(String commandName, CommandExecutor executor) {
        // getCommand returns null for a command not declared in plugin.yml, which would throw
        // here.
        chatbot.getCommand(commandName).setExecutor(executor);
    }
}
