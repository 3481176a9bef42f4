/*
 * A radio-style remark chip that stores its full text in the view tag, shows at most nine
 * characters of it, and reports the full text from getText. Its toggle lets a checked button be
 * unchecked again. When checking, it first unchecks every RadioButton in a LinearLayout parent, so
 * only one is chosen without a RadioGroup.
 */
package me.ele.order.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

/**
 * Remarks button
 */

public class RemarkButton extends AppCompatRadioButton {

    public RemarkButton(Context context, String text) {
        super(context, null, R.attr.SegmentButtonStyle);
        setMinimumHeight(ScreenUtil2.dpToPx(32.0F));
        setMinWidth(0);
        setMinimumWidth(0);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTag(text);
        setText(shrinkText(text));
        setTextSize(13);
        setTextColor(getResources().getColorStateList(R.color.od_remark_button_text_color));
        setPadding(ScreenUtil2.dpToPx(8.0F), 0, ScreenUtil2.dpToPx(8.0F), 0);
    }

    private void clearOtherButtonCheckState() {
        if (getParent() instanceof LinearLayout) {
            LinearLayout parent = (LinearLayout) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RadioButton) {
                    ((RadioButton) parent.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    /**
     * Returns the tag, so callers get the unshortened remark rather than the displayed text.
     */
    @Override
    public CharSequence getText() {
        return getTag().toString();
    }

    /**
     * For example, a 12-character remark shows its first 9 characters followed by "..."; a remark
     * of 9 characters or fewer is shown as is.
     */
    private static String shrinkText(String remarkText) {
        return remarkText.length() > 9 ? remarkText.substring(0, 9) + "..." : remarkText;
    }

    @Override
    public void toggle() {
        if (isChecked()) {
            setChecked(false);
        } else {
            clearOtherButtonCheckState();
            setChecked(true);
        }
    }
}
