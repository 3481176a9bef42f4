/*
 * Base Runnable that wraps a subclass's doWork in a HomePageTrace begin/end pair under the given
 * name.
 */
package me.ele.homepage.utils.scheduler;

import me.ele.homepage.utils.HomePageTrace;

abstract public class TracedRunnable implements Runnable {

    private final String traceName;

    public TracedRunnable(String traceName) {
        this.traceName = traceName;
    }

    public abstract void doWork();

    @Override
    final public void run() {
        HomePageTrace.begin(traceName);
        try {
            doWork();
        } finally {
            HomePageTrace.end();
        }
    }
}
