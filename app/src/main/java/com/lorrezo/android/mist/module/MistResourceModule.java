/*
 * Default resource module: an image source is returned unchanged as its URL, and no image data is
 * supplied.
 */
package com.lorrezo.android.mist.module;

import java.io.InputStream;

public class MistResourceModule extends BaseModule {
    private static MistResourceModule sInstance;

    /**
     * Created on first call and then reused.
     */
    protected static MistResourceModule get() {
        if (sInstance == null) {
            sInstance = new MistResourceModule();
        }
        return sInstance;
    }

    public String resolveImageUrl(String source) {
        return source;
    }

    /**
     * Returns null for every source.
     */
    public InputStream resolveImageData(String source) {
        return null;
    }

}
