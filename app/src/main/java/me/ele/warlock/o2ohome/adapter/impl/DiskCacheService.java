/*
 * Disk cache facade that saves and loads values through CacheUtils, using the application context
 * from CommonUtils and file names built from a fixed prefix, the group and the key.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.text.TextUtils;

import me.ele.base.utils.io.CacheUtils;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

public class DiskCacheService {
    public static DiskCacheService instance = new DiskCacheService();
    private static final String GROUP = "elemo2okb";

    public DiskCacheService() {
    }

    public static DiskCacheService getInstance() {
        return instance;
    }

    public void open() {

    }

    public void put(String group, String owner, String key, Object value, long maxSizeOfGroup, long timeOut, String extg) {
        CacheUtils.save(CommonUtils.getApplicationContext(), getFileName(group, key), value);
    }

    public <T> T get(Class<T> clazzOfValue, String group, String key) {
        return CacheUtils.load(CommonUtils.getApplicationContext(), getFileName(group, key), clazzOfValue);
    }

    public void remove(String key) {

    }

    /**
     * Empty parts are dropped with their separator: group "feed" and key "list" give GROUP +
     * "_feed_list", an empty group gives GROUP + "_list", and both empty give GROUP + "_", so put
     * and get meet only when given the same group and key.
     */
    private String getFileName(String group, String key) {
        String fileName = GROUP + "_";
        if (!TextUtils.isEmpty(group)) {
            fileName = fileName + group + "_";
        }
        if (!TextUtils.isEmpty(key)) {
            fileName = fileName + key;
        }
        return fileName;
    }

    public void close() {

    }
}
