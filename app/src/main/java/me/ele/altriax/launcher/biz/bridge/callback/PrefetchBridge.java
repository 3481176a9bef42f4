/*
 * Declares prefetch, its cancellation and setup for external links, each with no arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PrefetchBridge {
    void prefetch();

    void cancelPrefetch();

    void initPrefetchExternalLink();
}
