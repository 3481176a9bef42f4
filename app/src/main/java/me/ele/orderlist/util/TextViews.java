/*
 * Builds a centered, full-width TextView for the given context, whose whole text is styled at 15sp
 * in color_666 through spans rather than through the view's own text size and color.
 */
package me.ele.orderlist.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;

public class TextViews {
    public static TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // MarginLayoutParams carries the 6dp top and 7dp bottom margins, which only take effect if
        // the parent honours margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil2.dpToPx(6f), 0, ScreenUtil2.dpToPx(7f));
        textView.setLayoutParams(layoutParams);
        SpannableString spannableString = new SpannableString(text);
        // AbsoluteSizeSpan takes pixels, so spToPx converts 15sp first. Both spans run from 0 to
        // length and so cover the full string, and an empty text gives zero-length spans.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15f)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }
}
