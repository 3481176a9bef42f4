/*
 * Shows a non-cancelable tip dialog with a fixed title, one fixed positive button and a centred
 * message view. Both entry points share createMessageView. They differ only in that the callback
 * variant turns off auto-dismiss and routes the positive press to the caller's listener.
 */
package me.ele.booking.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.booking.R;
import me.ele.design.dialog.DialogBuilder;

public class TipDialogs {
    public static void showTip(Context context, String message) {
        // The builder receives the activity resolved from the context, while the message view is
        // built from the context itself.
        DialogBuilder.with(ActivityUtils.getActivity(context))
                .title("温馨提示")
                .customView(createMessageView(context, message))
                .defaultStyle()
                .positiveText("知道了")
                .autoDismiss(true)
                .cancelable(false)
                .build()
                .show();
    }

    public static void showTipWithCallback(Context context, String message, @NonNull
    DialogBuilder.DialogButtonListener callback) {
        // Unlike showTip, auto-dismiss is off here, so what the positive button does is left to
        // the callback.
        DialogBuilder.with(ActivityUtils.getActivity(context))
                .title("温馨提示")
                .customView(createMessageView(context, message))
                .defaultStyle()
                .positiveText("知道了")
                .autoDismiss(false)
                .onPositive(callback)
                .cancelable(false)
                .build()
                .show();
    }

    private static TextView createMessageView(Context context, String message) {
        TextView detailView = new TextView(context);
        detailView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams linearParam = new ViewGroup.MarginLayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins of 6dp and 7dp are converted to pixels for the current screen
        // density.
        linearParam.setMargins(0, DisplayUtils.dp2px(6f), 0, DisplayUtils.dp2px(7f));
        detailView.setLayoutParams(linearParam);

        SpannableString msp = new SpannableString(message);

        // Both spans cover the whole message, from 0 to its length, so a 12-character message is
        // set entirely in 15sp text in the color_666 resource colour.
        msp.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(15f)), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_666)), 0, msp.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        detailView.setText(msp);
        return detailView;
    }
}
