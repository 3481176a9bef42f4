package me.ele.base.image.cache;

import android.content.Context;

/**
 * The image cache settings that EleImageManager hands over before Phenix is built: a count and a
 * size in bytes.
 */
public class CacheConfig {

    private static volatile int maxCount;
    private static volatile int maxBytes;

    public static void init(Context context, int count, int bytes) {
        maxCount = count;
        maxBytes = bytes;
    }
}
