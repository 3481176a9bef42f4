/*
 * Stacks a fixed, fill-width TabLayout above a LoadingViewPager, both inflated from one layout,
 * and passes paging calls through to the pager. setAdapter gives the adapter to the pager, links
 * the tabs to it, then rebuilds the tabs from the adapter in a posted task.
 */
package me.ele.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import me.ele.R;
import me.ele.component.LoadingPagerAdapter;

public class TabViewPager extends LinearLayout {

    private TabLayout tabLayout;

    private LoadingViewPager viewPager;

    public TabViewPager(Context context) {
        this(context, null, 0);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. Inflating with attachToRoot true puts the layout's
     * children inside this view, so the findViewById lookups must come after it.
     */
    public TabViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.tab_and_viewpager, this, true);
        tabLayout = (TabLayout) findViewById(R.id.viewpager_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (LoadingViewPager) findViewById(R.id.vp);
    }

    /**
     * The pager needs its adapter before setupWithViewPager so tabs are built from it; the posted
     * call then rebuilds them after pending UI work.
     */
    public void setAdapter(final LoadingPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setTabsFromPagerAdapter(adapter);
            }
        });
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.removeOnPageChangeListener(listener);
    }

    /**
     * Each call adds another delegate and never removes earlier ones, so repeated calls stack
     * callbacks.
     */
    public void setSelectedListener(SelectionCallback callback) {
        viewPager.addOnPageChangeListener(new ViewPagerSelectedListenerDelegate(callback));
    }


    public interface SelectionCallback {

        void onSelected(boolean isCacheData, int position);
    }
}
