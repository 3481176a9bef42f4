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
        boolean recordResult = ClipboardUtils.setRecord(new ClipboardUtils.ClipRecord("__me.ele.share.copy__",
                String.format("%s%s：%s", request2.getString("text"), request2.getString("title"), clipboardText)));
        // The toast shows even when the write fails. Only the stat records the result, and the
        // listener is never called.
        NaiveToast.makeText(request2.getContext(), "内容已经复制到剪粘版", 1500).show();
        StatMonitor.ShareStatMonitor.getInstance().getSharePoint().begin();
        StatMonitor.ShareStatMonitor.getInstance().getSharePoint().setChannel(StatMonitor.ShareChannel.CLIPBOARD);
        StatMonitor.ShareStatMonitor.getInstance().getSharePoint().setResult(recordResult ? StatMonitor.ShareResult.SUCCEEDED : StatMonitor.ShareResult.FAILED);
        StatMonitor.ShareStatMonitor.getInstance().getSharePoint().commit();
    }

    @Nullable
    private static String buildClipboardText(@NonNull Request2 request2) {
        String url = request2.getString("url");
        url = LTrafficUtils.appendTagToUrl(url, LTrafficUtils.ShareType.CLIPBOARD);
        return url;
    }
}
