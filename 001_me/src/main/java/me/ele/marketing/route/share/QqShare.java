/*
 * Shares to QQ or QQ Zone through the QQShareManager singleton. share builds a ShareInfo2 from the
 * request and passes it on with the listener. shareBitmap sends a ready bitmap only for a plain QQ
 * handler. Without an Activity context, share records a failed QQ stat point with PARAM_ERROR and
 * returns.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import me.ele.marketing.share.QQShareManager;
import me.ele.marketing.util.StatMonitor;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.ShareInfo2;

public class QqShare extends ShareHandlerFactory.ShareHandler {
    private QQShareManager shareHelper;
    private final int shareType;

    QqShare(int shareType) {
        this.shareType = shareType;
        shareHelper = QQShareManager.getInstance();
    }

    @Override
    public void share(RouteRequest uriRequest, ShareCallback listener) {
        Context context = uriRequest.getContext();
        if (!(context instanceof Activity)) {
            StatMonitor.ShareMonitor.getInstance().getPoint().begin();
            StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.PARAM_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }

        ShareInfo2 shareInfo = new ShareInfo2.Builder()
                .setTitle(uriRequest.getString("title"))
                .setSummary(uriRequest.getString("text"))
                .setWebpageUrl(uriRequest.getString("url"))
                .setThumbUrl(uriRequest.getString("image_url"))
                .setQZone(shareType == ShareHandlerFactory.TYPE_QQ_ZONE)
                .setImageOnly(uriRequest.getInt("image_only", 0) == 1)
                .build();

        shareHelper.share((Activity) context, shareInfo, listener);
    }

    @Override
    public void shareBitmap(Context context, Bitmap bm, ShareCallback listener) {
        // Does nothing for the zone type or for a non-Activity context, and the listener is not
        // called in either case.
        if (!isImageShare()) {
            return;
        }
        if (context instanceof Activity) {
            shareHelper.shareBitmap((Activity) context, bm, listener);
        }
    }

    @Override
    public boolean isImageShare() {
        // Only TYPE_QQ counts as an image share, so a QQ Zone handler reports false.
        return shareType == ShareHandlerFactory.TYPE_QQ;
    }
}
