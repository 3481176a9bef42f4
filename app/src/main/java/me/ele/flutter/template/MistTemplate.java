/*
 * Describes one template: its name, version, download url, md5 and fetch strategy. It converts to
 * and from a plain Map using the same five keys. The loader uses the name and version, joined by
 * getFileName, as the template's cache file name.
 */
package me.ele.flutter.template;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.flutter.utils.MethodCallUtils;

public class MistTemplate {
    public String name;//模版名，模版的unique identifier
    public int version;// 模版版本号
    public String url;// 模版下载url
    public String md5;// 模版文件的md5
    public int strategy;//模版拉取的策略

    public MistTemplate(String name, String url, int version, String md5, int strategy) {
        this.name = name;
        this.url = url;
        this.version = version;
        this.md5 = md5;
        this.strategy = strategy;
    }

    /**
     * Only strategy value 1 counts as local.
     */
    public boolean isLocalStrategy() {
        return 1 == strategy;
    }

    /**
     * Only strategy value 2 counts as remote, so any other value, including the 0 that fromMap
     * defaults to, is neither local nor remote.
     */
    public boolean isRemoteStrategy() {
        return 2 == strategy;
    }

    //获取模版的文件名
    public String getFileName() {
        return name + "@" + version + ".ast";
    }

    /**
     * Uses the same keys that fromMap reads, so a map built here can be turned back into an equal
     * set of fields.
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
     * Returns null when the map is null or has no non-empty name. Otherwise version and strategy
     * are read with a default of 0, and md5 and url with a default of null.
     */
    public static MistTemplate fromMap(Map map) {
        if (map == null) {
            return null;
        }
        String name = MethodCallUtils.getString(map, "name", (String) null);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int version = MethodCallUtils.getInt(map, "version", 0);
        String md5 = MethodCallUtils.getString(map, "md5", (String) null);
        String url = MethodCallUtils.getString(map, "url", (String) null);
        int strategy = MethodCallUtils.getInt(map, "strategy", 0);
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
