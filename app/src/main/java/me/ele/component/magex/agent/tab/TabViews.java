/*
 * Groups the container, both tab layouts, the content view and the view pager of one tabbed page.
 */
package me.ele.component.magex.agent.tab;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class TabViews {

    public FrameLayout container;
    public CustomTabLayout customTabLayout;
    public View contentView;
    public ViewPager viewPager;
    public MistTabLayout mistTabLayout;

}
