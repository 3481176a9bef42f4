/*
 * Holds a process-wide, thread-safe set of string tags that callers can register and query;
 * registering the same tag twice keeps a single copy.
 */
package me.ele.apm.registry;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

public class TagRegistry {

    private static final CopyOnWriteArraySet<String> registeredTags = new CopyOnWriteArraySet<>();

    public static void register(@NonNull String tag) {
        registeredTags.add(tag);
    }

    public static boolean isRegistered(@NonNull String tag) {
        return registeredTags.contains(tag);
    }
}
