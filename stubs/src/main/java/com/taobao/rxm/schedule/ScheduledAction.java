// Stand-in for the image loader's reactive chain library (com.taobao.rxm): only the members that the program calls.
package com.taobao.rxm.schedule;

/**
 * One step of a producer chain that a Scheduler runs. Actions order by priority, the higher
 * first, so a priority queue of them hands out the most urgent one.
 */
public abstract class ScheduledAction implements Runnable, Comparable<ScheduledAction> {

    private final int priority;

    public ScheduledAction(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(ScheduledAction other) {
        return Integer.compare(other.priority, priority);
    }
}
