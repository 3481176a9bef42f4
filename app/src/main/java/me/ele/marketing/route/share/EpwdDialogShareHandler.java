/*
 * Shows the generated password in an EpwdShareDialog that offers the channels parsed from the
 * request's ePwdInfo. The tracked variant also passes the request's track parameters, while the
 * plain variant passes null.
 */
package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.ui.EpwdShareDialog;

public class EpwdDialogShareHandler extends EpwdShareBase {

    public EpwdDialogShareHandler(int channel) {
        super(channel);
    }

    @Override
    protected void showResult(ALPassWordContentModel model) {
        new EpwdShareDialog(context).showDialogWithChannels(channel, model, null, channels);
    }

    @Override
    protected void showResultWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        new EpwdShareDialog(context).showDialogWithChannels(channel, model, trackParams, channels);
    }
}
