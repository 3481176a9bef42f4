/*
 * Copies a share to the clipboard. It tags the request's url for the clipboard channel through
 * LTrafficUtils, then joins text, title, a full-width colon and the tagged url into one string. It
 * writes that string under a fixed clip label, shows a 1.5-second toast and commits a clipboard
 * stat whose result follows the write's success. The callback is never called.
 */
package me.ele.marketing.route.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.share.util.ClipboardHelper;

/**
 * 复制到剪贴板
 */
public class ClipboardShareHandler extends ShareHandlerFactory.ShareHandler {

    ClipboardShareHandler() {

    }

    @Override
    public void share(RouteRequest request, ShareCallback shareCallback) {
        String text = buildCopyText(request);
        StringBuilder sb = new StringBuilder();
        // Example: text "Hi", title "Deal" and tagged url "u" give "HiDeal：u".
        sb.append(request.getString("text"))
                .append(request.getString("title"))
                .append("：")
                .append(text);
        boolean success = ClipboardHelper.writeClipboard(
                new ClipboardHelper.ClipRecord("__me.ele.share.copy__", sb.toString())
        );
        NaiveToast.makeText(
                request.getContext(), "内容已经复制到剪粘版", 1500
        ).show();

        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.CLIPBOARD);
        StatMonitor2.ShareStat.getInstance().getState()
                .setResult(success ? StatMonitor2.ResultCode2.SUCCEEDED : StatMonitor2.ResultCode2.FAILED);
        // Only the stat record carries the result of the clipboard write.
        StatMonitor2.ShareStat.getInstance().getState().commit();
    }

    /**
     * Returns whatever appendTagToUrl yields for the request's url, which may be null.
     */
    @Nullable
    private static String buildCopyText(@NonNull RouteRequest routeRequest) {
        String url = routeRequest.getString("url");
        return LTrafficUtils.appendTagToUrl(url, LTrafficUtils.ShareChannel.CLIPBOARD);
    }
}
