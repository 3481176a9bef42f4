/*
 * Shows modal warning dialogs with a fixed title and a centred grey message, in three button
 * layouts. Each public method resolves the context to an activity, builds the message view through
 * buildMessageView, and chains DesignDialog builder calls. Nothing is shown when no activity is
 * found or the activity is finishing, and the caller gets no signal that the dialog was skipped.
 */
package me.ele.booking.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.dialog.DesignDialog;

public class TipDialogs {
    private static transient IpChange $ipChange;
    /**
     * Title shared by all three dialog kinds.
     */
    private static final String TITLE = "温馨提示";

    public static void showWarning(Context context, String str, Drawable drawable) {
        Activity activity;
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the boxed arguments are
        // handed to it and the local body is skipped; every method in this class opens with the
        // same check under its own id.
        if (AndroidInstantRuntime.support(ipChange, "31191")) {
            ipChange.ipc$dispatch("31191", new Object[]{context, str, drawable});
        } else if ((activity = ViewUtils5.getActivity(context)) != null && !activity.isFinishing()) {
            // Single-button form: the positive label is fixed and drawable only styles that
            // button. No click listener is attached, autoDismiss is true and cancelable is false,
            // while canceledOnTouchOutside is left at the builder default.
            DesignDialog.builder(activity).title((CharSequence) TITLE).customView(buildMessageView(context, str)).defaultStyle().positiveText("知道了").positiveBackground(drawable).autoDismiss(true).cancelable(false).build().show();
        }
    }

    private static TextView buildMessageView(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31189")) {
            return (TextView) ipChange.ipc$dispatch("31189", new Object[]{context, str});
        }
        TextView textView = new TextView(context);
        // 17 is Gravity.CENTER, so each wrapped line is centred.
        textView.setGravity(17);
        // Full parent width (-1, MATCH_PARENT) and the height of the content (-2, WRAP_CONTENT),
        // with 6dp above and 7dp below the text.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        textView.setLayoutParams(marginLayoutParams);
        SpannableString spannableString = new SpannableString(str);
        // Both spans cover the whole string with flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE): a 15sp size
        // converted to pixels here, and the color_666 resource colour.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)), 0, spannableString.length(), 33);
        textView.setText(spannableString);
        return textView;
    }

    public static void showWarningWithAction(Context context, String str, @NonNull DesignDialog.DialogClickListener dialogClickListener, Drawable drawable) {
        Activity activity;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31192")) {
            ipChange.ipc$dispatch("31192", new Object[]{context, str, dialogClickListener, drawable});
        } else if ((activity = ViewUtils5.getActivity(context)) != null && !activity.isFinishing()) {
            // Differs from showWarning by registering the listener, passing autoDismiss(false) and
            // also turning off cancel on outside touch.
            DesignDialog.builder(activity).title((CharSequence) TITLE).customView(buildMessageView(context, str)).defaultStyle().positiveText("知道了").positiveBackground(drawable).autoDismiss(false).clickListener(dialogClickListener).cancelable(false).canceledOnTouchOutside(false).build().show();
        }
    }

    /**
     * Argument order matters: str2 labels the negative button styled by drawable, and str3 labels
     * the positive button styled by drawable2. One listener is registered for the dialog's clicks.
     */
    public static void showWarningWithButtons(Context context, String str, String str2, String str3, @NonNull DesignDialog.DialogClickListener dialogClickListener, Drawable drawable, Drawable drawable2) {
        Activity activity;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31193")) {
            ipChange.ipc$dispatch("31193", new Object[]{context, str, str2, str3, dialogClickListener, drawable, drawable2});
        } else if ((activity = ViewUtils5.getActivity(context)) != null && !activity.isFinishing()) {
            DesignDialog.builder(activity).title((CharSequence) TITLE).customView(buildMessageView(context, str)).defaultStyle().positiveText(str3).positiveBackground(drawable2).negativeText(str2).negativeBackground(drawable).autoDismiss(false).clickListener(dialogClickListener).cancelable(false).canceledOnTouchOutside(false).build().show();
        }
    }
}
