/*
 * Bukkit plugin that zips the world, world_nether and world_the_end folders into timestamped
 * archives on a repeating async timer, on the backup command, and when the plugin is disabled.
 * onEnable must run first, since it sets serverRoot and backupsDir, which runBackup reads, before
 * starting the timer. Each backup first has every loaded world saved on the main server thread and
 * waits for that. It then walks each existing folder into one zip, with entry paths relative to
 * the server root.
 */
package com.example.smartbackups;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class SmartBackups extends JavaPlugin {

    private Path backupsDir;
    private Path serverRoot;
    private final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    @Override
    public void onEnable() {
        saveDefaultConfig();
        serverRoot = getServer().getWorldContainer().toPath();
        backupsDir = serverRoot.resolve(getConfig().getString("backup_folder", "backups"));
        try { Files.createDirectories(backupsDir); } catch (IOException ignored) {}
        scheduleAutoBackups();
    }

    @Override
    public void onDisable() {
        if (getConfig().getBoolean("backup_on_shutdown", true)) {
            try { runBackup("shutdown"); } catch (Exception ignored) {}
        }
    }

    private void scheduleAutoBackups() {
        // Zero or negative settings are clamped to one minute.
        int minutes = Math.max(1, getConfig().getInt("interval_minutes", 30));
        // The server runs 20 ticks per second, so the default 30 minutes gives 30*60*20 = 36000
        // ticks. The first run comes one full interval after enabling, because the delay equals
        // the period.
        long ticks = minutes * 60L * 20L;
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            try { runBackup("auto"); } catch (Exception ignored) {}
        }, ticks, ticks);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("backup")) {
            // Zipping runs off the main thread so the server keeps ticking, and the reply is sent
            // from that async task.
            Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
                try {
                    Path file = runBackup("manual");
                    sender.sendMessage(ChatColor.GREEN + "Backup cr\u00e9\u00e9: " + file.getFileName());
                } catch (Exception e) {
                    sender.sendMessage(ChatColor.RED + "Erreur backup");
                }
            });
            // Returning true marks the command as handled, while false for other names lets the
            // server show its usage text.
            return true;
        }
        return false;
    }

    private Path runBackup(String reason) throws IOException {
        var save = new FutureTask<>(() -> Bukkit.getWorlds().forEach(w -> w.save()), null);
        // World saves must run on the main thread. When the caller is already on it, the task runs
        // inline, since scheduling it and then waiting on get would block the very thread that has
        // to run it.
        if (Bukkit.isPrimaryThread()) save.run(); else Bukkit.getScheduler().runTask(this, save);
        // wait for the world saves on the main thread before zipping
        try { save.get(); } catch (Exception ignored) {}
        String name = "backup_" + LocalDateTime.now().format(fmt) + "_" + reason + ".zip";
        Path out = backupsDir.resolve(name);
        try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (String world : List.of("world", "world_nether", "world_the_end")) {
                Path p = serverRoot.resolve(world);
                if (Files.exists(p)) zipDir(zos, p, serverRoot);
            }
        }
        return out;
    }

    private void zipDir(ZipOutputStream zos, Path dir, Path base) throws IOException {
        try (var stream = Files.walk(dir)) {
            for (Path p : stream.filter(Files::isRegularFile).toList()) {
                // Relativizing against the server root keeps the world folder in each entry name,
                // for example world/level.dat. Only regular files are written, so empty
                // directories get no entry.
                zos.putNextEntry(new ZipEntry(base.relativize(p).toString()));
                Files.copy(p, zos);
                zos.closeEntry();
            }
        }
    }
}
