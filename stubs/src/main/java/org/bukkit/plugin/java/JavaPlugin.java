// Stand-in (stubs/) for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
    private File file;
    private File dataFolder;
    private PluginDescriptionFile description;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    // Called by the stand-in server before onEnable
    public void init(File file, File dataFolder, PluginDescriptionFile description)
    {
        this.file = file;
        this.dataFolder = dataFolder;
        this.description = description;
        description.getCommands().forEach(name -> commands.put(name, new PluginCommand()));
    }

    public void onEnable()
    {
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    protected File getFile()
    {
        return file;
    }

    public PluginDescriptionFile getDescription()
    {
        return description;
    }

    // Null for a command that plugin.yml does not declare
    public PluginCommand getCommand(String name)
    {
        return commands.get(name);
    }

    public FileConfiguration getConfig()
    {
        if (config == null)
        {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig()
    {
        // Bukkit also sets the jar's config.yml as defaults, but this stub does not, so a key
        // missing from the file reads as absent.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig()
    {
        saveResource("config.yml", false);
    }

    // Copies a file of the plug-in jar into the data folder; an existing one is kept unless replace is set
    public void saveResource(String path, boolean replace)
    {
        File out = new File(dataFolder, path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path))
        {
            if (in == null)
            {
                throw new IllegalArgumentException("The plug-in jar holds no " + path);
            }
            out.getParentFile().mkdirs();
            // In this stub an existing file is kept without a word; Bukkit logs a warning that it
            // already exists.
            if (replace || !out.exists())
            {
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex)
        {
            // Bukkit logs a failed copy instead of throwing.
            throw new UncheckedIOException(ex);
        }
    }
}
