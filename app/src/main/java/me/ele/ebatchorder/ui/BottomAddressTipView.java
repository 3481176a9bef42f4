/*
 * Shows an address tip at the bottom of the screen by inflating its own layout into this frame and
 * writing the tip into a text view; an empty tip clears the text and hides the bar.
 */
package me.ele.ebatchorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.NumTextView;
import me.ele.ebatchorder.R;

public class BottomAddressTipView extends FrameLayout {

    private NumTextView mTitle;

    public BottomAddressTipView(Context context) {
        this(context, null);
    }

    public BottomAddressTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAddressTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors delegate here, so the layout is always inflated and mTitle
        // set before use.
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.ebo_bottom_address_tip, this);
        mTitle = findViewById(R.id.address_tip_title);
    }

    /**
     * 设置地址tip
     *
     * @param tip 地址tip
     */
    public void setAddressTip(String tip) {
        // A non-empty tip only changes the text, not visibility, so a hidden bar needs
        // animateShow.
        if (StringUtils2.isNotEmpty(tip)) {
            mTitle.setText(tip);
        } else {
            mTitle.setText("");
            setVisibility(GONE);
        }
    }

    /**
     * Only switches visibility, with no animation.
     */
    public void animateShow() {
        setVisibility(VISIBLE);
    }

    public void animateHide() {
        setVisibility(GONE);
    }
}
