/*
 * ViewPager that pages through rendered tab trees. It creates a SwitchTabAdapter on mount and
 * drops it on unmount, so refresh swaps the tab list only between those two calls. A false swipe
 * flag stops user drags from paging, while programmatic selection still works.
 */
package me.ele.newretail.muise.view.switchtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;

import java.util.List;

public class LinkageSlidingViewPager extends ViewPager {

    private SwitchTabAdapter adapter;
    private boolean canScroll = false;
    private boolean canSwip = true;
    private int defaultIndex = 0;

    public LinkageSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageSlidingViewPager(Context context, boolean canScroll, int defaultIndex, boolean canSwip) {
        this(context, null);
        this.defaultIndex = defaultIndex;
        this.canScroll = canScroll;
        this.canSwip = canSwip;
    }


    public void mount(MUSDKInstance instance, List<MUSRenderManager> renderManagers) {
        adapter = new SwitchTabAdapter(instance);
        setAdapter(adapter);
        adapter.replaceTabs(renderManagers);
        // keep all page instance
        setOffscreenPageLimit(renderManagers.size());
        // Selected after the tabs are loaded so the index refers to a page the adapter already
        // counts.
        setCurrentItem(defaultIndex);
    }

    public void refresh(List<MUSRenderManager> tabs) {
        if (adapter != null) {
            adapter.replaceTabs(tabs);
        }
    }

    public void unmount() {
        adapter = null;
        // Clearing the adapter makes ViewPager destroy its current pages through the old adapter,
        // which returns their views to the pool.
        setAdapter(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, both intercept and touch handling return false, so drags pass on to
        // other views.
        if (canSwip) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canSwip) {
            return super.onTouchEvent(event);
        }
        return false;
    }

}
