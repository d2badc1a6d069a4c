// Stand-in (stubs/) for the Bukkit API's Event.
package org.bukkit.event;

public abstract class Event {
}
