// Stand-in for the Bukkit API: YAML, with keys reached by dotted paths.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final File file;
    private Map<String, Object> root = new LinkedHashMap<>();

    public FileConfiguration(File file) {
        this.file = file;
        try {
            if (file.exists()) root = Objects.requireNonNullElse(new Yaml().load(Files.readString(file.toPath())), root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public String getString(String path) { return getString(path, null); }
    /**
     * A number or other non-string value gives def here, where Bukkit returns its text form.
     */
    public String getString(String path, String def) { return get(path) instanceof String s ? s : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public void set(String path, Object value) {
        Map<String, Object> map = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++)
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        // A null value is stored under the key here, where Bukkit removes the key.
        map.put(keys[keys.length - 1], value);
    }

    public void save() {
        try {
            Files.writeString(file.toPath(), new Yaml().dumpAsMap(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
