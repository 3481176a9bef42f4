/*
 * ScrollView whose measured height is capped at a maximum in pixels. The maximum comes from index
 * 0 of the sp_MaxHeightScrollView styleable, or is set later through setMaxHeight. onMeasure lets
 * ScrollView measure normally and then lowers only the height, and a maximum of -1 means no cap.
 * ipc$super gives patched code a way to reach ScrollView's own onMeasure.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class MaxHeightScrollView extends ScrollView {
    public static transient volatile IpChange $ipChange;
    private static final int NO_MAX_HEIGHT = -1;
    private int maxDimension;

    static {
        ReportUtil.addClassCallTime(664622991);
    }

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_MaxHeightScrollView);
        // getDimensionPixelOffset truncates the dimension to whole pixels, and the default -1
        // leaves the view uncapped when the attribute is absent.
        this.maxDimension = a.getDimensionPixelOffset(0, -1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // The superclass measures first so the width and the children are settled, and then only
        // the height is lowered: a measured 800 with a maximum of 500 reports 500, while 300 stays
        // 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.maxDimension != -1) {
            setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), this.maxDimension));
        }
    }

    public void setMaxHeight(@Px int max) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setMaxHeight.(I)V", new Object[]{this, Integer.valueOf(max)});
            return;
        }
        // Passing -1 removes the cap, and requestLayout makes the new limit take effect on the
        // next measure pass.
        this.maxDimension = max;
        requestLayout();
        invalidate();
    }

    public static Object ipc$super(MaxHeightScrollView instance, String methodSignature, Object... args) throws InstantReloadException {
        // Dispatches on the signature's hash code: the single case forwards the two specs to
        // super$onMeasure, and any other signature throws InstantReloadException.
        switch (methodSignature.hashCode()) {
            case 650865254:
                instance.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/shop/widget/MaxHeightScrollView"));
        }
    }

    /**
     * Reaches ScrollView.onMeasure directly, since calling onMeasure on the instance would run the
     * override above instead.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
