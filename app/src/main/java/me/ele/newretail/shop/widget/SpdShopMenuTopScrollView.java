/*
 * A NestedScrollView that measures its height against a large AT_MOST limit in place of its
 * parent's height spec, so it can grow to fit its content; the constructors only pass through.
 */
package me.ele.newretail.shop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SpdShopMenuTopScrollView extends NestedScrollView {
    private static transient IpChange $ipChange;

    public SpdShopMenuTopScrollView(Context context) {
        super(context);
    }

    public SpdShopMenuTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpdShopMenuTopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15880")) {
            change.ipc$dispatch("15880", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Measure the height AT_MOST a very large size so the content is not clipped
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }
}
