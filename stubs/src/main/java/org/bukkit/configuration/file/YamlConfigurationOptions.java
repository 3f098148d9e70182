// Stand-in for Bukkit's YamlConfigurationOptions: defaults are copied as they are added.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copy) { return this; }
}
