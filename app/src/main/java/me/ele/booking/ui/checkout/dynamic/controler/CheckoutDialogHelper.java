/*
 * Builds and shows a dialog from an EleCommonDialogModel that only its buttons can close, and
 * sends button clicks to ButtonActionHandler. showCommonDialog fires an exposure track, then sets
 * up DesignDialog with a title, an optional message view, a tip and up to two buttons, and shows
 * it. Each button listener dismisses the dialog, runs the button's action and fires a click track.
 * For each of the three tracks, the page-level UserTrackMap entry is used first, and the dialog
 * model's own entry only when the page one is absent.
 */
package me.ele.booking.ui.checkout.dynamic.controler;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Singleton;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.ut.UserTrackMap;
import me.ele.design.dialog.DesignDialog;

@Singleton
public class CheckoutDialogHelper {
    private String tag = "CheckoutNativePageManager";


    public CheckoutDialogHelper() {

    }

    public static CheckoutDialogHelper getInstance() {
        return BaseApplication.getInstance(CheckoutDialogHelper.class);
    }


    public static void showCommonDialog(Activity context, EleCommonDialogModel dialogModel, UserTrackMap pageUT) {

        // Returns without showing anything when the activity is null, finishing or destroyed, so
        // that no dialog is attached to a window that is going away.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        /**
         *  UT
         */
        if (pageUT != null && pageUT.getPageCheckExposureDialog() != null) {
            //页面组件中的UT优先使用
            pageUT.getPageCheckExposureDialog().triggerTrack();
        } else if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getDialogExposure() != null) {
            dialogModel.getUserTrackMap().getDialogExposure().triggerTrack();
        }

        // Outside touches and cancelling are turned off and the close icon is hidden, so the
        // dialog closes through its button listeners. The builder's own content area is hidden,
        // and the message is added below as a custom view instead.
        DesignDialog.Builder builder = DesignDialog.builder(context)
                .setTitle((CharSequence) dialogModel.getTitle())
                .hideContent()
                .setCanceledOnTouchOutside2(false)
                .setCloseVisible(false)
                .setCancelable3(false);
        if (StringUtils2.isNotEmpty(dialogModel.getContent())) {
            // The message appears only when the model has non-empty content, shown in the styled
            // TextView from createMessageView.
            builder.setCustomView(createMessageView(context, dialogModel.getContent()));
        }
        if (StringUtils2.isNotEmpty(dialogModel.getBottomTip())) {
            builder.setTips(dialogModel.getBottomTip());
        }
        // Each button is added only when the model provides it. A missing one gets no text and no
        // listener.
        if (dialogModel.getNegativeBtn() != null) {
            builder.setNegativeText(dialogModel.getNegativeBtn().getBtnText());
            builder.setNegativeListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    // Dismissing before running the action means a page or dialog opened by the
                    // action starts with this dialog already closed.
                    dialog.dismiss();
                    ButtonActionHandler.handleAction(context, dialogModel, dialogModel.getNegativeBtn());

                    /**
                     * 面板UT
                     */
                    if (pageUT != null && pageUT.getNegativeBtn() != null) {
                        pageUT.getNegativeBtn().triggerTrack();
                    } else if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getNegativeBtn() != null) {
                        dialogModel.getUserTrackMap().getNegativeBtn().triggerTrack();
                    }
                }
            });
        }

        // Mirrors the negative button: dismiss, run the action, then track with the page entry
        // first.
        if (dialogModel.getPositiveBtn() != null) {
            builder.setPositiveText(dialogModel.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    dialog.dismiss();
                    ButtonActionHandler.handleAction(context, dialogModel, dialogModel.getPositiveBtn());

                    /**
                     * 面板UT
                     */
                    if (pageUT != null && pageUT.getPositiveBtn() != null) {
                        pageUT.getPositiveBtn().triggerTrack();
                    } else if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getPositiveBtn() != null) {
                        dialogModel.getUserTrackMap().getPositiveBtn().triggerTrack();
                    }
                }
            });
        }

        DesignDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Makes a centered, full-width TextView with 6dp of margin above and 7dp below. The 15sp size
     * and the color_666 color cover the whole string, from 0 to its length. The size is converted
     * to pixels first because the one-argument AbsoluteSizeSpan takes pixels.
     */
    private static TextView createMessageView(Context context, String message) {
        TextView content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        content.setLayoutParams(lp);
        SpannableString str = new SpannableString(message);
        str.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(str);
        return content;
    }
}
