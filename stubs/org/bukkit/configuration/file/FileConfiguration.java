// Stand-in for the Bukkit API: only what this plug-in and bStats call. Reads and writes YAML
// through SnakeYAML; keys are read as text, in file order.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Replaces the whole map with SnakeYAML output whose keys are turned to text at every level. On
 * save, copyDefaults merges only top-level default entries, so a key set in the file replaces its
 * whole default value, unlike Bukkit, whose copied defaults reach into nested sections.
 */
public abstract class FileConfiguration extends MemorySection {
    protected final YamlConfigurationOptions options = new YamlConfigurationOptions();

    protected FileConfiguration() {
        super(new LinkedHashMap<>(), null);
    }

    public FileConfigurationOptions options() { return options; }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath()));
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException(new IllegalArgumentException("Not a YAML map: " + data));
        }
        map = data == null ? new LinkedHashMap<>() : textKeys((Map<?, ?>) data);
    }

    private static Map<String, Object> textKeys(Map<?, ?> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        data.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> inner ? textKeys(inner) : value));
        return result;
    }

    public void save(File file) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        if (options.copyDefaults && defaults != null) data.putAll(defaults.getValues(false));
        data.putAll(map);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(data));
    }
}
