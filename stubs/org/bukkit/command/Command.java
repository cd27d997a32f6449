// Stand-in for Bukkit's Command: its name.
package org.bukkit.command;

/**
 * An interface here, while Bukkit's Command is an abstract class.
 */
public interface Command {
    String getName();
}
