package com.lorradex.thread3;

/**
 * A task with a name and a priority. Tasks compare by priority, higher first, so that executors
 * with a priority queue run them in that order.
 */
public abstract class NamedRunnable implements Runnable, Comparable<NamedRunnable> {
    public final String name;
    public int priority = 5;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public NamedRunnable(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(NamedRunnable other) {
        return Integer.compare(other.priority, this.priority);
    }
}
