/*
 * Vertical LinearLayout that builds a TabLayout above a ViewPager and links the two both ways, so
 * swiping moves the tab indicator and picking a tab changes the page. The TabLayout can be swapped
 * at run time; the replacement keeps the old tab mode and goes back on top. setAdapter feeds pages
 * to the pager and sets how many stay alive offscreen.
 */
package me.ele.android.agent.core.nestedscroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TabViewPager extends LinearLayout {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    public TabViewPager(Context context) {
        super(context);
        init();
    }

    public TabViewPager(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabViewPager(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public TabViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {

        // Vertical orientation plus the add order below put the tabs above the pager.
        setOrientation(LinearLayout.VERTICAL);

        //tabs
        tabLayout = new TabLayout(getContext());

        //viewpager
        viewPager = new ViewPager(getContext());
        viewPager.requestDisallowInterceptTouchEvent(true);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // With autoRefresh true, the tabs are rebuilt from the adapter's page titles whenever the
        // pager's adapter or its data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        //content
        addView(tabLayout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        addView(viewPager, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT));

    }

    public void setTabMode(int tabMode) {
        tabLayout.setTabMode(tabMode);
    }

    public void setTabVisibility(int visibility) {
        tabLayout.setVisibility(visibility);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {

        // A null replacement is ignored and the current tabs stay in place.
        if(tabLayout == null) {
            return;
        }

        //remove old TabLayout
        int tabMode = TabLayout.MODE_FIXED;
        if(this.tabLayout != null) {
            tabMode = this.tabLayout.getTabMode();
            removeView(this.tabLayout);
        }

        //config new TabLayout
        this.tabLayout = tabLayout;
        this.tabLayout.setTabMode(tabMode);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        this.tabLayout.setupWithViewPager(viewPager, true);

        //add to view
        addView(this.tabLayout, 0, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

    }

    public void setAdapter(NestedPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if(adapter != null) {
            // Keeps every page other than the current one alive, e.g. 4 pages give a limit of 3;
            // with 0 or 1 pages the value falls below 1, which ViewPager raises to its minimum of
            // 1.
            viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        }
    }
}
