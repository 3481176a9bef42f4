package com.taobao.taobaoavsdk.recycle;

/** Keeps the live-stream players, at most a few at a time. */
public class MediaLivePlayerManager extends BaseMediaPlayerManager {
    private static final int DEFAULT_MAX = 2;
    private static MediaLivePlayerManager sInstance;

    private final int mOriginMax = DEFAULT_MAX;
    private int mMax = DEFAULT_MAX;

    public static synchronized MediaLivePlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaLivePlayerManager();
        }
        return sInstance;
    }

    @Override
    public void initLruCacheIfNeeded() {
        if (mediaPlayerLruCache == null) {
            mediaPlayerLruCache = new MediaLivePlayerLruCache(mMax);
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
        if (max <= 0) {
            return;
        }
        mMax = max;
        if (mediaPlayerLruCache != null) {
            mediaPlayerLruCache.resize(max);
        }
    }
}
