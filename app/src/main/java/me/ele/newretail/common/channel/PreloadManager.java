/*
 * Lazily built singleton that builds preload tasks from a type string and keeps the latest task
 * for each type, so a task started during routing can later be fetched with get and dropped with
 * remove.
 */
package me.ele.newretail.common.channel;

import androidx.collection.ArrayMap;

import java.util.Map;

import me.ele.newretail.common.channel.preload.BrandPreloader;
import me.ele.newretail.common.channel.preload.EmartTabPreloader;
import me.ele.newretail.common.channel.preload.WholePagePreloader;

public class PreloadManager {

    private static volatile PreloadManager instance;

    private Map<String, PreloadTask> cache = new ArrayMap<>(4);

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    public PreloadTask create(String type) {
        PreloadTask task = null;
        // An unknown type leaves task null, and that null is still stored under the type, so get
        // then returns null; a null type throws NullPointerException in the switch.
        switch (type) {
            case "pre_load_page_whole":
                task = new WholePagePreloader();
                break;
            case "pre_load_emart_tab":
                task = new EmartTabPreloader();
                break;
            case "pre_load_brand":
                task = new BrandPreloader();
                break;
        }
        // Replaces any earlier task of the same type.
        cache.put(type, task);
        return task;
    }

    public PreloadTask get(String type) {
        return cache.get(type);
    }

    public void remove(String type) {
        cache.remove(type);
    }
}
