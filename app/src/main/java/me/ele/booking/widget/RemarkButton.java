/*
 * Radio button for one preset remark, styled through the SegmentButtonStyle attribute with
 * wrap-content size, 13sp text and fixed padding; the remark is kept as the tag, and getText
 * returns it.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;

public class RemarkButton extends AppCompatRadioButton {

    public RemarkButton(Context context, String remark) {
        super(context, null, R.attr.SegmentButtonStyle);
        // Both minimums are zeroed (TextView's and View's) so short remarks are not widened by the
        // style.
        setMinWidth(0);
        setMinimumWidth(0);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTag(remark);
        setText(remark);
        setTextSize(13);
        setTextColor(ResourceHelper.getColor(R.color.color_6));
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setPadding(ScreenUtil2.dpToPx(8), ScreenUtil2.dpToPx(6), ScreenUtil2.dpToPx(8), ScreenUtil2.dpToPx(6));
    }

    @Override
    public CharSequence getText() {
        return getTag().toString();
    }

}
