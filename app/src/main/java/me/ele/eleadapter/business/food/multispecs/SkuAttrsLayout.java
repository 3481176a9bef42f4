/*
 * A spec-group row whose selections are reported as attribute choices to the container listener.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SkuAttrsLayout extends SkuDetailContainerLayout {

    public SkuAttrsLayout(Context context) {
        super(context);
    }

    public SkuAttrsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuAttrsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void callOnSelectedListener(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        // Without a listener a selection is silently dropped. The group name comes from mSpec, the
        // group this row displays.
        if (mListener != null) {
            mListener.selectAttr(mSpec.name, item);
        }
    }
}
