/*
 * One map holds the keys for all three counters, so a key first given a primary id returns that
 * same id when later asked for as a secondary or tertiary one. Each counter is incremented before
 * its value is used, so the first id is one past the start; with the defaults the first secondary
 * id is 10001 and the first tertiary id is 50001. Nothing keeps a counter inside its own range, so
 * ids from different counters stay distinct only while the counters stay apart.
 */
package me.ele.search.newsearch.view;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a stable integer id per string key, taken from one of three counters.
 */
public class IdAllocator {

    public static final int SECONDARY_START = 10000;
    public static final int TERTIARY_START = 50000;
    private static final int TYPE_PRIMARY = 0;
    private static final int TYPE_SECONDARY = 1;
    private static final int TYPE_TERTIARY = 2;

    private HashMap<String, Integer> idsByKey;
    private AtomicInteger primaryCounter;
    private AtomicInteger secondaryCounter;
    private AtomicInteger tertiaryCounter;

    public IdAllocator(int primaryStart) {
        this(primaryStart, SECONDARY_START, TERTIARY_START);
    }

    public IdAllocator(int primaryStart, int secondaryStart, int tertiaryStart) {
        this.primaryCounter = new AtomicInteger(primaryStart);
        this.secondaryCounter = new AtomicInteger(secondaryStart);
        this.tertiaryCounter = new AtomicInteger(tertiaryStart);
        this.idsByKey = new HashMap<>();
    }

    public boolean contains2(String key) {
        Set<String> strings = idsByKey.keySet();
        return strings.contains(key);
    }

    public int getPrimaryId(String bizName) {
        return allocateId(bizName, TYPE_PRIMARY);
    }

    public int getSecondaryId(String entityName) {
        return allocateId(entityName, TYPE_SECONDARY);
    }

    public int getTertiaryId(String sectionName) {
        return allocateId(sectionName, TYPE_TERTIARY);
    }

    private int allocateId(String strId, int type) {
        if (idsByKey.containsKey(strId)) {
            return idsByKey.get(strId);
        }
        AtomicInteger idCounter = null;
        if (type == TYPE_PRIMARY) {
            idCounter = primaryCounter;
        } else if (type == TYPE_SECONDARY) {
            idCounter = secondaryCounter;
        } else if (type == TYPE_TERTIARY) {
            idCounter = tertiaryCounter;
        }

        // With a primary start of 0, getPrimaryId("a") returns 1, asking for "a" again returns the
        // stored 1, and "b" then returns 2.
        int newId = idCounter.incrementAndGet();
        idsByKey.put(strId, newId);
        return newId;
    }

    /**
     * Gives the last primary id handed out, or the start value if none has been handed out yet.
     */
    public int getPrimaryCounter() {
        return primaryCounter.get();
    }
}
