/*
 * Makes sure the plugin data folder exists and holds config.yml and regexes.txt, copying the
 * bundled default of each file only when it is absent. Files the server owner already has are left
 * as they are, so their edits survive a restart.
 */
package belveren.chatbot.core.registeries;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import belveren.chatbot.core.ChatBot;

public class FileRegistery {
    // Registers the plugin files
    public void registerFiles() {
        createFiles();
    }
    
    // Creates the plugin files
    private void createFiles() {
        ChatBot main = ChatBot.getInstance();
        File dataFolder = main.getDataFolder();
        if (!dataFolder.exists()) {
            try {
                dataFolder.mkdirs();
                dataFolder.createNewFile();
            } catch (IOException ex) {
                // A failure is logged at SEVERE and setup goes on to the file checks.
                Logger.getLogger(FileRegistery.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        File config = new File(dataFolder + File.separator + "config.yml");
        if (!config.exists()) {
            // Only runs when the file is missing, so a user's edited config is never replaced.
            ChatBot.getInstance().saveDefaultConfig();
        }
        
        File regexes = new File(dataFolder + File.separator + "regexes.txt");
        if (!regexes.exists()) {
            // The false flag means an existing regexes.txt is not overwritten.
            ChatBot.getInstance().saveResource("regexes.txt", false);
        }
    }
}
