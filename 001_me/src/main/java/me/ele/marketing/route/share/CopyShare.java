package me.ele.marketing.route.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.naivetoast.NaiveToast;
import me.ele.router.Request2;
import me.ele.service.share.ShareCallback;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor;
import me.ele.share.util.ClipboardUtils;

public class CopyShare extends ShareFactory.ShareHandler {
    CopyShare() {
    }

    @Override
    public void share(Request2 request2, ShareCallback shareListener) {
        // The clipboard text is text, then title, a full-width colon and the tagged URL, e.g.
        // "HiShop：" plus the URL. A missing field prints as "null".
        String clipboardText = buildClipboardText(request2);
        boolean recordResult = ClipboardUtils.write(new ClipboardUtils.ClipboardRecord("__me.ele.share.copy__",
                String.format("%s%s：%s", request2.getString("text"), request2.getString("title"), clipboardText)));
        // The toast shows even when the write fails. Only the stat records the result, and the
        // listener is never called.
        NaiveToast.makeText(request2.getContext(), "内容已经复制到剪粘版", 1500).show();
        StatMonitor.ShareMonitor.getInstance().getPoint().begin();
        StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.CLIPBOARD);
        StatMonitor.ShareMonitor.getInstance().getPoint().setResult(recordResult ? StatMonitor.ResultState.SUCCEEDED : StatMonitor.ResultState.FAILED);
        StatMonitor.ShareMonitor.getInstance().getPoint().commit();
    }

    @Nullable
    private static String buildClipboardText(@NonNull Request2 request2) {
        String url = request2.getString("url");
        url = LTrafficUtils.appendTagToUrl(url, LTrafficUtils.ShareChannel.CLIPBOARD);
        return url;
    }
}
