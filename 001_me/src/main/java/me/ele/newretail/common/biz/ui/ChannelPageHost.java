/*
 * Declares the toolbar, tab strip, tab mask and view pager views a channel page exposes;
 * ChannelPageController implements it by returning the views it found at construction.
 */
package me.ele.newretail.common.biz.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;

public interface ChannelPageHost {

    ChannelToolBar getToolBar();

    View getToolbarView();

    CustomTabLayout getTabLayout();

    FrameLayout getTabLayoutMask();

    ViewPager getViewPager();
}
