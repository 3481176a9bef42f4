/*
 * Shows an old-user dialog with a reminder text from the model and two buttons; tapping outside
 * does not cancel it. The use button dismisses the dialog, starts the model's target link through
 * Router2 when the link is not empty, and tracks event 1192 with type "0". The close button only
 * dismisses the dialog. ViewInjector.bind sets the view fields; this class calls no injection.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.ele.DialogUtils;
import me.ele.Router2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.marketing.biz.model.HongbaoInfo;

public class OldUserUnfoldHongbaoDialog extends Dialog {

    private final Activity activity;
    private final HongbaoInfo hongbaoModel;

    protected View useHongbaoBtn;

    protected View closeGuideBtn;

    protected TextView remindText;

    public OldUserUnfoldHongbaoDialog(Activity activity, HongbaoInfo model) {
        super(activity, 2131558672);
        this.activity = activity;
        this.hongbaoModel = model;
        this.setCanceledOnTouchOutside(false);
        this.setContentView(2130968859);
        ViewInjector.bind(this);

        // The model is dereferenced here, so it must not be null.
        remindText.setText(model.getOldUserRemind());
    }

    public void onUsetHongbaoBtnClick() {
        // Clearing the listener before dismissing keeps a second tap from routing and tracking
        // twice.
        useHongbaoBtn.setOnClickListener(null);
        DialogUtils.dismiss(this);

        // With no link the dialog still closes and tracks, but nothing is opened.
        if (!TextUtils.isEmpty(hongbaoModel.getTargetLink())) {
            // Routes from the stored activity with start(), where the other dialogs call open().
            Router2.create(activity, hongbaoModel.getTargetLink()).start();
        }

        // The type is sent as the string "0", while the other dialogs send Integer values.
        TrackUtils.track(activity, 1192, "type", "0");
    }

    public void onCloseGuideBtnClick() {
        closeGuideBtn.setOnClickListener(null);
        // Closing sends no tracking event and notifies no helper.
        DialogUtils.dismiss(this);
    }
}
