/*
 * Wraps CacheUtils as one shared cache service that saves and loads objects as files through the
 * application context. Each file name is built from a fixed group prefix plus the module and key,
 * so put and get meet on the same file.
 */
package me.ele.warlock.o2olifecircle.adapter.impl;

import android.text.TextUtils;

import me.ele.base.utils.io.CacheUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;

/**
 * 磁盘缓存
 */
public class DiskCacheService {

    private static final String GROUP = "elemo2olifecircle";

    public static DiskCacheService instance = new DiskCacheService();

    /**
     * 获取cache服务实例
     *
     * @return DiskCacheService
     */
    public static DiskCacheService getInstance() {
        return instance;
    }

    public void open() {
        //do Nothing
    }

    public void remove(String key) {

    }

    public void close() {

    }

    /**
     * 把数据写入缓存，文件名只由 module 与 key 决定，其余参数不使用
     */
    public void put(String module, String function, String key, Object data, long ttl, long maxSize, String storagePath) {
        CacheUtils.save(CommonUtils.getApplicationContext(), getFileName(module, key), data);
    }

    /**
     * Reads the file that put wrote for the same module and key, loading it as the given class.
     */
    public <T> T get(Class<T> tClass, String module, String key) {
        return CacheUtils.load(CommonUtils.getApplicationContext(), getFileName(module, key), tClass);
    }

    /**
     * Example: module "feed" and key "list" give "elemo2olifecircle_feed_list"; an empty module
     * gives "elemo2olifecircle_list", and both empty give "elemo2olifecircle_".
     */
    private String getFileName(String module, String key) {
        String fileName = GROUP + "_";
        if (!TextUtils.isEmpty(module)) {
            fileName += module + "_";
        }
        if (!TextUtils.isEmpty(key)) {
            fileName += key;
        }
        return fileName;
    }
}
