/*
 * A frame layout that makes itself and its children square, with the side taken from the width it
 * is given. It measures its own size from the incoming specs with a desired size of zero, then
 * measures again with an exact spec of that width on both axes.
 */
package me.ele.order.ui.rate.camera.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description:
 * 正方形布局
 *
 */
public class SquareLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2017689547);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1720695171")) {
            change.ipc$dispatch("1720695171", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // resolveSize with 0 returns the spec size for EXACTLY but 0 for AT_MOST or UNSPECIFIED,
        // so a nonzero square needs an exact width. For example, a 720px exact width gives
        // 720x720.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec),
                resolveSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
