/*
 * Holds one nullable DiscoveryConfig set once in the constructor; with no setter, getContent
 * always returns that same reference, which may be null.
 */
package me.ele.service.share.wrapper;

import androidx.annotation.Nullable;

import me.ele.service.share2.DiscoveryConfig;

public class ContentWrapper {

    @Nullable
    private DiscoveryConfig content;

    public ContentWrapper(@Nullable DiscoveryConfig content) {
        this.content = content;
    }

    @Nullable
    public DiscoveryConfig getContent() {
        return content;
    }
}
