package me.ele.quicksparrow;

/**
 * Runs the collectors' background work on the app's shared pool.
 */
public final class ThreadPools {

    private ThreadPools() {
    }

    public static void execute(Runnable task) {
        me.ele.base.utils.threads.ThreadPools.getInstance().submit(task);
    }
}
