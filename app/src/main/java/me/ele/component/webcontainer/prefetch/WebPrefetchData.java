package me.ele.component.webcontainer.prefetch;

/**
 * Timing of a prefetched or pre-rendered page: when its load started, in epoch milliseconds.
 */
public class WebPrefetchData {

    public long startTime;
}
