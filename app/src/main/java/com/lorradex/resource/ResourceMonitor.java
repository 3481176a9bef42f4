package com.lorradex.resource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the counts of live heavy resources (web views, players, native ads) and of out-of-memory
 * errors; {@link #getSnapshot()} reads them together with the current thread count.
 */
public class ResourceMonitor {
    private static final ResourceMonitor INSTANCE = new ResourceMonitor();

    public final AtomicInteger webviewCount = new AtomicInteger();
    public final AtomicInteger playerCount = new AtomicInteger();
    public final AtomicInteger nativeAdCount = new AtomicInteger();
    public final AtomicInteger oomCount = new AtomicInteger();

    public static ResourceMonitor getInstance() {
        return INSTANCE;
    }

    public ResourceCounts getSnapshot() {
        return new ResourceCounts(webviewCount.get(), playerCount.get(), nativeAdCount.get(),
                oomCount.get(), Thread.activeCount());
    }
}
