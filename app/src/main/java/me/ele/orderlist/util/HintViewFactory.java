/*
 * Builds a full-width, centred text view for hint messages. The text size and colour are set
 * through spans covering the whole string, not through view properties.
 */
package me.ele.orderlist.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;

public class HintViewFactory {

    public static TextView createHintView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        // The margins are 6dp above and 7dp below, converted to pixels for the current screen.
        params.setMargins(0, ScreenUtils2.dp2px(6.0F), 0, ScreenUtils2.dp2px(7.0F));
        textView.setLayoutParams(params);
        SpannableString spannableString = new SpannableString(text);
        // Both spans run from 0 to the text length. SPAN_EXCLUSIVE_EXCLUSIVE stops them from
        // growing over text inserted at either edge.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(15.0F)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }
}
