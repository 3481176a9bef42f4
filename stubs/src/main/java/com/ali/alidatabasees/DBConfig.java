/* Stand-in for the encrypted-database SDK (alidatabasees): a database over the platform SQLite. The encryption key is kept but not applied; the file is plain SQLite. */
package com.ali.alidatabasees;

import java.util.EnumMap;
import java.util.Map;

public class DBConfig {
    private final String path;
    private final Map<Property, String> properties = new EnumMap<>(Property.class);

    public DBConfig(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setProperty(Property key, String value) {
        properties.put(key, value);
    }

    public String getProperty(Property key) {
        return properties.get(key);
    }
}
