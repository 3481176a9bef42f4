/*
 * Builds a frame as tall as the screen that holds one full-width text view of the same height,
 * showing a single dot at 1dp in a fully transparent colour, so the view fills a screen's height
 * while drawing nothing visible.
 */
package me.ele.warlock.extlink.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.base.utils.ScreenUtil2;

public class FakeAPMView extends FrameLayout {

    public FakeAPMView(Context context) {
        this(context, null);
    }

    public FakeAPMView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FakeAPMView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        int screenHeight = ScreenUtil2.getScreenHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
        setLayoutParams(params);

        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1f);
        // The alpha byte is zero, so the dot is invisible on any background.
        tv.setTextColor(0x00000000);
        tv.setText(".");
        this.addView(tv);
    }
}
