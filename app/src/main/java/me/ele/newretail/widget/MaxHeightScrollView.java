/*
 * ScrollView whose measured height is capped no matter what its parent allows.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    /**
     * 最大高度写死了500px
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded, so shorter content wraps and taller content
        // scrolls within the cap.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
    }
}
