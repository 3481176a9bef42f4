/*
 * Describes one downloadable template by name, URL, version, checksum and strategy code. It
 * converts to and from the map form used for Flutter method arguments and derives the file name
 * under which the template is stored.
 */
package me.ele.flutter.groot.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.flutter.utils.FlutterMethodArgs;

public class MistTemplate {

    public String name;
    public String url;
    public int version;
    public String md5;
    public int strategy;

    public MistTemplate(String name, String url, int version, String md5, int strategy) {
        this.name = name;
        this.url = url;
        this.version = version;
        this.md5 = md5;
        this.strategy = strategy;
    }

    /**
     * Only codes 1 and 2 have predicates; the default 0 from fromMap matches neither.
     */
    public boolean isStrategyOne() {
        return 1 == strategy;
    }

    public boolean isStrategyTwo() {
        return 2 == strategy;
    }

    public String getFileName() {
        return name + "@" + version + ".ast";
    }

    /**
     * The keys match the ones fromMap reads, so a template survives a round trip through this map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("url", url);
        map.put("version", version);
        map.put("md5", md5);
        map.put("strategy", strategy);
        return map;
    }

    /**
     * A null map or an empty name yields null. Missing version and strategy default to 0, and
     * missing md5 and url default to null.
     */
    public static MistTemplate fromMap(Map map) {
        if (map == null) return null;
        String name = FlutterMethodArgs.getString(map, "name", null);
        if (TextUtils.isEmpty(name)) return null;
        int version = FlutterMethodArgs.getInt(map, "version", 0);
        String md5 = FlutterMethodArgs.getString(map, "md5", null);
        String url = FlutterMethodArgs.getString(map, "url", null);
        int strategy = FlutterMethodArgs.getInt(map, "strategy", 0);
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
