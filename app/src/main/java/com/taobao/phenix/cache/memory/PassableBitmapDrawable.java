package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * A bitmap drawable that may be handed on and kept, for instance in the preload cache: release()
 * never frees its bitmap.
 */
public class PassableBitmapDrawable extends ReleasableBitmapDrawable {

    public PassableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        downgrade2Passable();
    }
}
