package com.lorradex.event;

/**
 * One bridge call made while an ad was shown: where and by what it was triggered, the method, how
 * long it took and whether it succeeded.
 */
public class AdShowEvent {
    public String scene;
    public String key;
    public String trigger;
    public int methodId;
    public long durationMs;
    public boolean success;
}
