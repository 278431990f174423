// Stand-in for a Minecraft server that runs the plug-in; the README lists its console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final World world = new World("world");
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaults = new HashSet<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { System.out.println("[console] " + message); }
        public boolean hasPermission(String permission) { return true; }
    };
    private final JavaPlugin plugin;
    private long ticks;
    private boolean stopped;

    public Server(File folder) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, ?>) yml.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        ((Map<String, Map<?, ?>>) yml.get("permissions")).forEach((name, permission) -> {
            // Only default: true is honoured here; Bukkit also accepts false, op and not op.
            if (Boolean.TRUE.equals(permission.get("default"))) defaults.add(name);
        });
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")), commands);
        plugin.onEnable();
    }

    /**
     * These return the server itself, where Bukkit returns a separate plugin manager and
     * scheduler.
     */
    public Server getPluginManager() { return this; }
    public Server getScheduler() { return this; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    /**
     * The plugin argument is ignored here; Bukkit ties the listener to that plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, ticks + delay, period);
        tasks.add(t);
        return t;
    }

    public Player join(String name, String... permissions) {
        Set<String> held = new HashSet<>(defaults);
        held.addAll(List.of(permissions));
        players.put(name, new Player(name, new Location(world, 0, 64, 0, 0, 0), held));
        return players.get(name);
    }

    public void tick() {
        for (BukkitTask task : List.copyOf(tasks)) task.tick(ticks);
        tasks.removeIf(BukkitTask::isCancelled);
        ticks++;
    }

    public void handle(String line) throws ReflectiveOperationException {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join" -> join(w[1], Arrays.copyOfRange(w, 2, w.length));
            case "quit" -> players.remove(w[1]).quit();
            case "stop" -> {
                // Tasks stay scheduled and keep running on later ticks, while Bukkit cancels a
                // disabled plugin's tasks.
                stopped = true;
                plugin.onDisable();
            }
            case "move" -> {
                Player player = players.get(w[1]);
                Location from = player.getLocation();
                player.setLocation(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                    Double.parseDouble(w[4]), from.getYaw(), from.getPitch()));
                PlayerMoveEvent event = new PlayerMoveEvent(player, from, player.getLocation());
                // Handlers run in registration order, with no priorities or cancelling, unlike
                // Bukkit.
                for (Listener listener : listeners)
                    for (Method m : listener.getClass().getMethods())
                        if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
            }
            default -> {
                int at = w[0].startsWith("/") ? 0 : 1;
                CommandSender sender = at == 0 ? console : players.get(w[0]);
                Command command = commands.get(w[at].substring(1));
                if (command == null) sender.sendMessage("Unknown command.");
                else command.execute(sender, w[at].substring(1), Arrays.copyOfRange(w, at + 1, w.length));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        }).start();
        while (!server.stopped) {
            for (String line; !server.stopped && (line = lines.poll()) != null; ) {
                try {
                    server.handle(line);
                } catch (Exception e) {
                    System.out.println("Error: " + e);
                }
            }
            server.tick();
            Thread.sleep(50);
        }
        System.exit(0);
    }
}
