/*
 * Shares to QQ or QZone through the QqShare singleton. share() rejects a non-Activity context with
 * a failed QQ stat. Otherwise it builds a ShareContent2 from title, text, url and image_url,
 * marking it as QZone according to the handler type and as image-only when the request's
 * image_only int is 1. shareImage sends a bitmap only for the plain QQ type with an Activity
 * context.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import me.ele.marketing.share.QqShare;
import me.ele.marketing.util.StatMonitor2;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.ShareContent2;

/**
 * QQ
 */
class QQShareHandler extends ShareHandlerFactory.ShareHandler {

    private final int shareType;
    private QqShare sender;

    QQShareHandler(int type) {
        shareType = type;
        sender = QqShare.getInstance();
    }

    @Override
    public void share(RouteRequest request, ShareCallback shareCallback) {
        Context context = request.getContext();
        if (!(context instanceof Activity)) {
            StatMonitor2.ShareStat.getInstance().getState().begin();
            StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.QQ);
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.PARAM_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        ShareContent2 shareContent2 = new ShareContent2.ShareContentBuilder()
                .setTitle(request.getString("title"))
                .setSummary(request.getString("text"))
                .setWebpageUrl(request.getString("url"))
                .setThumbUrl(request.getString("image_url"))
                .setQZone(shareType == ShareHandlerFactory.TYPE_QZONE)
                .setImageOnly(request.getInt("image_only", 0) == 1)
                .build();

        sender.share((Activity) context, shareContent2, shareCallback);
    }

    @Override
    public void shareImage(Context context, Bitmap bmp, ShareCallback shareCallback) {
        // For QZone, isImageOnly is false, so the call returns without sharing or calling back.
        if (!isImageOnly()) {
            return;
        }


        // A non-Activity context is ignored without any callback or stat.
        if (context instanceof Activity) {
            sender.shareBitmap((Activity) context, bmp, shareCallback);
        }
    }

    @Override
    public boolean isImageOnly() {
        // Returns true only for TYPE_QQ.
        return shareType == ShareHandlerFactory.TYPE_QQ;
    }
}
