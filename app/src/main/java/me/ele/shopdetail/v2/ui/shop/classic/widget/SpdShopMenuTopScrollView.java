/*
 * Provides a NestedScrollView whose measured height is not limited by the height its parent
 * offers.
 */
package me.ele.shopdetail.v2.ui.shop.classic.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class SpdShopMenuTopScrollView extends NestedScrollView {

    /**
     * The three constructors match the standard View constructors, so the view can be created in
     * code or inflated from XML with an optional default style.
     */
    public SpdShopMenuTopScrollView(Context context) {
        super(context);
        InstantFixClassMap.get(1329, 7096);
    }

    public SpdShopMenuTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(1329, 7097);
    }

    public SpdShopMenuTopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InstantFixClassMap.get(1329, 7098);
    }

    /**
     * Only the width spec is passed through. The parent's height spec is discarded and replaced,
     * so the parent's height constraint never caps the measured height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1329, 7099);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(7099, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
            return;
        }
        // Measure with an AT_MOST height spec so the full content height is used
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }
}
