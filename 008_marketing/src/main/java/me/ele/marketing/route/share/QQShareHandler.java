/*
 * Adapts a URL-routed share request to QqShare. handle builds a ShareData from the route
 * parameters and passes it on with the listener, and shareBitmap sends a screenshot. One class
 * serves both plain QQ and Qzone, which are told apart by the type fixed at construction.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import me.ele.ShareData;
import me.ele.ShareListener;
import me.ele.UrlRouter;
import me.ele.marketing.share.QqShare;

class QQShareHandler extends ShareRouter.ShareHandler {
    /**
     * Either ShareRouter.TYPE_QQ or TYPE_QQ_ZONE, as chosen by ShareRouter.create; it sets the
     * Qzone flag and decides whether bitmaps are supported.
     */
    private final int type;
    private QqShare qqShareManager;

    QQShareHandler(int type) {
        this.type = type;
        qqShareManager = QqShare.getInstance();
    }

    @Override
    public void handle(UrlRouter ur, ShareListener listener) {
        Context context = ur.getContext();
        // QqShare.share needs an Activity, so a non-Activity context ends the call without sharing
        // or notifying the listener.
        if (context instanceof Activity) {
            // image_only counts as true only when it equals 1; a missing value defaults to 0 and
            // so gives false.
            ShareData data = new ShareData.ShareDataBuilder()
                .setTitle(ur.getParam("title"))
                .setText(ur.getParam("text"))
                .setUrl(ur.getParam("url"))
                .setImageUrl(ur.getParam("image_url"))
                .setQzone(type == ShareRouter.TYPE_QQ_ZONE)
                .setImageOnly(ur.getIntParam("image_only", 0) == 1)
                .build();
            qqShareManager.share((Activity) context, data, listener);
        }
    }

    @Override
    public void shareBitmap(Context context, Bitmap bitmap, ShareListener listener) {
        if (!supportsBitmap()) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }

        qqShareManager.shareScreenshot((Activity) context, bitmap, listener);
    }

    @Override
    public boolean supportsBitmap() {
        // Only plain QQ shares screenshots, so shareBitmap returns early for Qzone.
        return type == ShareRouter.TYPE_QQ;
    }
}
