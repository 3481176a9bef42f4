/*
 * Stacks a TabLayout above a LoadingViewPager, both inflated from one layout, with fixed tabs that
 * fill the width. setAdapter hands the adapter to the pager, links the tabs to the pager, and then
 * posts a TabSetupRunnable to the tab bar. Page-change listeners are passed straight to the pager,
 * and the tab-selection listener is stored in a package-visible field.
 */
package me.ele.base.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.base.ui.PageAdapter;

public class TabViewPager extends LinearLayout {
    LoadingViewPager viewPager;
    TabLayout tabLayout;
    TabSelectedListener selectedListener;

    public TabViewPager(Context context) {
        this(context, null, 0);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot set to true, the inflated views become direct children and the
        // vertical orientation stacks them.
        LayoutInflater.from(getContext()).inflate(R.layout.tab_and_viewpager, this, true);

        tabLayout = (TabLayout) findViewById(R.id.viewpager_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (LoadingViewPager) findViewById(R.id.vp);
        // Added before any adapter exists, so the listener is held in the pager's proxy until
        // setAdapter registers that proxy.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    public void setAdapter(PageAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The adapter is set first because TabLayout builds its tabs from the pager's current
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        // post queues the runnable on the UI thread, so it runs after setAdapter returns and the
        // tabs have been created.
        tabLayout.post(new TabSetupRunnable(this, adapter));
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void removePageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.removeOnPageChangeListener(listener);
    }

    public void setSelectedListener(TabSelectedListener listener) {
        selectedListener = listener;
    }
}
