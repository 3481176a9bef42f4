/*
 * A radio button in the segment button style that displays a remark string and reports that string
 * as its text. The constructor stores the string both as the visible text and as the view tag, and
 * getText reads it back from the tag, so the tag must be set for getText to work.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;

public class RemarkButton extends AppCompatRadioButton {
    private static transient IpChange $ipChange;

    public RemarkButton(Context context, String content, int textSize) {
        // Passing null attributes with R.attr.SegmentButtonStyle means every default look comes
        // from that theme attribute, and the calls below override only size, color, gravity and
        // padding.
        super(context, null, R.attr.SegmentButtonStyle);
        // TextView keeps its own minimum width apart from View's minimum width, so both are
        // cleared to let WRAP_CONTENT shrink the button down to its text.
        setMinWidth(0);
        setMinimumWidth(0);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setTag(content);
        setText(content);
        // The size is taken in dp, not sp, so it does not follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(ResourceHelper.getColor(me.ele.R.color.color_6));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(ScreenUtil2.dpToPx(8.0F), ScreenUtil2.dpToPx(6.0F), ScreenUtil2.dpToPx(8.0F), ScreenUtil2.dpToPx(6.0F));
    }

    @Override
    public CharSequence getText(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31592")) {
            return (CharSequence) change.ipc$dispatch("31592", new Object[]{this});
        }
        // Returns the tag, not the stored text.
        return getTag().toString();
    }
}
