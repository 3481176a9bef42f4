/*
 * Lays children out like a FlowLayout but can force the measured height to one fixed value,
 * keeping the width the parent class measured.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.component.widget.FlowLayout;

public class FixedHeightFlowLayout extends FlowLayout {
    /**
     * Used as a raw pixel height for setMeasuredDimension, not as a MeasureSpec. The default -1,
     * or any value of 0 or less, turns the override off.
     */
    public int mLineHeightSpec = -1;

    public FixedHeightFlowLayout(Context context) {
        super(context);
    }

    public FixedHeightFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFixedHeight(int mLineHeightSpec) {
        this.mLineHeightSpec = mLineHeightSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the parent class has measured the children. For example, 120 makes the layout
        // 120 pixels tall whatever its content needs.
        if(mLineHeightSpec > 0){
            setMeasuredDimension(this.getMeasuredWidth(),mLineHeightSpec);
        }
    }
}
