/*
 * Hands out increasing long ids, starting at 0, from one atomic counter shared by all callers.
 */
package me.ele.android.lmagex.utils;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static final AtomicLong counter = new AtomicLong(0);

    public static long nextId() {
        return counter.getAndIncrement();
    }
}
