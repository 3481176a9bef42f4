// Stand-in for the UI kit's image options (com.taobao.uikit.extend.feature.features): the UI kit is not had here.
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Options of one image load of a TUrlImageView. */
public class PhenixOptions {
    public boolean skipCache;
    public boolean onlyCache;
    public BitmapProcessor[] bitmapProcessors;
    public boolean scaleFromLarge;
    public boolean asThumbnail;
    public int thumbnailType;

    public PhenixOptions skipCache(boolean skip) {
        this.skipCache = skip;
        return this;
    }

    public PhenixOptions onlyCache(boolean only) {
        this.onlyCache = only;
        return this;
    }

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        this.bitmapProcessors = processors;
        return this;
    }

    /** Lets a large source image be scaled down to the view size. */
    public PhenixOptions scaleFromLarge(boolean scale) {
        this.scaleFromLarge = scale;
        return this;
    }

    /** Asks for a thumbnail of the given type instead of the full image. */
    public PhenixOptions asThumbnail(int type, boolean thumbnail) {
        this.thumbnailType = type;
        this.asThumbnail = thumbnail;
        return this;
    }
}
