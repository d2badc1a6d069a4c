// Stand-in (stubs/) for the Bukkit server, the host's part only: it loads one plug-in jar, hands it
// events and commands, and takes console lines from standard input (the README lists them).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Drives one plug-in from console lines. load builds the plug-in from its jar and enables it. line
 * turns each console line into a Bukkit event or command. After each line, the scheduler runs
 * every pending task, so delayed tasks take effect before the next line is read, rather than on a
 * real-time tick loop.
 */
public class Server
{
    public final String version = "stand-in (MC: 1.13.2)";
    public final File root;
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final Map<String, Player> players = new LinkedHashMap<>();
    /**
     * Every line the server printed.
     */
    public final List<String> log = new ArrayList<>();
    public final CommandSender console = new CommandSender()
    {
        public void sendMessage(String message)
        {
            print(message);
        }

        public boolean hasPermission(String permission)
        {
            return true;
        }

        public String getName()
        {
            return "CONSOLE";
        }
    };
    public JavaPlugin plugin;

    public Server(File root, String... enabledPlugins)
    {
        this.root = root;
        pluginManager.enabled.addAll(Arrays.asList(enabledPlugins));
        Bukkit.server = this;
    }

    // Starts the update service on the folder, points the plug-in's setting at it, and loads the plug-in
    public static Server start(File root, File updates, File jar, String... enabledPlugins) throws Exception
    {
        System.setProperty("chatbot.update-url", UpdateService.start(updates));
        Server server = new Server(root, enabledPlugins);
        server.load(jar);
        return server;
    }

    // Reads plugin.yml from the jar, creates its main class with plugins/<name> as data folder, and enables it
    public void load(File jar) throws Exception
    {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(jar, new File(root, "plugins/" + description.getName()), description);
        plugin.onEnable();
        pluginManager.enabled.add(description.getName());
        print("Enabled " + description.getName() + " " + description.getVersion());
    }

    public void print(String line)
    {
        System.out.println(line);
        log.add(line);
    }

    // A command of the plug-in goes to its executor; any other is only printed as run
    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = plugin == null ? null : plugin.getCommand(words[0]);
        if (command == null || command.getExecutor() == null)
        {
            print(sender.getName() + " ran /" + String.join(" ", words));
            return false;
        }
        // The executor is called directly, with no permission test and no usage message when it
        // returns false, unlike Bukkit's PluginCommand, which tests the command's permission
        // first.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private Player player(String name)
    {
        if (!players.containsKey(name))
        {
            throw new IllegalArgumentException(name + " is not online");
        }
        return players.get(name);
    }

    // One console line, then the clock runs until no task is left
    public void line(String line)
    {
        String[] words = line.trim().split(" +");
        String rest = words.length > 2 ? line.trim().split(" +", 3)[2] : "";
        switch (words[0])
        {
            case "join" -> {
                Player player = new Player(words[1], Arrays.asList(words).contains("op"), Arrays.copyOfRange(words, 2, words.length));
                players.put(player.getName(), player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(players.remove(player(words[1]).getName())));
            case "chat" -> {
                print("<" + words[1] + "> " + rest);
                // The chat event is fired on the calling thread here, unlike Bukkit, which fires
                // it from a separate chat thread.
                pluginManager.callEvent(new AsyncPlayerChatEvent(player(words[1]), rest));
            }
            case "cmd" -> dispatchCommand(player(words[1]), rest);
            case "console" -> dispatchCommand(console, line.trim().split(" +", 2)[1]);
            case "die", "kill" -> {
                LivingEntity killed = words[0].equals("die") ? player(words[1]) : new LivingEntity(words[1]);
                killed.killer = words.length > 3 ? player(words[3]) : null;
                int droppedExp = Integer.parseInt(words[2]);
                pluginManager.callEvent(killed instanceof Player ? new PlayerDeathEvent((Player) killed, droppedExp) : new EntityDeathEvent(killed, droppedExp));
            }
            default -> print("Unknown line: " + line);
        }
        scheduler.runAll();
    }

    // java -jar server.jar [--enable PLUGIN]... CHATBOT.jar; offers the newest jar in ./updates
    public static void main(String[] args) throws Exception
    {
        List<String> enabled = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i += 2)
        {
            enabled.add(args[i + 1]);
        }
        Server server = start(new File("."), new File("updates"), new File(args[args.length - 1]), enabled.toArray(new String[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine())
        {
            try
            {
                server.line(line);
            } catch (RuntimeException ex)
            {
                server.print("Error: " + ex.getMessage());
            }
        }
        System.exit(0);
    }
}
