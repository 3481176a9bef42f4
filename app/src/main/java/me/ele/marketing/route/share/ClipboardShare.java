/*
 * Copies a plain-text share message to the clipboard and records the outcome. It builds the
 * message from the request's text, title and channel-tagged URL, writes it under a fixed label,
 * shows a toast, then begins, fills and commits one statistics point.
 */
package me.ele.marketing.route.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.share.util.ClipboardUtils;

public class ClipboardShare extends ShareHandlerFactory.ShareHandler {
    ClipboardShare() {
    }

    @Override
    public void share(RouteRequest uriRequest, ShareCallback listener) {
        // The shared URL gets the clipboard channel tag appended, so visits can be traced back to
        // this channel.
        final String url = buildClipboardUrl(uriRequest);
        // The parts are joined with no separator except the full-width colon before the URL, e.g.
        // text "Hi", title "Deal", url "u" gives "HiDeal：u".
        String ret = uriRequest.getString("text")
                + uriRequest.getString("title")
                + "："
                + url;
        final ClipboardUtils.ClipboardRecord record = new ClipboardUtils.ClipboardRecord("__me.ele.share.copy__", ret);
        final boolean success = ClipboardUtils.write(record);
        NaiveToast.makeText(uriRequest.getContext(), "内容已经复制到剪粘版", 1500).show();

        // The point is begun only after the write, so it records just this clipboard attempt and
        // its result; no cause is set here.
        StatMonitor.ShareMonitor.getInstance().getPoint().begin();
        StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.CLIPBOARD);
        StatMonitor.ShareMonitor.getInstance().getPoint().setResult(success ? StatMonitor.ResultState.SUCCEEDED : StatMonitor.ResultState.FAILED);
        StatMonitor.ShareMonitor.getInstance().getPoint().commit();
    }

    @Nullable
    private static String buildClipboardUrl(@NonNull RouteRequest uriRequest) {
        return LTrafficUtils.appendTagToUrl(uriRequest.getString("url"), LTrafficUtils.ShareChannel.CLIPBOARD);
    }
}
