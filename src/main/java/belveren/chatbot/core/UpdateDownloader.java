package belveren.chatbot.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;

/**
 * Asks the update service for the newest version of a resource and downloads it into the server's
 * update folder, where the server swaps it in at its next start. The service's address is the
 * system property chatbot.update-url.
 */
public class UpdateDownloader
{
    private static UpdateDownloader instance = new UpdateDownloader();
    private Logger logger = Logger.getLogger("ChatBot updater");

    public static UpdateDownloader getInstance()
    {
        return instance;
    }

    // An unreachable service or an error answer is only logged, so enabling goes on
    public void checkAutoDownload(ChatBot plugin, int resourceId)
    {
        String resource = System.getProperty("chatbot.update-url", "https://api.spiget.org/v2/resources/") + resourceId;
        try (InputStream in = open(resource + "/versions/latest"))
        {
            Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!name.find())
            {
                throw new IOException("no version in the answer");
            }
            String current = plugin.getDescription().getVersion();
            if (name.group(1).equals(current))
            {
                logger.info("ChatBot " + current + " is up to date");
                return;
            }
            File target = new File(Bukkit.getUpdateFolderFile(), plugin.getPluginJar().getName());
            target.getParentFile().mkdirs();
            try (InputStream jar = open(resource + "/download"))
            {
                Files.copy(jar, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            logger.info("Downloaded ChatBot " + name.group(1) + " to " + target + "; it is used at the next start");
        } catch (IOException ex)
        {
            logger.log(Level.WARNING, "Could not check for updates: " + ex);
        }
    }

    private InputStream open(String url) throws IOException
    {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("User-Agent", "ChatBot");
        return connection.getInputStream();
    }
}
