/*
 * Copies a generated Eleme password to the clipboard. share() tags the stat record with the
 * clipboard sub-channel, then runs the base flow. Once the base class has a password model, the
 * result hook writes the model's content to the clipboard, shows a toast and commits the stat with
 * either success or a clipboard-error cause. Both hooks behave the same way and ignore the track
 * parameters.
 */
package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.util.StatMonitor2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.share.epwd.EpwdClipboardUtils;

public class EpwdClipboardShareHandler extends EpwdShareBase {

    public EpwdClipboardShareHandler(int channel) {
        super(channel);
    }

    @Override
    public void share(RouteRequest request, ShareCallback callback) {
        // The sub-channel must be set before super.share, because the base class may commit the
        // stat record synchronously on its early failure paths.
        StatMonitor2.ShareStat.getInstance().getState().setSubChannel(StatMonitor2.SubChannel.CLIPBOARD);
        super.share(request, callback);
    }

    @Override
    protected void showResult(ALPassWordContentModel model) {
        // context is the field set by the base share(), so this hook works only after share() has
        // run.
        boolean success = EpwdClipboardUtils.setText(model.content);
        NaiveToast.makeText(context, "已复制，快去粘贴吧～", 1500).show();
        StatMonitor2.ShareStat.getInstance().getState().setResult(success ? StatMonitor2.ResultCode2.SUCCEEDED : StatMonitor2.ResultCode2.FAILED);
        StatMonitor2.ShareStat.getInstance().getState().setCause(success ? StatMonitor2.UNDEF_CAUSE : StatMonitor2.CLIPBOARD_ERROR);
        StatMonitor2.ShareStat.getInstance().getState().commit();
    }

    @Override
    protected void showResultWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        boolean success = EpwdClipboardUtils.setText(model.content);
        NaiveToast.makeText(context, "已复制，快去粘贴吧～", 1500).show();
        StatMonitor2.ShareStat.getInstance().getState().setResult(success ? StatMonitor2.ResultCode2.SUCCEEDED : StatMonitor2.ResultCode2.FAILED);
        StatMonitor2.ShareStat.getInstance().getState().setCause(success ? StatMonitor2.UNDEF_CAUSE : StatMonitor2.CLIPBOARD_ERROR);
        StatMonitor2.ShareStat.getInstance().getState().commit();
    }
}
