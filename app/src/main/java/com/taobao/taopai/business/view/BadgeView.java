package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small round badge with a count in it, such as the number of pending files.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * A rounded background of the colour, with corners of the given radius in dp.
     */
    public void setBackground(int radiusDip, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, radiusDip, getResources().getDisplayMetrics()));
        background.setColor(color);
        setBackground(background);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }
}
