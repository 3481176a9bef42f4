/*
 * Shares a link to Alipay. share() first checks that the request's context is an Activity; if it
 * is not, it records a failed Alipay share with a parameter-error cause and returns. Otherwise it
 * copies the request's title, text, url and image_url strings into an AlipayShareInfo and passes
 * it, with the callback, to the shared AlipayShareManager instance.
 */
package me.ele.marketing.route.share;

import android.app.Activity;

import me.ele.marketing.model.AlipayShareInfo;
import me.ele.marketing.share.AlipayShareManager;
import me.ele.marketing.util.StatMonitor2;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;

public class AlipayShareHandler extends ShareHandlerFactory.ShareHandler {

    private final int shareType;
    private AlipayShareManager sender;

    public AlipayShareHandler(int type) {
        shareType = type;
        sender = AlipayShareManager.getInstance();
    }

    @Override
    public void share(RouteRequest request, ShareCallback shareCallback) {
        // On this path the stat record is begun, filled and committed in that order, and the
        // callback is never notified.
        if (!(request.getContext() instanceof Activity)) {
            StatMonitor2.ShareStat.getInstance().getState().begin();
            StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.ALIPAY);
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.PARAM_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        // The request's "text" becomes the description and "image_url" becomes the thumbnail.
        AlipayShareInfo shareInfo = new AlipayShareInfo.Builder()
                .setTitle(request.getString("title"))
                .setDescription(request.getString("text"))
                .setWebpageUrl(request.getString("url"))
                .setThumbUrl(request.getString("image_url"))
                .build();

        sender.share(shareInfo, shareCallback);

    }
}
