// Stand-in for the Bukkit server and scheduler; main() is its console.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs every task on a four-thread pool instead of the server's main thread, so unlike Bukkit,
 * runTask work never counts as the primary thread, and getWorlds is always empty.
 */
public final class Bukkit {

    public interface World { void save(); }

    private static final Bukkit SERVER = new Bukkit();
    private final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(4);

    public static Bukkit getServer() { return SERVER; }
    public static Bukkit getScheduler() { return SERVER; }
    public static List<World> getWorlds() { return List.of(); }
    public static boolean isPrimaryThread() { return Thread.currentThread().getName().equals("main"); }
    public File getWorldContainer() { return new File("."); }
    public void runTask(JavaPlugin plugin, Runnable task) { pool.execute(task); }
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) { pool.execute(task); }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        long tick = Long.getLong("bukkit.tickMillis", 50);
        pool.scheduleAtFixedRate(task, delay * tick, period * tick, TimeUnit.MILLISECONDS);
    }

    public static void main(String[] args) throws Exception {
        Properties yml = new Properties();
        yml.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            String name = console.nextLine();
            if (name.equals("stop")) break;
            if (!plugin.onCommand(System.out::println, () -> name, name, new String[0])) System.out.println("Unknown command: " + name);
        }
        SERVER.pool.shutdown();
        plugin.onDisable();
        System.exit(0);
    }
}
