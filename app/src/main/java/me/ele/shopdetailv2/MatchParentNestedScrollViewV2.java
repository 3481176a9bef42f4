/*
 * A nested scroll view that forces its child to fill exactly the height it is given, instead of
 * measuring the child freely. Width still follows the child's own layout width through the usual
 * child spec.
 */
package me.ele.shopdetailv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopdetailv2.widgets.nestedscroll.NestedScrollViewV2;

public class MatchParentNestedScrollViewV2 extends NestedScrollViewV2 {
    private static transient IpChange $ipChange;

    public MatchParentNestedScrollViewV2(@NonNull Context context) {
        super(context);
    }

    public MatchParentNestedScrollViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchParentNestedScrollViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 1073741824 is MeasureSpec.EXACTLY. Height is the parent's spec size minus heightUsed and the
     * child's top and bottom margins, with vertical padding not subtracted. For example, 1000 with
     * margins 20 and 10 gives an exact 970.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24608")) {
            ipChange.ipc$dispatch("24608", new Object[]{this, child, Integer.valueOf(parentWidthMeasureSpec), Integer.valueOf(widthUsed), Integer.valueOf(parentHeightMeasureSpec), Integer.valueOf(heightUsed)});
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width), View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(parentHeightMeasureSpec) - heightUsed) - lp.topMargin - lp.bottomMargin, 1073741824));
    }
}
