package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.ui.EpwdShareDialog;
import me.ele.marketing.util.StatMonitor;
import me.ele.router.Request2;
import me.ele.service.share.ShareCallback;

public class WechatQqEpwdShare extends BaseEpwdShare {
    public WechatQqEpwdShare(int shareType) {
        super(shareType);
    }

    @Override
    public void share(Request2 request2, ShareCallback shareListener) {
        // Types 0, 1 and 7 tag WeChat, and 4 and 5 tag QQ, matching the factory. Any other type
        // leaves the sub-channel unset before the base flow runs.
        switch (shareType){
            case ShareFactory.TYPE_0:
            case ShareFactory.TYPE_1:
            case ShareFactory.TYPE_7:
                StatMonitor.ShareMonitor.getInstance().getPoint().setSubChannel(StatMonitor.SubChannel.WECHAT);
                break;
            case ShareFactory.TYPE_4:
            case ShareFactory.TYPE_5:
                StatMonitor.ShareMonitor.getInstance().getPoint().setSubChannel(StatMonitor.SubChannel.QQ);
                break;
        }
        super.share(request2, shareListener);
    }

    @Override
    protected void showPassword(ALPassWordContentModel passwordModel) {
        new EpwdShareDialog(context).showDialog(shareType, passwordModel);
    }

    @Override
    protected void showPasswordWithTrack(ALPassWordContentModel passwordModel, HashMap<String, String> trackParams) {
        // The dialog receives the same shareType that chose the sub-channel above.
        new EpwdShareDialog(context).showDialogOfType(shareType, passwordModel, trackParams);
    }
}
