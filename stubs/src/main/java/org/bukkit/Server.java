/*
 * Stand-in for the Bukkit server, not the server itself: a small console server that loads one
 * plug-in and lets a user join, quit, op, chat and type commands, one line at a time:
 *
 *     java -jar stubs/target/stubs-1.0.jar <plug-in jar>
 *
 * Tests make one with new Server(out) and start it on a class loader that holds a part's classes
 * and plugin.yml, then hand it lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private String pluginName;
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stubs.jar <plug-in jar>");
            System.exit(2);
        }
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            // each line is handled as it is read
        }
        server.stop();
    }

    /**
     * Reads plugin.yml (name, main, commands) through the loader, makes the main class and enables it.
     */
    public JavaPlugin start(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new FileNotFoundException("plugin.yml");
            }
            description = new Yaml().load(in);
        }
        pluginName = String.valueOf(description.get("name"));
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object name : declared.keySet()) {
                commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
            }
        }
        new File("plugins").mkdirs();
        plugin = loader.loadClass(String.valueOf(description.get("main"))).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * Takes one console line (join, quit, op, chat, stop or a console command); false once the line is stop.
     */
    public boolean handle(String line) {
        String trimmed = line.trim();
        String[] words = trimmed.split(" +", 3);
        Player player = words.length > 1 ? online.get(words[1]) : null;
        try {
            if (trimmed.equals("stop")) {
                return false;
            } else if (words.length < 2 || !List.of("join", "quit", "op", "chat").contains(words[0])) {
                if (!trimmed.isEmpty()) {
                    dispatch(console, trimmed);
                }
            } else if (words[0].equals("op")) {
                operators.add(words[1]);
            } else if (words[0].equals("join")) {
                join(words[1]);
            } else if (player == null) {
                out.println(words[1] + " is not online");
            } else if (words[0].equals("quit")) {
                leave(player);
            } else {
                chat(player, words.length > 2 ? words[2] : "");
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    private void join(String name) {
        if (online.containsKey(name)) {
            out.println(name + " is already online");
            return;
        }
        Player player = new User(name);
        online.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            out.println(event.getJoinMessage());
        }
    }

    private void leave(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        pluginManager.callEvent(event);
        online.remove(player.getName());
        if (event.getQuitMessage() != null) {
            out.println(event.getQuitMessage());
        }
    }

    private void chat(Player player, String text) {
        // Slash lines go straight to the command here, with no PlayerCommandPreprocessEvent as
        // Bukkit fires. The chat event also runs on the calling thread, while Bukkit usually fires
        // AsyncPlayerChatEvent off the main thread.
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            out.println("<" + player.getName() + "> " + event.getMessage());
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            out.println("Unknown command: " + line);
        } else if (command.getExecutor() != null) {
            // A command with no executor does nothing in this stub, while in Bukkit a
            // PluginCommand without one runs its plugin's onCommand.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public String getPluginName() {
        return pluginName;
    }

    /**
     * Only exact names match here, while Bukkit.getPlayer(String) also matches a case-insensitive
     * name prefix.
     */
    public Player getPlayer(String name) {
        return online.get(name);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return online.containsKey(name) ? online.get(name) : new User(name);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * A player by name, with the offline-mode UUID; operators hold every permission.
     */
    private class User implements Player {

        private final String name;

        User(String name) {
            this.name = name;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOp() {
            return operators.contains(name);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every permission follows op here, while Bukkit also honours permission defaults from
            // plugin.yml and permission attachments.
            return isOp();
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public void kickPlayer(String message) {
            // No PlayerKickEvent is fired before the kick, unlike Bukkit.
            if (online.get(name) == this) {
                out.println(name + " was kicked: " + message);
                leave(this);
            }
        }
    }
}
