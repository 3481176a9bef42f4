/*
 * Builds a TextView that shows one string with fixed styling: margin layout params with a 6 dp top
 * margin and a 7 dp bottom margin, and the whole text set to 15 sp in the color_666 resource
 * color. The styling is applied as spans on a SpannableString rather than as view properties.
 */
package me.ele.orderlist.logging;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;

public class TextViewFactory {
    private static transient IpChange $ipChange;

    public static TextView createTextView(Context context, String richContent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1994")) {
            return (TextView) change
                    .ipc$dispatch("1994", new Object[]{context, richContent});
        }
        TextView textView = new TextView(context);
        textView.setGravity(17);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        // setMargins takes pixels, so the dp values are converted by ScreenUtil2.dpToPx first.
        layoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        textView.setLayoutParams(layoutParams);
        // A null richContent makes the SpannableString constructor throw; an empty one gives an
        // empty span range and an empty view.
        SpannableString content = new SpannableString(richContent);
        // AbsoluteSizeSpan takes pixels, so 15 sp is converted first. As a span, it overrides any
        // text size later set on the view.
        content.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, content.length(),
                33);
        // Both spans run from 0 to content.length(), so every character gets the same size and
        // color.
        content.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)), 0,
                content.length(), 33);
        textView.setText(content);
        return textView;
    }
}
