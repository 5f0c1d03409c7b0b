// Stand-in for the Bukkit API: only what this plug-in and bStats call. Values sit in nested maps
// under dotted paths; a value that is not set is read from the defaults.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores values in nested maps under dotted paths, and a value that is not set falls back to the
 * defaults section. Unlike Bukkit, getKeys ignores deep, so it never lists nested paths, and
 * getValues hands back the live backing map rather than a copy.
 */
public class MemorySection implements ConfigurationSection {
    protected Map<String, Object> map;
    protected MemorySection defaults;

    public MemorySection(Map<String, Object> map, MemorySection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    public void setDefaults(MemorySection defaults) { this.defaults = defaults; }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemorySection(new LinkedHashMap<>(), null);
        defaults.set(path, value);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> node = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            if (create && !(node.get(keys[i]) instanceof Map)) node.put(keys[i], new LinkedHashMap<>());
            node = node.get(keys[i]) instanceof Map ? (Map<String, Object>) node.get(keys[i]) : null;
        }
        return node;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }

    public boolean isSet(String path) {
        Map<String, Object> node = parent(path, false);
        return node != null && node.get(last(path)) != null;
    }

    public Object get(String path) {
        Map<String, Object> node = parent(path, false);
        Object value = node == null ? null : node.get(last(path));
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public void set(String path, Object value) {
        if (value == null) {
            Map<String, Object> node = parent(path, false);
            if (node != null) node.remove(last(path));
        } else {
            parent(path, true).put(last(path), value);
        }
    }

    @Override
    public Set<String> getKeys(boolean deep) { return map.keySet(); }

    public Map<String, Object> getValues(boolean deep) { return map; }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        if (!(value instanceof Map)) return null;
        MemorySection sectionDefaults = defaults == null ? null : (MemorySection) defaults.getConfigurationSection(path);
        return new MemorySection((Map<String, Object>) value, sectionDefaults);
    }
}
