// Stand-in for Bukkit's JavaPlugin: plugins/<name>/config.yml, read as flat key: value lines.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Reads config as flat Properties lines rather than YAML, and unlike Bukkit, getConfig rereads the
 * file on each call instead of returning one cached object.
 */
public abstract class JavaPlugin {

    public static class Config extends Properties {
        public String getString(String key, String def) { return getProperty(key, def); }
        public boolean getBoolean(String key, boolean def) { return Boolean.parseBoolean(getProperty(key, "" + def)); }
        public int getInt(String key, int def) { return Integer.parseInt(getProperty(key, "" + def)); }
    }

    private final Path configFile = Path.of("plugins", getClass().getSimpleName(), "config.yml");

    public abstract void onEnable();
    public abstract void onDisable();
    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
    public Bukkit getServer() { return Bukkit.getServer(); }

    public void saveDefaultConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            if (!Files.exists(configFile)) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
        } catch (IOException ignored) {}
    }

    public Config getConfig() {
        Config config = new Config();
        try (var in = Files.newBufferedReader(configFile)) { config.load(in); } catch (IOException ignored) {}
        return config;
    }
}
