/*
 * Shows modal notice dialogs through ElemeDialog, each titled with the same fixed text and
 * carrying a centered TextView built by createMessageView. Every public method first resolves an
 * Activity from the given context and returns without showing anything when none is found or it is
 * finishing. The plain warning has one fixed-label button and auto-dismiss on. The callback and
 * confirm variants turn auto-dismiss off, block outside-touch cancel and pass button clicks to the
 * caller's listener. All three are built non-cancelable.
 */
package me.ele.booking.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.design.dialog.ElemeDialog;

public class WarningDialogHelper {

    public static void showWarning(Context context, String message, Drawable drawable) {
        Activity activity = ViewUtils5.getActivity(context);
        // Bailing out here keeps a dialog from being attached to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ElemeDialog.newBuilder(activity)
                .setTitle((CharSequence) "温馨提示")
                .setCustomView(createMessageView(context, message))
                .useDefaultStyle()
                .setPositiveText("知道了")
                .setPositiveDrawable(drawable)
                .setAutoDismiss(true)
                .setCancelable(false)
                .build()
                .show();
    }

    /**
     * Unlike showWarning, auto-dismiss is off, so tapping the button does not by itself close this
     * dialog; the listener receives the click instead.
     */
    public static void showWarningWithCallback(Context context, String message, @NonNull ElemeDialog.ButtonClickListener listener, Drawable drawable) {
        Activity activity = ViewUtils5.getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ElemeDialog.newBuilder(activity)
                .setTitle((CharSequence) "温馨提示")
                .setCustomView(createMessageView(context, message))
                .useDefaultStyle()
                .setPositiveText("知道了")
                .setPositiveDrawable(drawable)
                .setAutoDismiss(false)
                .setButtonClickListener(listener)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build()
                .show();
    }

    /**
     * The left label and drawable go to the negative button and the right ones to the positive
     * button, so the listener should tell clicks apart by that positive/negative role.
     */
    public static void showConfirmDialog(Context context, String message, String btnLeft, String btnRight,
                                         @NonNull ElemeDialog.ButtonClickListener listener, Drawable leftDrawable, Drawable rightDrawable) {
        Activity activity = ViewUtils5.getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ElemeDialog.newBuilder(activity)
                .setTitle((CharSequence) "温馨提示")
                .setCustomView(createMessageView(context, message))
                .useDefaultStyle()
                .setPositiveText(btnRight)
                .setPositiveDrawable(rightDrawable)
                .setNegativeText(btnLeft)
                .setNegativeDrawable(leftDrawable)
                .setAutoDismiss(false)
                .setButtonClickListener(listener)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build()
                .show();
    }

    /**
     * Builds the shared message body: full-width, wrapping height, centered, with small top and
     * bottom margins.
     */
    private static TextView createMessageView(Context context, String message) {
        TextView content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        int topMargin = ScreenUtil2.dpToPx(6.0F);
        int bottomMargin = ScreenUtil2.dpToPx(7.0F);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topMargin, 0, bottomMargin);
        content.setLayoutParams(layoutParams);

        // Both spans run from 0 to the full length, so the size and color apply to the whole
        // message; an empty message gets zero-length spans and shows blank.
        SpannableString str = new SpannableString(message);
        str.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0F)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(str);
        return content;
    }
}
