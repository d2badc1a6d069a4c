// Stand-in (stubs/) for the Bukkit API's Player: an op has every permission.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender
{
    private final boolean op;
    private final List<String> permissions;

    public Player(String name, boolean op, String... permissions)
    {
        super(name);
        this.op = op;
        this.permissions = Arrays.asList(permissions);
    }

    @Override
    public void sendMessage(String message)
    {
        // Goes to the server log with a [to name] prefix rather than to a client.
        Bukkit.server.print("[to " + getName() + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission)
    {
        return op || permissions.contains(permission);
    }
}
