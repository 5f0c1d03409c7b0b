// Stand-in for a Bukkit server, which no registry serves: it loads the plug-in named by the
// plugin.yml on the class path, keeps its listeners, commands and tasks, and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.frep.vulcan.api.event.VulcanPunishEvent;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, PluginLoader, BukkitScheduler {
    static {
        // The plug-in's classes run here unshaded, so bStats must not insist on its relocation.
        System.setProperty("bstats.relocatecheck", "false");
    }

    record Handler(Plugin owner, Listener listener, Method method) {}

    /**
     * hasPermission is true only for names listed after join; op status and plugin.yml defaults,
     * which a real server applies, count for nothing.
     */
    record StandInPlayer(String name, List<String> permissions) implements Player {
        @Override public String getName() { return name; }
        @Override public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
        @Override public boolean hasPermission(String permission) { return permissions.contains(permission); }
        @Override public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                @SuppressWarnings("deprecation")
                public void sendMessage(BaseComponent component) {
                    String hover = component.getHoverEvent() == null ? "" : " {hover: " + TextComponent.toLegacyText(component.getHoverEvent().getValue()) + "}";
                    StandInPlayer.this.sendMessage(component.toLegacyText() + hover);
                }
            };
        }
    }

    final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public void sendMessage(String message) { System.out.println("[CONSOLE] " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };
    private final File folder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final BlockingQueue<Runnable> mainQueue = new LinkedBlockingQueue<>();
    private final AtomicInteger asyncRunning = new AtomicInteger();
    private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    public JavaPlugin plugin;

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    /** Creates and enables the plug-in of plugin.yml, then runs what it queued. */
    public void start() throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.setEnabled(true);
        runPending();
    }

    public void stop() throws InterruptedException {
        disablePlugin(plugin);
        runPending();
    }

    /** One console line: a command, or join, as, punish or tab; then all the work it queued. */
    public void handle(String line) throws InterruptedException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> {
                Player player = new StandInPlayer(words[1], List.of(words).subList(2, words.length));
                players.put(words[1], player);
                callEvent(new PlayerJoinEvent(player));
            }
            case "as" -> dispatchCommand(online(words[1]), line.trim().split(" +", 3)[2]);
            case "punish" -> {
                VulcanPunishEvent event = new VulcanPunishEvent(online(words[1]), () -> words[2]);
                callEvent(event);
                if (!event.isCancelled()) System.out.println("[Vulcan] punishes " + words[1] + " for " + words[2]);
            }
            case "tab" -> {
                String[] typed = line.stripLeading().substring(4).split(" ", -1);
                PluginCommand command = plugin.getCommand(typed[0]);
                System.out.println(command == null || command.getTabCompleter() == null ? List.of()
                        : command.getTabCompleter().onTabComplete(console, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
            }
            default -> dispatchCommand(console, line.trim());
        }
        runPending();
    }

    private Player online(String name) {
        if (!players.containsKey(name)) throw new IllegalArgumentException("No player " + name + " is online");
        return players.get(name);
    }

    /** Runs queued main-thread work until neither it nor any async task is left. */
    public void runPending() throws InterruptedException {
        while (asyncRunning.get() > 0 || !mainQueue.isEmpty()) {
            Runnable task = mainQueue.poll(1, TimeUnit.MILLISECONDS);
            if (task != null) guarded(task);
        }
    }

    private static void guarded(Runnable task) {
        try {
            task.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            System.out.println("[server] " + sender.getName() + " ran /" + String.join(" ", words));
        } else if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + words[0] + "' in plugin " + plugin.getDescription().getName() + " - plugin is disabled.");
        } else {
            // The executor's result is dropped and no permission is tested first, whereas Bukkit's
            // PluginCommand tests the command's permission and sends its usage text when the
            // executor returns false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return true;
    }

    OfflinePlayer getOfflinePlayer(String name) {
        return players.getOrDefault(name, new StandInPlayer(name, List.of()));
    }

    /**
     * Handlers run in registration order, and a cancelled event still reaches each one, whereas
     * Bukkit orders them by EventPriority and skips ignoreCancelled handlers.
     */
    public void callEvent(Object event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(owner, listener, method));
        }
    }

    /**
     * Only the enabled flag and the listeners are dropped, whereas Bukkit also cancels the
     * plug-in's scheduled tasks and unregisters its services.
     */
    @Override
    public void disablePlugin(Plugin target) {
        if (!target.isEnabled()) return;
        ((JavaPlugin) target).setEnabled(false);
        handlers.removeIf(handler -> handler.owner == target);
    }

    /**
     * Queued tasks run only when runPending drains the queue, not on a server tick.
     */
    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        mainQueue.add(task);
        return new BukkitTask() {};
    }

    /**
     * Gives 0 where Bukkit returns the new task's id.
     */
    @Override
    public int scheduleSyncDelayedTask(Plugin owner, Runnable task) {
        mainQueue.add(task);
        return 0;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        asyncRunning.incrementAndGet();
        workers.execute(() -> {
            guarded(task);
            asyncRunning.decrementAndGet();
        });
        return new BukkitTask() {};
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return players.values(); }
    @Override public File getPluginsFolder() { return new File(folder, "plugins"); }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) server.handle(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        server.stop();
    }
}
