package me.ele.apm.filter;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Names live in one static copy-on-write set, so any thread can add or query without locking, and
 * adding a name twice keeps one entry.
 */
public class IgnoredNameRegistry {
    private static final CopyOnWriteArraySet<String> ignoredNames = new CopyOnWriteArraySet<>();

    public static void addIgnoredName(@NonNull String name) {
        ignoredNames.add(name);
    }

    public static boolean isIgnored(@NonNull String name) {
        return ignoredNames.contains(name);
    }
}
