/*
 * Builds and shows a dialog described by a DialogModel and wires each button to dismiss, act, log
 * and track. show and showWithExtra only fill in defaults and delegate to showDialog. showDialog
 * fires exposure tracking first, then configures an ElemeDialog builder with title, optional body,
 * tip, buttons and orientation, shows it and logs the model through the page logger. The click
 * listeners call dispatchButtonAction, which hands the button either to the ActionProcessor as a
 * ButtonAction2 or to SchemeDispatcher as a URL that carries the extra string as a query
 * parameter.
 */
package me.ele.echeckout.ultronage.utils.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.ElemeDialog;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.utils.a.ActionProcessor;
import me.ele.echeckout.ultronage.utils.a.ButtonAction2;
import me.ele.echeckout.util.JsonUtils2;

public class DialogUtil {
    private static transient IpChange $ipChange;
    /**
     * Used for error tracking in dispatchButtonAction and for entries written to the page logger.
     */
    private static final String TAG = "AlscUltronDialogUtil";

    /**
     * Builds the body view at full width and wrap-content height, with 6dp above and 7dp below,
     * centered by gravity 17 (Gravity.CENTER). Size and color are applied as spans over the whole
     * string, 15sp in color_666, with flag 33 (SPAN_EXCLUSIVE_INCLUSIVE).
     */
    private static TextView createContentView(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17853")) {
            return (TextView) ipChange.ipc$dispatch("17853", new Object[]{context, str});
        }
        TextView textView = new TextView(context);
        textView.setGravity(17);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        textView.setLayoutParams(marginLayoutParams);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), 33);
        textView.setText(spannableString);
        return textView;
    }

    private static void dispatchButtonAction(Context context, DialogModel.ButtonModel buttonModel, ActionProcessor actionProcessor, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17862")) {
            ipChange.ipc$dispatch("17862", new Object[]{context, buttonModel, actionProcessor, str});
        } else if (buttonModel != null) {
            if (StringUtils2.isNotEmpty(buttonModel.getBtnActionCode()) && actionProcessor != null) {
                actionProcessor.processAction(new ButtonAction2(buttonModel.getBtnActionCode(), buttonModel.getBtnActionInfo()));
            } else if (StringUtils2.isNotEmpty(buttonModel.getBtnActionUrl())) {
                try {
                    SchemeDispatcher.dispatch(context, Uri.parse(buttonModel.getBtnActionUrl()).buildUpon().appendQueryParameter("dynamicNativeExtraParams", str).build().toString());
                } catch (Exception e) {
                    EcheckoutLog.errorAndTrack(TAG, "dispatch url error url=" + buttonModel.getBtnActionUrl() + " urlNativeExtraParams=" + str + " e=" + e);
                }
            }
        }
    }

    /**
     * Same as showWithExtra with "" as the extra string.
     */
    @Deprecated
    public static void show(@NonNull Context context, DialogModel dialogModel, TrackInfo trackInfo, @NonNull CheckoutPage checkoutPage, ActionProcessor actionProcessor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17874")) {
            ipChange.ipc$dispatch("17874", new Object[]{context, dialogModel, trackInfo, checkoutPage, actionProcessor});
        } else {
            showWithExtra(context, dialogModel, trackInfo, checkoutPage, actionProcessor, "");
        }
    }

    /**
     * Delegates to showDialog without custom button backgrounds.
     */
    public static void showWithExtra(@NonNull Context context, DialogModel dialogModel, TrackInfo trackInfo, @NonNull CheckoutPage checkoutPage, ActionProcessor actionProcessor, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17884")) {
            ipChange.ipc$dispatch("17884", new Object[]{context, dialogModel, trackInfo, checkoutPage, actionProcessor, str});
        } else {
            showDialog(context, dialogModel, trackInfo, checkoutPage, actionProcessor, str, null, null);
        }
    }

    /**
     * Does nothing for a null model. drawable is the negative button's background and drawable2
     * the positive one's; each is applied only when that button exists. The dialog cannot be
     * closed by back or outside touch, and button taps do not close it by themselves, so each
     * listener dismisses it explicitly.
     */
    public static void showDialog(@NonNull Context context, DialogModel dialogModel, TrackInfo trackInfo, @NonNull CheckoutPage checkoutPage, ActionProcessor actionProcessor, String str, Drawable drawable, Drawable drawable2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17893")) {
            ipChange.ipc$dispatch("17893", new Object[]{context, dialogModel, trackInfo, checkoutPage, actionProcessor, str, drawable, drawable2});
        } else if (dialogModel != null) {
            // An explicit trackInfo replaces the model's dialogExposure and the two never both
            // fire; tracking runs before build, so it fires even if showing the dialog fails.
            if (trackInfo != null) {
                trackInfo.triggerTrack();
            } else if (!(dialogModel.getUserTrackMap() == null || dialogModel.getUserTrackMap().getDialogExposure() == null)) {
                dialogModel.getUserTrackMap().getDialogExposure().triggerTrack();
            }
            ElemeDialog.Builder builder = ElemeDialog.newBuilder(context).title((CharSequence) dialogModel.getTitle()).withCloseButton().cancelable(false).canceledOnTouchOutside(false).autoDismiss(false);
            if (StringUtils2.isNotEmpty(dialogModel.getContent())) {
                builder.customView(createContentView(context, dialogModel.getContent()));
            }
            if (StringUtils2.isNotEmpty(dialogModel.getBottomTip())) {
                builder.bottomTip(dialogModel.getBottomTip());
            }
            // The listener reads dialogModel again at click time rather than using the button seen
            // here.
            if (dialogModel.getPositiveBtn() != null) {
                builder.positiveText(dialogModel.getPositiveBtn().getBtnText());
                builder.onPositive(new ElemeDialog.ButtonClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "17947")) {
                            ipChange.ipc$dispatch("17947", new Object[]{this, dialog});
                            return;
                        }
                        // Dismissing first means any navigation or action starts with the dialog
                        // already gone.
                        DialogDisplayer.dismiss(dialog);
                        DialogUtil.dispatchButtonAction(context, dialogModel.getPositiveBtn(), actionProcessor, str);
                        checkoutPage.getLogger().d(DialogUtil.TAG, "showDialog positive btn click positiveBtn=" + JsonUtils2.toJsonString(dialogModel.getPositiveBtn()));
                        if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getPositiveBtn() != null) {
                            dialogModel.getUserTrackMap().getPositiveBtn().triggerTrack();
                        }
                    }
                });
                if (drawable2 != null) {
                    builder.positiveBackground(drawable2);
                }
            }
            // Held in a local for the label and the orientation check below.
            DialogModel.ButtonModel negativeBtn = dialogModel.getNegativeBtn();
            if (negativeBtn != null) {
                builder.negativeText(negativeBtn.getBtnText());
                builder.onNegative(new ElemeDialog.ButtonClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "17973")) {
                            ipChange.ipc$dispatch("17973", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismiss(dialog);
                        DialogUtil.dispatchButtonAction(context, dialogModel.getNegativeBtn(), actionProcessor, str);
                        checkoutPage.getLogger().d(DialogUtil.TAG, "showDialog negative btn click negativeBtn=" + JsonUtils2.toJsonString(dialogModel.getNegativeBtn()));
                        if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getNegativeBtn() != null) {
                            dialogModel.getUserTrackMap().getNegativeBtn().triggerTrack();
                        }
                    }
                });
                if (drawable != null) {
                    builder.negativeBackground(drawable);
                }
            }
            // Switch the button layout when either label is longer than six characters
            if (!(dialogModel.getPositiveBtn() == null || dialogModel.getPositiveBtn().getBtnText() == null || negativeBtn == null || negativeBtn.getBtnText() == null)) {
                // For example, labels of 2 and 4 characters give 0, while labels of 2 and 7 give
                // 1. When either button or label is null the builder's default orientation is
                // kept.
                builder.buttonOrientation(dialogModel.getPositiveBtn().getBtnText().length() <= 6 && negativeBtn.getBtnText().length() <= 6 ? 0 : 1);
            }
            // Any failure in build or show is printed and swallowed, so the trigger log below
            // still runs.
            try {
                builder.build().show();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            checkoutPage.getLogger().f(TAG, "showDialog trigger dialogModel=" + JsonUtils2.toJsonString(dialogModel));
        }
    }
}
