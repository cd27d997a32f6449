// Stand-in for Bukkit's CommandSender: who gets the replies.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
