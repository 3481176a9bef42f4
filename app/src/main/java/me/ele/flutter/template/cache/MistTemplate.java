/*
 * Describes one template by its name, version, download url, md5 and a strategy code, and converts
 * it to and from a string-keyed map. The cache file name comes from the name and version, so each
 * version of a template gets its own cached file.
 */
package me.ele.flutter.template.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.flutter.utils.MethodCallArgs;

public class MistTemplate {

    public String name;
    public int version;
    public String url;
    public String md5;
    public int strategy;

    public MistTemplate(String name, String url, int version, String md5, int strategy) {
        this.name = name;
        this.url = url;
        this.version = version;
        this.md5 = md5;
        this.strategy = strategy;
    }

    public boolean isStrategyLocal() {
        // Strategy 1 counts as local and 2 as remote; 0, which is what fromMap uses when the key
        // is absent, and any other value match neither check.
        return 1 == strategy;
    }

    public boolean isStrategyRemote() {
        return 2 == strategy;
    }

    public String getCacheFileName() {
        return name + "@" + version + ".ast";
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("url", url);
        map.put("version", version);
        map.put("md5", md5);
        map.put("strategy", strategy);
        return map;
    }

    public static MistTemplate fromMap(Map map) {
        if (map == null) return null;

        String name = MethodCallArgs.getStringFromMap(map, "name", null);

        // A map without a usable name yields null rather than a template, because the name is what
        // the cache file is keyed on.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        int version = MethodCallArgs.getIntFromMap(map, "version", 0);
        String md5 = MethodCallArgs.getStringFromMap(map, "md5", null);
        String url = MethodCallArgs.getStringFromMap(map, "url", null);
        int strategy = MethodCallArgs.getIntFromMap(map, "strategy", 0);

        return new MistTemplate(name, url, version, md5, strategy);
    }

    @Override
    public String toString() {
        return "MistTemplate{" +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", strategy=" + strategy +
                '}';
    }
}
