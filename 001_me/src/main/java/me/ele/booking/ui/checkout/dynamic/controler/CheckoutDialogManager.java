/*
 * Shows a checkout dialog built from an EleCommonDialogModel and fires exposure and button-click
 * tracking for it. showDialog fires one exposure event, fills an ElemeDialog builder from the
 * model's title, optional content, bottom tip and up to two buttons, then shows it. Each button
 * listener dismisses the dialog, passes its button to DialogActionHandler and fires that button's
 * click event. Every method first asks IpChange whether a replacement is registered for its id
 * and, if so, forwards its arguments there instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.controler;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.ut.UserTrackMap;
import me.ele.design.dialog.ElemeDialog;

/**
 * Instances come from BaseApplication.getInstance; showDialog and createContentView are static and
 * need no instance.
 */
@Singleton
public class CheckoutDialogManager {

    private static transient IpChange $ipChange;
    private String logTag = "CheckoutNativePageManager";

    public static CheckoutDialogManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13316")) {
            return (CheckoutDialogManager) ipChange.ipc$dispatch("13316", new Object[0]);
        }
        return BaseApplication.getInstance(CheckoutDialogManager.class);
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed, so no dialog is attached to
     * a window that is going away.
     */
    public static void showDialog(Activity activity, EleCommonDialogModel dialogModel, UserTrackMap userTrackMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13322")) {
            ipChange.ipc$dispatch("13322", new Object[]{activity, dialogModel, userTrackMap});
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The caller's page-check exposure event wins; the model's dialog-exposure event fires
            // only when the caller supplies none, so at most one exposure fires.
            if (userTrackMap == null || userTrackMap.getPageCheckExposureDialog() == null) {
                if (!(dialogModel.getUserTrackMap() == null || dialogModel.getUserTrackMap().getDialogExposure() == null)) {
                    dialogModel.getUserTrackMap().getDialogExposure().triggerTrack();
                }
            } else {
                userTrackMap.getPageCheckExposureDialog().triggerTrack();
            }
            // Touch outside, back press and the close button are all disabled, leaving the button
            // listeners as the way out; the default content container is hidden in favour of a
            // custom view.
            ElemeDialog.Builder builder = ElemeDialog.newBuilder(activity).setTitle((CharSequence) dialogModel.getTitle()).hideContentContainer().setCanceledOnTouchOutside2(false).setCloseButtonVisible(false).setCancelable3(false);
            // Null or empty content leaves the dialog with only title, tip and buttons.
            if (StringUtils2.isNotEmpty(dialogModel.getContent())) {
                builder.setCustomView(createContentView(activity, dialogModel.getContent()));
            }
            if (StringUtils2.isNotEmpty(dialogModel.getBottomTip())) {
                builder.setTips(dialogModel.getBottomTip());
            }
            // A button is added only when the model defines it, using the model's text.
            if (dialogModel.getNegativeBtn() != null) {
                builder.setNegativeText(dialogModel.getNegativeBtn().getBtnText());
                builder.setNegativeListener(new ElemeDialog.ButtonClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13259")) {
                            ipChange.ipc$dispatch("13259", new Object[]{this, dialog});
                            return;
                        }
                        // Dismiss runs before the action handler, then the click is tracked.
                        dialog.dismiss();
                        DialogActionHandler.dispatchButtonAction(activity, dialogModel, dialogModel.getNegativeBtn());
                        // Same precedence as exposure: the caller's negative-button event,
                        // otherwise the model's.
                        if (userTrackMap == null || userTrackMap.getNegativeBtn() == null) {
                            if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getNegativeBtn() != null) {
                                dialogModel.getUserTrackMap().getNegativeBtn().triggerTrack();
                            }
                        } else {
                            userTrackMap.getNegativeBtn().triggerTrack();
                        }
                    }
                });
            }
            if (dialogModel.getPositiveBtn() != null) {
                builder.setPositiveText(dialogModel.getPositiveBtn().getBtnText());
                builder.setPositiveListener(new ElemeDialog.ButtonClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13278")) {
                            ipChange.ipc$dispatch("13278", new Object[]{this, dialog});
                            return;
                        }
                        dialog.dismiss();
                        DialogActionHandler.dispatchButtonAction(activity, dialogModel, dialogModel.getPositiveBtn());
                        // For example, a null userTrackMap with a model positive-button event
                        // fires the model's event.
                        if (userTrackMap == null || userTrackMap.getPositiveBtn() == null) {
                            if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getPositiveBtn() != null) {
                                dialogModel.getUserTrackMap().getPositiveBtn().triggerTrack();
                            }
                        } else {
                            userTrackMap.getPositiveBtn().triggerTrack();
                        }
                    }
                });
            }
            builder.build().show();
        }
    }

    /**
     * Builds the dialog body as a full-width, wrap-height, centred TextView with 6dp above and 7dp
     * below.
     */
    private static TextView createContentView(Context context, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13299")) {
            return (TextView) ipChange.ipc$dispatch("13299", new Object[]{context, content});
        }
        TextView textView = new TextView(context);
        textView.setGravity(17);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        textView.setLayoutParams(marginLayoutParams);
        SpannableString spannableString = new SpannableString(content);
        // Both spans cover the whole string, from 0 to its length, with exclusive-exclusive flags:
        // 15sp text converted to pixels, coloured color_666.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), 33);
        textView.setText(spannableString);
        return textView;
    }
}
