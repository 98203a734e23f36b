// Stand-in for the server's API: a YAML configuration, or a section of one, read by dotted paths.
package org.bukkit.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public final class ConfigurationSection {

    private final Map<String, Object> values;

    private ConfigurationSection(Map<String, Object> values) { this.values = values; }

    /** An empty document gives an empty configuration. */
    public static ConfigurationSection load(InputStream in) {
        try (in) {
            Map<String, Object> values = new Yaml().load(in);
            return new ConfigurationSection(values == null ? Map.of() : values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }

    public long getLong(String path, long def) { return get(path) instanceof Number number ? number.longValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /**
     * deep is ignored, so only this section's own keys come back, whereas Bukkit given true also
     * lists nested keys as dotted paths.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }
}
