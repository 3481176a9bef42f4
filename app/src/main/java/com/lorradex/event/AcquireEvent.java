package com.lorradex.event;

/**
 * One acquire of a service: where and by what it was triggered, how long it took, whether it
 * succeeded, and how many failures and drifts it has seen.
 */
public class AcquireEvent {
    public String scene;
    public String key;
    public String trigger;
    public String category;
    public long durationMs;
    public boolean success;
    public int failureCount;
    public int driftCount;
}
