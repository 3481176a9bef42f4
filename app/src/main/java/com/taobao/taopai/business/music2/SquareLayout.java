/*
 * A RelativeLayout that measures itself and its children using the width spec for both dimensions,
 * so the height always follows the width.
 */
package com.taobao.taopai.business.music2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 可按照宽度自适应高度，使布局宽高比为 1：1 的RelativeLayout布局
 */
public class SquareLayout extends RelativeLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1023431488);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The incoming heightMeasureSpec is ignored entirely. With an exact width of 300px, the layout
     * is measured as 300x300 whatever height the parent offers, so content taller than the width
     * is constrained to that square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        // When the $ipChange hook handles measuring, the square measurement below is skipped.
        if (AndroidInstantRuntime.support(change, "138257")) {
            change.ipc$dispatch("138257", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // 将高度设置成与宽度一样，来实现正方形的效果

    }

}
