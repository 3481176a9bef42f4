/*
 * Home banner view that keeps the parent layout's behaviour and only changes how it positions
 * itself: full width, the given height, the shared side margin on both sides, no top margin, and a
 * bottom margin of that same margin plus 8dp.
 */
package me.ele.homepage.view.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.base.utils.DensityUtils;
import me.ele.shopping.ui.home.HomeBannerLayout;

public class HomeBannerView extends HomeBannerLayout {

    public HomeBannerView(Context context) {
        super(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setupLayout(int rootHeight) {
        final int startRootMargin = HomeBannerLayout.MARGIN;
        FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
        // The 8dp is converted to pixels and added only to the bottom margin.
        rootParam.setMargins(startRootMargin, 0, startRootMargin, startRootMargin + DensityUtils.dp2px(8.0F));
        setLayoutParams(rootParam);
    }
}
