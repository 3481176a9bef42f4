/*
 * Adapts child slides to a ViewPager: one page per child, or, when infinite is set,
 * INFINITE_ITEM_COUNT repeats of them. getRealPosition folds virtual positions back to child
 * indexes. scrollToInitPosition and updatePositionIfNeed jump without animation to positions near
 * the middle of that range that line up with child 0, so swiping can go far in either direction.
 */
package com.taobao.android.weex_uikit.widget.slide;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.util.MUSLog;

public class SlideNewAdapter extends SlideAdapter {

    /**
     * Number of times the children repeat in infinite mode; with 3 children getCount returns 1500.
     */
    static int INFINITE_ITEM_COUNT = 500;

    SlideNewAdapter(MUSDKInstance instance) {
        super(instance);
    }

    @Override
    protected int getRealPosition(int position) {
        if (!infinite){
            return position;
        }else {
            // Folds a virtual position onto a child index; for example, position 752 with 3 items
            // gives child 2.
            return position % getRealCount();
        }
    }

    @Override
    protected void scrollToInitPosition(ViewPager viewPager, int targetIndex) {
        if (targetIndex >= 0 && targetIndex < getRealCount()) {
            if (infinite){
                viewPager.setCurrentItem(getStartIndex() + targetIndex, false);
            }else {
                viewPager.setCurrentItem(targetIndex, false);
            }
        } else {
            MUSLog.d("[Slide]: index is beyond bounds");
        }
    }

    @Override
    public int getCount() {
        if (infinite) {
            return INFINITE_ITEM_COUNT * children.size();
        }
        return children.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    // First position near the middle of the virtual range that maps to real item 0
    private int getStartIndex() {
        if (getRealCount() == 0){
            return 0;
        }else {
            // Half of the virtual range, raised until it divides by the item count; with 3 items
            // this is 750, which maps to child 0.
            int startIndex = (INFINITE_ITEM_COUNT * getRealCount()) / 2;
            while (true) {
                if (startIndex % getRealCount() != 0) {
                    startIndex += 1;
                } else {
                    break;
                }
            }
            return startIndex;
        }
    }

    @Override
    void updatePositionIfNeed(ViewPager viewpager) {
        if (!infinite){
            return;
        }
        int index = viewpager.getCurrentItem();
        // At either end of the virtual range, this jumps to the same child near the middle; with 3
        // items, 1499 becomes 752, and both are child 2.
        if (index == 0){
            viewpager.setCurrentItem(getStartIndex(), false);
        }else if (index == getCount() -1){
            viewpager.setCurrentItem(getStartIndex() + children.size() - 1, false);
        }
    }
}
