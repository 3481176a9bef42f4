/*
 * Singleton that limits cached background-music players to one by default. The cache is built
 * lazily with the current limit, and resize changes both the limit and any cache that already
 * exists.
 */
package com.taobao.taobaoavsdk.recycle;

/** Keeps the background-music player. */
public class MediaMusicPlayerManager extends BaseMediaPlayerManager {
    private static final int DEFAULT_MAX = 1;
    private static MediaMusicPlayerManager sInstance;

    private final int mOriginMax = DEFAULT_MAX;
    /**
     * The current limit starts equal to mOriginMax and is changed only by resize.
     */
    private int mMax = DEFAULT_MAX;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized MediaMusicPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaMusicPlayerManager();
        }
        return sInstance;
    }

    @Override
    public void initLruCacheIfNeeded() {
        if (mediaPlayerLruCache == null) {
            // Uses mMax at the time of creation, so a resize before this call sets the starting
            // capacity.
            mediaPlayerLruCache = new MediaMusicPlayerLruCache(mMax);
        }
    }

    @Override
    public int getMaxMediaplayerNums() {
        return mMax;
    }

    public int getOriginMaxMediaplayerNums() {
        return mOriginMax;
    }

    /** Changes how many players are kept; a smaller size evicts the least recently used ones. */
    public void resize(int max) {
        // Zero or negative sizes are ignored and the current limit stays.
        if (max <= 0) {
            return;
        }
        mMax = max;
        if (mediaPlayerLruCache != null) {
            mediaPlayerLruCache.resize(max);
        }
    }
}
