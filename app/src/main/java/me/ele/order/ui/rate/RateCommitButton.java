/*
 * Commit button that styles itself in initView with a green rounded selector background, 8dp
 * horizontal padding, 16sp text and a 35dp minimum height.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.order.ui.detail.status.StatefulTextView;

public class RateCommitButton extends StatefulTextView {

    public RateCommitButton(Context context) {
        super(context);
    }

    public RateCommitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateCommitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RateCommitButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView() {
        super.initView();

        // The background is set directly here rather than through getBackgroundRes.
        setBackgroundResource(R.drawable.selector_green_corners_button);
        int padding = DisplayUtils.dp2px(getContext(), 8.0F);
        // Only left and right padding change; top and bottom are read back, so vertical padding
        // from XML or the background is kept.
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setMinHeight(DisplayUtils.dp2px(getContext(), 35.0F));
    }

    @Override
    protected int getBackgroundRes() {
        // Zero is not a valid resource id, so no background comes through this hook.
        return 0;
    }
}
