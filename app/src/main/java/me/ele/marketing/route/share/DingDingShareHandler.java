/*
 * Shares to DingTalk. Like the other direct handlers, it rejects a non-Activity context by
 * committing a failed DING_DING stat with a parameter-error cause. Otherwise it builds a
 * ShareContent from the request's string fields and passes it, with the Activity and the callback,
 * to the DingTalkShareHelper singleton.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;

import me.ele.marketing.share.DingTalkShareHelper;
import me.ele.marketing.util.StatMonitor2;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.ShareContent;

public class DingDingShareHandler extends ShareHandlerFactory.ShareHandler {

    private final int shareType;
    private DingTalkShareHelper sender;

    public DingDingShareHandler(int type) {
        shareType = type;
        sender = DingTalkShareHelper.getInstance();
    }

    @Override
    public void share(RouteRequest request, ShareCallback shareCallback) {
        Context context = request.getContext();
        // The context is read once so that the same object is both checked and then cast for the
        // helper.
        if (!(context instanceof Activity)) {
            StatMonitor2.ShareStat.getInstance().getState().begin();
            StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.DING_DING);
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.PARAM_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        ShareContent shareContent = new ShareContent.Builder()
                .setTitle(request.getString("title"))
                .setImageUrl(request.getString("text"))
                .setLinkUrl(request.getString("url"))
                .setDescription(request.getString("image_url"))
                .setThumbnailUrl(request.getString("path"))
                .build();

        // The cast relies on the instanceof check above; no stat is recorded here on this path.
        sender.share((Activity) context, shareContent, shareCallback);
    }
}
