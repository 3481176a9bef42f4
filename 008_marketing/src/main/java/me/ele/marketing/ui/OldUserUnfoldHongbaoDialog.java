/*
 * Shows a dialog for a returning user with a reminder text and two buttons. The use button
 * dismisses the dialog and opens the hongbao's target link; the close button only dismisses. Each
 * button handler clears its own listener before dismissing, so a repeated tap can't run it again.
 * Use-button clicks are reported as event 1192 with type 0.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DialogUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.marketing.R;
import me.ele.marketing.biz.model.HongbaoInfo;

public class OldUserUnfoldHongbaoDialog extends Dialog {

    private final Activity activity;
    private final HongbaoInfo hongbao;

    @BindView(R.id.btn_more)
    protected TextView remindText;
    @BindView(R.id.dashed_line)
    protected View closeGuideBtn;
    @BindView(R.id.divider)
    protected View useHongbaoBtn;

    public OldUserUnfoldHongbaoDialog(@NonNull Activity context, HongbaoInfo info) {
        super(context, R.style.PreferenceGuideDialogStyle);
        this.activity = context;
        this.hongbao = info;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_old_user_hongbao);
        ViewInjector.bind(this);
        // info must be non-null, since this line and onUsetHongbaoBtnClick both read it without a
        // check.
        remindText.setText(info.getOldUserRemind());
    }

    @OnClick(R.id.btn_use_hongbao)
    public void onUsetHongbaoBtnClick() {
        useHongbaoBtn.setOnClickListener(null);

        DialogUtils.dismiss(this);
        // A null link still dismisses and reports the click; it just opens no route.
        if (hongbao.getTargetLink() != null) {
            UrlRouter.forUrl(activity, hongbao.getTargetLink()).open();
        }
        reportClick(activity);
    }

    @OnClick(R.id.btn_close_guide)
    public void onCloseGuideBtnClick() {
        closeGuideBtn.setOnClickListener(null);
        DialogUtils.dismiss(this);
    }

    private void reportClick(Activity context) {
        TrackUtils.trackEvent(context, 1192, "type", "0");
    }
}
