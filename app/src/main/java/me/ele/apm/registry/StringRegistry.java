/*
 * Keeps a process-wide set of names that any thread can register and query; duplicates are ignored
 * and nothing is ever removed.
 */
package me.ele.apm.registry;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

public class StringRegistry {
    private static final CopyOnWriteArraySet<String> names = new CopyOnWriteArraySet<>();

    public static void register(@NonNull String name) {
        names.add(name);
    }

    public static boolean isRegistered(@NonNull String name) {
        return names.contains(name);
    }

}
