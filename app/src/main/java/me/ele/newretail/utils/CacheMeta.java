package me.ele.newretail.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * Per channel, the page showing its filter and when the filter last changed, so that cached
 * channel data older than the last change can be told apart.
 */
public class CacheMeta {

    private static final CacheMeta INSTANCE = new CacheMeta();

    public static CacheMeta getInstance() {
        return INSTANCE;
    }

    private static final class Entry {
        WeakReference<PageContext2> page;
        long updatedAt;
    }

    private final Map<String, Entry> entries = new HashMap<>();

    private CacheMeta() {
    }

    public synchronized void register(String channel, PageContext2 page) {
        Entry entry = entries.get(channel);
        if (entry == null) {
            entry = new Entry();
            entries.put(channel, entry);
        }
        entry.page = new WeakReference<>(page);
    }

    /**
     * Marks the channel's filter as changed now.
     */
    public synchronized void update(String channel, PageContext2 page) {
        register(channel, page);
        entries.get(channel).updatedAt = System.currentTimeMillis();
    }
}
