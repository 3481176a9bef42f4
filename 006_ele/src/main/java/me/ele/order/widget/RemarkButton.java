/*
 * Radio-style segment button for remark choices. It shows a text cut to 9 characters plus an
 * ellipsis but keeps the full text in its tag, and getText returns that full text. Toggling
 * unchecks the RadioButton siblings in a LinearLayout parent, and tapping a checked button clears
 * it.
 */
package me.ele.order.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import me.ele.DisplayUtils;
import me.ele.order.R;

public class RemarkButton extends AppCompatRadioButton {

    public RemarkButton(Context context, String text) {
        super(context, null, R.attr.SegmentButtonStyle);

        setMinimumHeight(DisplayUtils.dp2px(32.0f));
        setMinWidth(0);
        setMinimumWidth(0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // The tag keeps the full text, so getText returns it even though the label is shortened.
        this.setTag(text);
        this.setText(abbreviate(text));
        this.setTextSize(13);
        this.setTextColor(getResources().getColorStateList(R.color.od_remark_button_text_color));
        this.setPadding(DisplayUtils.dp2px(8.0f), 0, DisplayUtils.dp2px(8.0f), 0);
    }

    private void uncheckSiblings() {
        // Only a LinearLayout parent is searched. This button is included in the loop and is
        // checked again right after.
        if (getParent() instanceof LinearLayout) {
            LinearLayout parent = (LinearLayout) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RadioButton) {
                    ((RadioButton) parent.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    @Override
    public CharSequence getText() {
        // Returns the full tag text rather than the shortened label, so callers reading the choice
        // get the complete remark.
        return getTag().toString();
    }

    private static String abbreviate(String text) {
        // Text of 9 characters or fewer is kept as is. A 12-character text becomes its first 9
        // characters plus "...".
        return text.length() > 9 ? text.substring(0, 9) + "..." : text;
    }

    @Override
    public void toggle() {
        // Unlike a standard RadioButton, a checked RemarkButton can be unchecked by a tap, leaving
        // no choice selected.
        if (isChecked()) {
            setChecked(false);
        } else {
            uncheckSiblings();
            setChecked(true);
        }
    }
}
