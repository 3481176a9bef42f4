/*
 * Text button for delivery time with fixed styling: initView sets a blue text color and 16sp text
 * size, and getBackgroundRes hands the base class its own background drawable.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.ele.R;
import me.ele.order.ui.detail.status.StatefulTextView;

public class DeliverTimeButton extends StatefulTextView {

    public DeliverTimeButton(Context context) {
        super(context);
    }

    public DeliverTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliverTimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeliverTimeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView() {
        // The base setup runs first, so the color and size set below take precedence over any the
        // base applies.
        super.initView();

        setTextColor(Color.parseColor("#6D9DE1"));
        // SP units make the 16 scale with the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.deliver_time_button_bg;
    }
}
