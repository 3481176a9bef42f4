/*
 * Shows modal warning dialogs over the activity behind a given context, each with a fixed title
 * and a centred grey message built by createMessageView. The three public methods differ only in
 * buttons and dismissal: one self-dismissing button, one button sent to a caller listener, or two
 * buttons sharing one listener. Each does nothing when no activity is found or it is finishing,
 * and every dialog is built with cancelable(false).
 */
package me.ele.booking.ui;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.base.utils.ScreenUtils2;
import me.ele.design.dialog.DesignDialog;

public class WarningDialogs {

    /**
     * The only variant with autoDismiss(true) and no click listener, so the caller gets no
     * callback.
     */
    public static void showWarningDialog(Context context, String content) {
        Activity activity = ViewHelper.getActivity(context);
        // Showing a dialog over a missing or finishing activity would fail, so the call is dropped
        // silently instead.
        if (activity == null || activity.isFinishing()) return;
        DesignDialog.builder(activity)
                .title((CharSequence) "温馨提示").customView(createMessageView(context, content)).defaultStyle()
                .positiveText("知道了").autoDismiss(true).cancelable(false).build().show();
    }

    public static void showWarningDialogWithListener(Context context, String content,
                                                     @NonNull DesignDialog.OnButtonClickListener listener) {
        Activity activity = ViewHelper.getActivity(context);
        if (activity == null || activity.isFinishing()) return;
        // Unlike showWarningDialog, this passes autoDismiss(false) and blocks outside-touch
        // cancelling, leaving the positive click to the caller's listener.
        DesignDialog.builder(activity)
                .title((CharSequence) "温馨提示").customView(createMessageView(context, content)).defaultStyle()
                .positiveText("知道了").autoDismiss(false).onPositive(listener).cancelable(false)
                .canceledOnTouchOutside(false).build().show();
    }

    public static void showWarningDialogWithButtons(Context context, String content,
                                                    String leftTag, String rightTag, @NonNull DesignDialog.OnButtonClickListener listener) {
        Activity activity = ViewHelper.getActivity(context);
        if (activity == null || activity.isFinishing()) return;
        // One listener gets both clicks; leftTag labels the negative button and rightTag the
        // positive one.
        DesignDialog.builder(activity)
                .title((CharSequence) "温馨提示").customView(createMessageView(context, content)).defaultStyle()
                .positiveText(rightTag).negativeText(leftTag).autoDismiss(false).onPositive(listener).onNegative(listener)
                .cancelable(false).canceledOnTouchOutside(false).build().show();
    }

    private static TextView createMessageView(Context context, String content) {
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the text centres across the
        // dialog.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
        lp.setMargins(0, ScreenUtils2.dp2px(6.0f), 0, ScreenUtils2.dp2px(7.0f));
        message.setLayoutParams(lp);
        SpannableString spannableString = new SpannableString(content);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Both spans cover the whole text, giving 15sp size
        // and the color_666 colour.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(15.0f)), 0, spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), 33);
        message.setText(spannableString);
        return message;
    }
}
