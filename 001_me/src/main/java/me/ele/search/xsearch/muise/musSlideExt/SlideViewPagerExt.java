/*
 * View pager that shows neighbouring pages in side padding taken from a previous and a next
 * margin. The container sets these margins before mounting.
 */
package me.ele.search.xsearch.muise.musSlideExt;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.widget.slide.SlideViewPager;

import java.util.List;

// 支持previousMargin的SlideViewPager
public class SlideViewPagerExt extends SlideViewPager {

    /**
     * Both start at 0, which leaves page sizing untouched until a setter stores a positive value.
     */
    private int previousMargin = 0;
    private int nextMargin = 0;

    public SlideViewPagerExt(Context context) {
        super(context);
    }

    public void setPreviousMargin(int margin) {
        previousMargin = margin;
    }

    public void setNextMargin(int margin) {
        nextMargin = margin;
    }

    @Override
    protected void updatePageSize(int width, List<MUSRenderManager> pages) {
        // This override never calls the base sizing. With no positive margin or no pages it does
        // nothing at all.
        if ((previousMargin > 0 || nextMargin > 0)
                && pages != null && pages.size() > 0) {

            // Turning off clipping here and on the parent lets neighbouring pages draw inside the
            // padding.
            setClipToPadding(false);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setClipToPadding(false);
            }
            // For example, margins 10 and 20 give left padding 10 and right padding 20; top and
            // bottom padding are kept.
            setPadding(previousMargin, getPaddingTop(), nextMargin, getPaddingBottom());
        }
    }
}
