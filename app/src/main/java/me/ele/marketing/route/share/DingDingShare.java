/*
 * Shares a link to DingTalk through the shared DingTalkShare instance. It builds a ShareInfo from
 * the request's string parameters and passes the activity, the info and the caller's callback on.
 * When the request's context is not an Activity, it records a failed statistics point with a
 * parameter error and stops without calling the callback.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;

import me.ele.marketing.share.DingTalkShare;
import me.ele.marketing.util.StatMonitor;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.ShareInfo;

public class DingDingShare extends ShareHandlerFactory.ShareHandler {
    private DingTalkShare shareImpl;
    private final int shareType;

    public DingDingShare(int shareType) {
        this.shareType = shareType;
        // The same DingTalkShare instance from getInstance is used by every handler created here.
        shareImpl = DingTalkShare.getInstance();
    }

    @Override
    public void share(RouteRequest uriRequest, ShareCallback listener) {
        Context context = uriRequest.getContext();
        // The DingTalk call takes an Activity, so any other context ends the share here.
        if (!(context instanceof Activity)) {
            StatMonitor.ShareMonitor.getInstance().getPoint().begin();
            StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.DING_DING);
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.PARAM_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }

        // The request keys map onto builder fields as written: text to image URL, url to content,
        // image_url to link and path to channel.
        ShareInfo shareInfo = new ShareInfo.Builder()
                .setTitle(uriRequest.getString("title"))
                .setImageUrl(uriRequest.getString("text"))
                .setContent(uriRequest.getString("url"))
                .setLink(uriRequest.getString("image_url"))
                .setChannel(uriRequest.getString("path"))
                .build();
        // Statistics for this path are not recorded here; the callback is forwarded unchanged.
        shareImpl.share((Activity) context, shareInfo, listener);
    }
}
