#!/bin/sh
# Runs the plug-in in the stand-in server and checks each job.
cd "$(dirname "$0")" && root=$(pwd) && pass=0 fail=0
check() { if eval "$2"; then pass=$((pass + 1)); else fail=$((fail + 1)); echo "FAILED: $1"; fi; }
serve() { java $1 -cp "$root/target/classes" org.bukkit.Bukkit > console.txt; }
rm -rf target/run* && mkdir -p target/run1/world target/run2/plugins/SmartBackups
cd "$root/target/run1" && echo data > world/level.dat
{ echo backup; sleep 3; echo help; echo stop; } | serve
check "backup reply" 'grep -q "Backup cr.*: backup_.*_manual\.zip" console.txt'
check "world in the zip" 'jar tf backups/*_manual.zip | grep -q "^world/level.dat$"'
check "unknown command" 'grep -q "Unknown command: help" console.txt'
check "shutdown backup" 'ls backups | grep -q _shutdown\.zip'
cd "$root/target/run2"
printf 'backup_folder: saves\ninterval_minutes: 0\nbackup_on_shutdown: false\n' > plugins/SmartBackups/config.yml
{ sleep 5; mv saves gone; echo backup; sleep 3; mv gone saves; echo stop; } | serve -Dbukkit.tickMillis=1
check "auto backup" 'ls saves | grep -q _auto\.zip'
check "error reply" 'grep -q "Erreur backup" console.txt'
check "no shutdown backup" '! ls saves | grep -q _shutdown\.zip'
echo "$pass passed, $fail failed"
[ "$fail" -eq 0 ]
