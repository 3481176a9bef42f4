package com.alibaba.triver.content;

import me.ele.warlock.o2olifecircle.model.TabModel;

import android.view.animation.Animation;

public class TriverTabLayout {

    public static class OnTabSelectedListener {
    }

    public static class Tab {
    }

    public Object setSelectedTabIndicatorHeight(int p0) { return null; }

    public Object setBackgroundColor(int p0) { return null; }

    public TabModel newTab() { return null; }

    public Object removeTabAt(int p0) { return null; }

    public Object getVisibility() { return null; }

    public Object setVisibility(int p0) { return null; }

    public Object clearAnimation() { return null; }

    public Object startAnimation(Animation p0) { return null; }

    public Tab getTabAt(int p0) { return null; }

    public Object removeAllTabs() { return null; }

    public int getTabCount() { return 0; }

    public Object removeOnTabSelectedListener(OnTabSelectedListener p0) { return null; }

    public Object addOnTabSelectedListener(OnTabSelectedListener p0) { return null; }

    public Object addTab(Tab p0, int p1, boolean p2) { return null; }
}
