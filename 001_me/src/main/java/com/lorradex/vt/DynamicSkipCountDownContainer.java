/*
 * Sizes the skip area between two widths depending on the countdown state. The constructor tags
 * the view with its click area and registers it as the root view's timeout listener. Through
 * loadSkipOffsets it then derives leftOffset and rightOffset from child units of types 20 and 21.
 * onCountDown stores the remaining time in alignMode, and onMeasure uses leftOffset while
 * alignMode is 0 and rightOffset otherwise, always keeping widgetHeight. renderView applies the
 * background and the style's padding converted from dp to pixels.
 */
package com.lorradex.vt;

import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.erj.AppContextUtils;
import com.adsdk.listener.TimeOutListener;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.drawable.DensityUtils;

import java.util.Iterator;
import java.util.List;

@VersionInfo(version = {0, 1, 68, 2571})
public class DynamicSkipCountDownContainer extends DynamicBaseWidgetImp implements TimeOutListener {
    private static transient IpChange $ipChange;

    public int leftOffset;
    public int rightOffset;
    // Last remaining time passed to onCountDown; it stays 0 until the first callback, so the first
    // measure uses leftOffset.
    public int alignMode;

    public DynamicSkipCountDownContainer(Context context, DynamicRootView mAdContainerView, DynamicLayoutUnit item) {
        super(context, mAdContainerView, item);
        this.setTag(getClickArea());
        mAdContainerView.setTimeOutListener(this);
        // Runs after super so that widgetWidth, layoutUnit and context are already set.
        loadSkipOffsets();
    }

    /**
     * 获取widget的 layoutparam
     */
    @Override
    public FrameLayout.LayoutParams getWidgetLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219332")) {
            return (FrameLayout.LayoutParams) change.ipc$dispatch("219332", new Object[]{this});
        }
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean renderView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219379")) {
            return (Boolean) change.ipc$dispatch("219379", new Object[]{this});
        }
        // setBackground exists only from API 16, so older devices keep their existing background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(this.getBackgroundDrawable());
        }

        // Each padding value from the style is converted from dp to pixels using the application
        // context.
        this.setPadding(
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getPaddingLeft()),
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getPaddingTop()),
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getPaddingRight()),
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getPaddingBottom()));

        return true;
    }

    @Override
    public void applyLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219367")) {
            change.ipc$dispatch("219367", new Object[]{this});
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        // setMarginStart and setMarginEnd need API 17; they copy the left margin as the start
        // margin and leave the end margin at zero, since the right margin is never set.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219347")) {
            change.ipc$dispatch("219347", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int exactWidth = 0;
        if (alignMode == 0) {
            exactWidth = leftOffset;
        } else {
            exactWidth = rightOffset;
        }

        // Example: with leftOffset 140 and rightOffset 100, the width is 140 before the first
        // callback or with zero time left, and 100 for any other value.
        this.setMeasuredDimension(exactWidth, widgetHeight);
    }

    @Override
    public void onCountDown(CharSequence text, boolean needCountDown, int countDownTimeLeft, boolean deep) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219384")) {
            change.ipc$dispatch("219384", new Object[]{this, text, needCountDown, countDownTimeLeft, deep});
            return;
        }
        // Only stored; the new width takes effect at the next measure pass, which this method does
        // not request.
        this.alignMode = countDownTimeLeft;
    }

    // 根据子元素类型(20/21)计算两种状态下的宽度
    private void loadSkipOffsets() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219339")) {
            change.ipc$dispatch("219339", new Object[]{this});
            return;
        }
        List<DynamicLayoutUnit> layoutUnits = layoutUnit.getChildren();
        if (layoutUnits != null && layoutUnits.size() > 0) {
            Iterator<DynamicLayoutUnit> it = layoutUnits.iterator();
            while (it.hasNext()) {
                DynamicLayoutUnit unit = it.next();
                // A child of another type leaves both offsets untouched, and a type with no child
                // leaves its offset at 0, which gives zero measured width in that state. With
                // several children of one type, the last one wins. Example: a widgetWidth of 200
                // px and a type-20 child of 30 dp at density 2 give leftOffset 200 - 60 = 140.
                if (unit.getRootBrick().getType() == 21) {
                    rightOffset = (int) (widgetWidth - DensityUtils.dp2px(context, unit.getWidth()));
                }
                if (unit.getRootBrick().getType() == 20) {
                    leftOffset = (int) (widgetWidth - DensityUtils.dp2px(context, unit.getWidth()));
                }
            }
        }


    }
}
