/*
 * Callback for a bitmap load that reports a load_icon_error event to EventTracker2, with the
 * request's url, path, cache key, size and tag, when the load fails or succeeds without a bitmap;
 * a load that yields a bitmap reports nothing.
 */
package com.lorradex.imageloader;

import android.graphics.Bitmap;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge3.Callback2;
import com.lorradex.bridge3.Response2;
import com.lorradex.error.ErrorMessages;

@VersionInfo(value = {0, 1, 1222, 57})
public class IconLoadCallback implements Callback2<Bitmap> {

    public String url;
    public String cacheKey;
    public String path;
    public String tag;
    public int size;

    public IconLoadCallback(String url, String cacheKey, String path, String tag, int size) {
        this.url = url;
        this.cacheKey = cacheKey;
        this.path = path;
        this.tag = tag;
        this.size = size;
    }

    @Override
    public void onSuccess(Response2<Bitmap> response) {
        // A null response and a null result are reported alike with code 202, apart from outright
        // failures, which use 201.
        if (response == null || response.getResult() == null) {
            //结果为空，上报加载失败
            EventTracker2.getInstance().report("load_icon_error", url, path, cacheKey, size, "", tag, null, ErrorMessages.forCode(202), 202, null);
        }
    }

    @Override
    public void onFailure(int code, String message, Throwable error) {
        //上报加载失败
        EventTracker2.getInstance().report("load_icon_error", url, path, cacheKey, size, "", tag, null, ErrorMessages.forCode(201), 201, null);
    }
}
