package com.lorradex.concurrent;

/**
 * Gives the name a pooled thread carries while it runs the work of a TaskThread.
 */
public interface ThreadNamer {

    String getThreadName(String targetName);
}
