/*
 * Stand-in for the Bukkit server API: a YAML file read and written through snakeyaml. Dotted paths
 * are nested sections, and defaults answer for keys that are not set.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {

    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    /**
     * A missing or unreadable file gives an empty configuration.
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Object loaded = new Yaml().load(reader);
                if (loaded instanceof Map) {
                    // Keys go in as the YAML parser gives them, so a key such as 1 stays a number
                    // that no dotted path can find, unlike Bukkit, which turns keys into strings.
                    config.values.putAll((Map<String, Object>) loaded);
                }
            } catch (IOException | YAMLException ex) {
                System.err.println("Cannot load " + file + ": " + ex.getMessage());
            }
        }
        return config;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            copyDefaults(defaults, "");
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The parent folder is not created here, so saving into a folder that does not exist
        // throws, unlike Bukkit, which creates it first.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(dumperOptions).dump(values, writer);
        }
    }

    public Options options() {
        return options;
    }

    /**
     * A null value is kept as a key set to null, unlike Bukkit, where setting null removes the
     * path.
     */
    public void set(String path, Object value) {
        put(values, path, value);
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * A fresh list that the caller may change, empty when the key is absent.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> value) {
            for (Object item : value) {
                if (item != null) {
                    list.add(item.toString());
                }
            }
        }
        return list;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    @SuppressWarnings("unchecked")
    private void copyDefaults(Map<String, Object> section, String prefix) {
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            String path = prefix + entry.getKey();
            if (entry.getValue() instanceof Map) {
                copyDefaults((Map<String, Object>) entry.getValue(), path + ".");
            } else if (find(values, path) == null) {
                set(path, entry.getValue());
            }
        }
    }

    private static Object find(Map<String, Object> root, String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        section.put(keys[keys.length - 1], value);
    }
}
