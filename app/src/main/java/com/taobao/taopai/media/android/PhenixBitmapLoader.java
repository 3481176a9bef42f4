/*
 * Loads local image files through Phenix and exposes them as opaque objects under the BitmapLoader
 * interface. loadBitmap emits a releasable drawable or an IOException; getBitmap and releaseBitmap
 * expect that emitted object back.
 */
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.logging.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;

public class PhenixBitmapLoader implements BitmapLoader {

    private static final String TAG = "PhenixBitmapLoader";

    private Phenix phenix;
    private static PhenixBitmapLoader sInstance;
    /**
     * Synchronized so concurrent first callers share one lazily created loader.
     */
    public static synchronized PhenixBitmapLoader getInstance() {
        if (sInstance == null) {
            sInstance = new PhenixBitmapLoader();
        }
        return sInstance;
    }

    PhenixBitmapLoader(Phenix phenix) {
        this.phenix = phenix;
    }

    public PhenixBitmapLoader() {
        this(Phenix.instance());
    }

    @Override
    public Single<Object> loadBitmap(String path) {
        // Single.create defers the request, so each subscription starts its own fetch.
        return Single.create((SingleEmitter<Object> emitter) -> {
            phenix.load(SchemeInfo.wrapFile(path))
                    .releasableDrawable(true)
                    .succListener(event -> {
                        if (!event.isImmediate()) {
                            Log.fw(TAG, "bitmap is not cached memory: %s", event.getUrl());
                        }
                        // The cast relies on releasableDrawable(true) having been requested above.
                        emitter.onSuccess((ReleasableBitmapDrawable) event.getDrawable());
                        return true;
                    })
                    .failListener(event -> {
                        // The failure result code becomes the IOException message.
                        emitter.onError(new IOException("" + event.getResultCode()));
                        return true;
                    })
                    .fetch();
        });
    }

    @Override
    public Bitmap getBitmap(Object bitmap) {
        return ((BitmapDrawable) bitmap).getBitmap();
    }

    @Override
    public void releaseBitmap(Object bitmap) {
        ((ReleasableBitmapDrawable) bitmap).release();
    }
}
