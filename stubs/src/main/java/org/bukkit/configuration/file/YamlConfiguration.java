// Stand-in (stubs/) for the Bukkit API's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
    // A file that is missing or no valid YAML gives an empty configuration, and is logged
    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath()))
        {
            Map<Object, Object> loaded = new Yaml().load(reader);
            if (loaded != null)
            {
                config.root = loaded;
            }
        } catch (Exception ex)
        {
            Logger.getLogger("Bukkit").log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }
}
