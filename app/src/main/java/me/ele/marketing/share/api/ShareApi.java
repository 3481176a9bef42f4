package me.ele.marketing.share.api;

import android.graphics.Bitmap;

import me.ele.service.share.ShareCallback;

/**
 * Shares a picture, given as a saved file or as a bitmap, to a chat or, with sns, to the timeline.
 */
public interface ShareApi {

    void shareBitmapOrPath(String path, Bitmap bitmap, boolean sns, ShareCallback callback);
}
