/*
 * Declares a singleton service that shares a bitmap, a ShareContent, share parameters or
 * mini-program parameters, and that saves or caches a bitmap. Each operation reports back through
 * a ShareCallback. setShareMode takes one of the three SHARE_MODE ints.
 */
package me.ele.service.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.share.MiniProgramShareParams;
import me.ele.service.share.ShareContent;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.ShareParams;

@Singleton
@RegistryMarker
public interface ImageShare {
    int SHARE_MODE_DEFAULT = 0;
    int SHARE_MODE_IMAGE = 1;
    int SHARE_MODE_LINK = 2;

    void setShareMode(int mode);

    /**
     * Each share call reports back through the ShareCallback passed in, not through a stored
     * listener.
     */
    void shareBitmap(Activity activity, Bitmap bitmap, ShareCallback callback);

    void shareContent(Activity activity, ShareContent shareContent, ShareCallback callback);

    void shareTarget(Activity activity, ShareParams shareParams, ShareCallback callback);

    void saveBitmap(Bitmap bitmap, ShareCallback callback);

    void shareFrom(MiniProgramShareParams miniProgramShareParams, ShareCallback callback);

    void cacheBitmap(Bitmap bitmap, ShareCallback callback);
}
