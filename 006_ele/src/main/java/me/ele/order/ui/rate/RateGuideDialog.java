/*
 * Promotion dialog that invites the user to rate an order, optionally with a membership button.
 * The constructor builds the dialog from a VipPromotion into a static field. show() then reads a
 * persisted close counter and displays the dialog only while the user has closed it fewer than
 * three times under the current app version code. Closing increments and saves that counter, while
 * the rate and membership buttons open their targets and dismiss. The static show(Fragment, ...)
 * entry builds nothing while a dialog is still held.
 */
package me.ele.order.ui.rate;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import me.ele.ColorUtils;
import me.ele.BlockWordsChecker;
import me.ele.DeviceUtils;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoader;
import me.ele.design.dialog.DialogBuilder;
import me.ele.order.R;
import me.ele.order.biz.model.VipPromotion;
import me.ele.order.utils.OrderNavigator;

public class RateGuideDialog {
    /**
     * Because this is static, at most one dialog is held across instances. dismiss() clears it,
     * which is what lets show(Fragment, ...) create the next one.
     */
    private static DialogBuilder dialog;
    /**
     * This is assigned in show(), not in the constructor, and the close listener reads it. The
     * dialog therefore has to be displayed through show() before it can be closed.
     */
    private RateOrderDialog.CloseClickState closeState;
    private VipPromotion rateInfo;
    private Activity activity;

    private RateGuideDialog(Activity act, VipPromotion info) {
        this.activity = act;
        rateInfo = info;
        // The title and the description use this same colour for their highlighted substrings.
        int color = ColorUtils.parseColor("#ff5339");
        Spannable titleSpannable = BlockWordsChecker.highlight(rateInfo.getTitle(), rateInfo.getHighlightTitle(), color);

        View customView = LayoutInflater.from(activity).inflate(R.layout.od_dialog_rating_guide_layout, null);
        DialogBuilder.Builder builder = DialogBuilder.builder(activity)
                .title(titleSpannable)
                .titleColor(ResourceUtils.getColor(R.color.color_3))
                .cancelable(false)
                .onClose(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        TrackUtils.trackEventWithParam(activity, 103482, "type", rateInfo.getPopupType());
                        // Example: a stored count of 2 becomes 3 here, so the next show() under
                        // the same version code does not display the dialog.
                        closeState.clickCount++;
                        saveGuideCloseState(closeState);
                        dismiss();
                    }
                })
                .showCloseButton()
                .customView(customView);

        Spannable spanndleTex = BlockWordsChecker.highlight(rateInfo.getDescText(), rateInfo.getHighlightDescText(), color);
        // The description view is made visible only for non-blank text; otherwise it keeps the
        // layout's own visibility.
        if (StringUtils2.isNotBlank(rateInfo.getDescText())) {
            TextView textView = (TextView) customView.findViewById(R.id.desc);
            textView.setVisibility(View.VISIBLE);
            textView.setText(spanndleTex);
        }

        builder.positiveText("去评价")
                .onPositive(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        OrderNavigator.startRating(activity);
                        TrackUtils.trackEventWithParam(activity, 103159, "type", rateInfo.getPopupType());
                        dismiss();
                    }
                });
        // A vip button visibility of 0 adds the membership button as the negative action and gives
        // the positive button the negative background. Any other value keeps a single button with
        // the positive background.
        if (rateInfo.getVipButtonVisibility() == 0) {
            builder.positiveBackground(R.drawable.design_dialog_negative)
                    .negativeBackground(R.drawable.od_bg_gold_gradient)
                    .negativeTextColor(ColorUtils.parseColor("#5c4415"))
                    .negativeText("开通会员")
                    .onNegative(new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(DialogBuilder dialog) {
                            TrackUtils.trackEventWithParam(activity, 103481, "type", rateInfo.getPopupType());
                            UrlRouter3.open(activity, rateInfo.getSvipScheme());
                            dismiss();
                        }
                    });
        } else {
            builder.positiveTextColor(-1)
                    .positiveBackground(R.drawable.design_dialog_positive);
        }
        dialog = builder.build();

        // The image loads into the custom view after the dialog is built, so it may appear after
        // the dialog is already on screen.
        ImageView img = (ImageView)customView.findViewById(R.id.image);
        ImageLoader.instance().load(rateInfo.getHongbaoImage()).into(img);
    }

    public void show() {
        closeState = getGuideCloseState();

        // Three closes under one version code suppress the dialog. A new version code resets the
        // count in getGuideCloseState.
        if (closeState.clickCount < 3) {
            TrackUtils.trackEventWithParam(activity, 1520, "type", rateInfo.getPopupType());
            DialogUtils.show(dialog);
        }
    }

    /**
     * Reads the stored state, defaulting to a new one with version and count 0. When the stored
     * version code differs from the installed one, the count restarts at 0 in memory only; it is
     * persisted at the user's next close.
     */
    private static RateOrderDialog.CloseClickState getGuideCloseState() {
        RateOrderDialog.CloseClickState closeClickState = Hawk.get("rate_guide_dialog_close_click_count", new RateOrderDialog.CloseClickState());
        int currentVersion = DeviceUtils.getVersionCode(BaseApplication.get());
        if (closeClickState.version != currentVersion) {
            closeClickState.version = currentVersion;
            closeClickState.clickCount = 0;
        }
        return closeClickState;
    }

    private static void saveGuideCloseState(RateOrderDialog.CloseClickState closeClickState) {
        Hawk.put("rate_guide_dialog_close_click_count", closeClickState);
    }

    /**
     * This can be called when nothing is held; the static field is cleared either way.
     */
    public static void dismiss() {
        if (dialog != null) {
            DialogUtils.dismiss(dialog);
        }
        dialog = null;
    }

    /**
     * While a dialog is still held, the call does nothing, so another promotion is ignored until
     * dismiss() runs.
     */
    public static void show(Fragment fragment, VipPromotion info) {
        FragmentActivity activity = fragment.getActivity();
        if (dialog == null) {
            new RateGuideDialog(activity, info).show();
        }
    }
}
