package me.ele.quicksparrow;

/**
 * The listener SPWorker hands to its native core for config updates; the core calls it.
 */
public interface Callback2 {
}
