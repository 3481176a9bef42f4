/*
 * Shows a generated password in the share dialog for WeChat or QQ targets. share tags the stat
 * point's sub-channel from the share type and then runs the base login and password flow. The
 * ready password is handed to EpwdShareDialog.showShareDialog.
 */
package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.ui.EpwdShareDialog;
import me.ele.marketing.util.StatMonitor;
import me.ele.router.UriRequest;
import me.ele.service.share.ShareCallback;

public class WechatEpwdShare extends EpwdShareHandler {

    public WechatEpwdShare(int shareType) {
        super(shareType);
    }

    @Override
    public void share(UriRequest uriRequest, ShareCallback callback) {
        // The three WeChat types map to WECHAT and the two QQ types map to QQ; any other type sets
        // no sub-channel here.
        if (shareType == ShareHandlerFactory.TYPE_WECHAT || shareType == ShareHandlerFactory.TYPE_WECHAT_MOMENT || shareType == ShareHandlerFactory.TYPE_WECHAT_PASSWORD) {
            StatMonitor.ShareMonitor.getInstance().getPoint().setSubChannel(StatMonitor.SubChannel.WECHAT);
        } else if (shareType == ShareHandlerFactory.TYPE_QQ || shareType == ShareHandlerFactory.TYPE_QQ_ZONE) {
            StatMonitor.ShareMonitor.getInstance().getPoint().setSubChannel(StatMonitor.SubChannel.QQ);
        }
        super.share(uriRequest, callback);
    }

    @Override
    protected void onPasswordReady(ALPassWordContentModel model) {
        new EpwdShareDialog(context).showShareDialog(shareType, model);
    }

    @Override
    protected void onPasswordReadyWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        // The tracked overload passes trackParams on to the dialog along with the type and model.
        new EpwdShareDialog(context).showShareDialog(shareType, model, trackParams);
    }
}
