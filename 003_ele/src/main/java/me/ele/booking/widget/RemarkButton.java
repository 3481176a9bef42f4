/*
 * Radio button for one remark choice, styled as a segment button, wrapping its content and
 * labelled by the given text.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.booking.R;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;

public class RemarkButton extends AppCompatRadioButton {

    public RemarkButton(Context context, String text) {
        super(context, null, R.attr.SegmentButtonStyle);
        // Both minimum widths are zeroed so the style's minimums cannot widen short labels.
        setMinWidth(0);
        setMinimumWidth(0);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag keeps the original string, and getText reads it back from here.
        setTag(text);
        setText(text);
        setTextSize(13);
        setTextColor(ResourceUtils.getColor(R.color.color_6));
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(DisplayUtils.dp(8), DisplayUtils.dp(6), DisplayUtils.dp(8), DisplayUtils.dp(6));
    }

    @Override
    public CharSequence getText() {
        // Returns the tag rather than the displayed text, so a later setText leaves this result
        // unchanged while changing the tag alters it.
        return getTag().toString();
    }

}
