// Stand-in for Bukkit's ChatColor.
package org.bukkit;

/**
 * Holds plain strings here, while Bukkit's ChatColor is an enum.
 */
public final class ChatColor {
    public static final String GREEN = "\u00a7a";
    public static final String RED = "\u00a7c";
}
