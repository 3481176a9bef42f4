/*
 * Immutable pair of show flags that ShowThresholdController queues and later passes unchanged to
 * the host's performShow.
 */
package com.lorradex.fetch;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 989, 67})
public final class ShowRequest {
    public final boolean animated;
    public final boolean immediate;

    public ShowRequest(boolean animated, boolean immediate) {
        this.animated = animated;
        this.immediate = immediate;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isImmediate() {
        return immediate;
    }
}
