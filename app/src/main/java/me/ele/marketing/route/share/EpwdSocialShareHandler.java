/*
 * Shares an Eleme password to QQ or WeChat. share() maps the handler's channel to the QQ or WECHAT
 * stat sub-channel (other channels set none) and then runs the base flow. The result hooks open an
 * EpwdShareDialog for that channel, and the tracked hook also passes the request's track
 * parameters.
 */
package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.ui.EpwdShareDialog;
import me.ele.marketing.util.StatMonitor2;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;

public class EpwdSocialShareHandler extends EpwdShareBase {

    public EpwdSocialShareHandler(int channel) {
        super(channel);
    }

    @Override
    public void share(RouteRequest request, ShareCallback callback) {
        // QQ and QZone share the QQ sub-channel, and the three WeChat types share the WECHAT
        // sub-channel.
        if (channel == ShareHandlerFactory.TYPE_QQ
                || channel == ShareHandlerFactory.TYPE_QZONE) {
            StatMonitor2.ShareStat.getInstance().getState().setSubChannel(StatMonitor2.SubChannel.QQ);
        } else if (channel == ShareHandlerFactory.TYPE_WECHAT
                || channel == ShareHandlerFactory.TYPE_WECHAT_MOMENTS
                || channel == ShareHandlerFactory.TYPE_WECHAT_FAVORITE) {
            StatMonitor2.ShareStat.getInstance().getState().setSubChannel(StatMonitor2.SubChannel.WECHAT);
        }

        super.share(request, callback);
    }

    @Override
    protected void showResult(ALPassWordContentModel model) {
        new EpwdShareDialog(context).showDialog(channel, model);
    }

    @Override
    protected void showResultWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        new EpwdShareDialog(context).showDialogOfType(channel, model, trackParams);
    }

}
