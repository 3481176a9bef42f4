/*
 * Shows a five-star rating bar. getWidgetLayoutParams, called from the constructor, narrows
 * widgetWidth to the width of five stars plus padding. When the style aligns to 4 and the original
 * width was wider, it also stores half the spare width in starLeftInset, which applyLayoutParams
 * adds to the left margin. renderView either hides the bar or binds a rating kept within 0 to 5.
 */
package com.lorradex.vt;

import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.cul.TTRatingBar2;

/**
 * 星级评分
 */
@VersionInfo(version = {0, 1, 68, 2245})
public class DynamicStarView extends DynamicBaseWidgetImp {
    private static transient IpChange $ipChange;
    // Extra left margin that centres the narrowed bar; it is 0 unless set by
    // getWidgetLayoutParams.
    public int starLeftInset = 0;

    public DynamicStarView(Context context, DynamicRootView mAdContainerView, DynamicLayoutUnit item) {
        super(context, mAdContainerView, item);
        widgetView = new TTRatingBar2(context, null);
        widgetView.setTag(getClickArea());
        addView(widgetView, getWidgetLayoutParams());
    }

    /**
     * 获取widget的 layoutparam
     */
    @Override
    public FrameLayout.LayoutParams getWidgetLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219348")) {
            return (FrameLayout.LayoutParams) change.ipc$dispatch("219348", new Object[]{this});
        }
        int stars = (int) (DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getFontSize()) * 5 + DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getPaddingLeft() + DensityUtils.dp2px(AppContextUtils.getContext(), widgetStyle.getPaddingRight())));
        // Example: a widgetWidth of 300 and a stars width of 200 with align 4 give starLeftInset
        // 50.
        if (widgetWidth > stars) {
            if (4 == widgetStyle.getAlign()) {
                starLeftInset = (widgetWidth - stars) / 2;
            }
        }

        // widgetWidth is overwritten here, so a later call sees the narrowed width and leaves the
        // inset as it was.
        widgetWidth = stars;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widgetWidth, widgetHeight);
        return layoutParams;
    }


    @Override
    public void applyLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219364")) {
            change.ipc$dispatch("219364", new Object[]{this});
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widgetWidth, widgetHeight);
        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = marginLeft + starLeftInset; //offset
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }
        this.setLayoutParams(layoutParams);
    }

    @Override
    public boolean renderView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219371")) {
            return (Boolean) change.ipc$dispatch("219371", new Object[]{this});
        }
        super.renderView();
        double rating = widgetStyle.getScore();
        // With the app context ready, a score outside 0 to 5 or a render type other than 4 hides
        // the bar; for example, a score of 6 gives GONE.
        if (AppContextUtils.isReady() && (rating < 0 || rating > 5 || (model != null && model.getRenderRequest() != null && model.getRenderRequest().getRenderType() != 4))) {
            widgetView.setVisibility(GONE);
            return true;
        }

        // An out-of-range score reaches this point only when the context is not ready, and it is
        // then shown as 5.
        if (rating < 0 || rating > 5) {
            rating = 5;
        }

        widgetView.setVisibility(VISIBLE);
        ((TTRatingBar2) widgetView).bindRating(rating, widgetStyle.getTextColor(), (int) widgetStyle.getFontSize(), (int) DensityUtils.dp2px(context, widgetStyle.getPaddingTop()) + (int) DensityUtils.dp2px(context, widgetStyle.getPaddingBottom()) + (int) DensityUtils.dp2px(context, widgetStyle.getFontSize()));
        return true;
    }
}
