/*
 * Shares an eleme password by copying it to the clipboard. The inherited flow creates the
 * password; once it is ready, one of the two hooks below copies its text, shows a toast and closes
 * the share statistics point with the result. The point was already begun and tagged with the
 * password channel by the parent constructor, so this class only adds the sub-channel and the
 * outcome.
 */
package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.util.StatMonitor;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.share.epwd.EpwdClipboardUtils;

public class ClipboardEpwdShare extends EpwdShareHandler {

    public ClipboardEpwdShare(int shareType) {
        super(shareType);
    }

    @Override
    public void share(RouteRequest uriRequest, ShareCallback callback) {
        // The sub-channel is set before delegating so it is on the point before any of the
        // parent's failure branches commit it.
        StatMonitor.ShareMonitor.getInstance().getPoint().setSubChannel(StatMonitor.SubChannel.CLIPBOARD);
        super.share(uriRequest, callback);
    }

    @Override
    protected void onPasswordReady(ALPassWordContentModel model) {
        // Copies the password text; the boolean result decides both the recorded result and its
        // cause below.
        final boolean success = EpwdClipboardUtils.setText(model.content);
        NaiveToast.makeText(context, "饿口令已复制，快去粘贴吧～", 1500).show();

        // A success is paired with the undefined cause and a failure with the clipboard error,
        // then the point is committed once.
        StatMonitor.ShareMonitor.getInstance().getPoint().setResult(success ? StatMonitor.ResultState.SUCCEEDED : StatMonitor.ResultState.FAILED);
        StatMonitor.ShareMonitor.getInstance().getPoint().setCause(success ? StatMonitor.UNDEF_CAUSE : StatMonitor.CLIPBOARD_ERROR);
        StatMonitor.ShareMonitor.getInstance().getPoint().commit();
    }

    @Override
    protected void onPasswordReadyWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        // Same steps as onPasswordReady; the tracking parameters are not used for a clipboard
        // copy.
        final boolean success = EpwdClipboardUtils.setText(model.content);
        NaiveToast.makeText(context, "饿口令已复制，快去粘贴吧～", 1500).show();
        StatMonitor.ShareMonitor.getInstance().getPoint().setResult(success ? StatMonitor.ResultState.SUCCEEDED : StatMonitor.ResultState.FAILED);
        StatMonitor.ShareMonitor.getInstance().getPoint().setCause(success ? StatMonitor.UNDEF_CAUSE : StatMonitor.CLIPBOARD_ERROR);
        StatMonitor.ShareMonitor.getInstance().getPoint().commit();
    }
}
