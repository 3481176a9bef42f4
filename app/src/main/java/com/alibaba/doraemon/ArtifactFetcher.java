package com.alibaba.doraemon;

import android.content.Context;

/**
 * Makes one named artifact (a cache, a thread pool, ...) that Doraemon hands out.
 */
public interface ArtifactFetcher {
    void init(Context context);

    Object getArtifact();
}
