// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Runs a resource task once the garbage collector has taken the object it was added for. */
public final class MegaCleaner {
    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
    private static final Map<Reference<?>, AbsResourceTask<?>> TASKS = new ConcurrentHashMap<>();

    static {
        Thread t = new Thread(MegaCleaner::drain, "MegaCleaner");
        t.setDaemon(true);
        t.start();
    }

    private MegaCleaner() {
    }

    public static void addResourceTask(Object target, AbsResourceTask<?> task) {
        if (target == null || task == null) return;
        TASKS.put(new PhantomReference<>(target, QUEUE), task);
    }

    private static void drain() {
        while (true) {
            try {
                Reference<?> ref = QUEUE.remove();
                AbsResourceTask<?> task = TASKS.remove(ref);
                if (task != null) task.release();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException ignored) {
                // one failing task must not stop the others
            }
        }
    }
}
