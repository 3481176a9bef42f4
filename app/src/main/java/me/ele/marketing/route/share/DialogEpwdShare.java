/*
 * Shows the created eleme password in a dialog instead of copying it, reusing the parent's login
 * check and password creation.
 */
package me.ele.marketing.route.share;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;

import me.ele.marketing.ui.EpwdShareDialog;

public class DialogEpwdShare extends EpwdShareHandler {

    public DialogEpwdShare(int shareType) {
        super(shareType);
    }

    @Override
    protected void onPasswordReady(ALPassWordContentModel model) {
        new EpwdShareDialog(context).showDialog(shareType, model);
    }

    @Override
    protected void onPasswordReadyWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        // The tracking parameters parsed by the parent are handed to the dialog together with the
        // share type.
        new EpwdShareDialog(context).showDialogOfType(shareType, model, trackParams);
    }
}
