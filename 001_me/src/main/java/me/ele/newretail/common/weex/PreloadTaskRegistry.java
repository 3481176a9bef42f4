/*
 * Process-wide registry that builds preload tasks by type string and keeps the latest one per
 * type, so a page can later fetch a task started before it opened. Tasks stay registered until
 * removeTask is called for their type.
 */
package me.ele.newretail.common.weex;

import androidx.collection.ArrayMap;

import java.util.Map;

import me.ele.newretail.common.preload.BrandPreloadTask;
import me.ele.newretail.common.preload.EmartTabPreloadTask;
import me.ele.newretail.common.preload.PageWholePreloadTask;

public class PreloadTaskRegistry {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PreloadTaskRegistry instance;
    private Map<String, BasePreloadTask> tasks = new ArrayMap<>(4);

    public static PreloadTaskRegistry getInstance() {
        if (instance == null) {
            synchronized (PreloadTaskRegistry.class) {
                if (instance == null) {
                    instance = new PreloadTaskRegistry();
                }
            }
        }
        return instance;
    }

    public BasePreloadTask createTask(String type) {
        BasePreloadTask task = null;
        // A null type throws NullPointerException. An unknown type leaves task null, and that null
        // is still stored, so getTask returns null for it.
        switch (type) {
            case "pre_load_page_whole":
                task = new PageWholePreloadTask();
                break;
            case "pre_load_brand":
                task = new BrandPreloadTask();
                break;
            case "pre_load_emart_tab":
                task = new EmartTabPreloadTask();
                break;
        }
        // Replaces any earlier task of the same type, so only the most recent preload stays
        // reachable.
        tasks.put(type, task);
        return task;
    }

    public BasePreloadTask getTask(String type) {
        return tasks.get(type);
    }

    public void removeTask(String type) {
        tasks.remove(type);
    }
}
