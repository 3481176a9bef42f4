/*
 * View contract for a tab bar whose root is a TabLayout: it binds tabs to a ViewPager, shows or
 * hides them, and swaps in custom layouts.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdTabView extends IView<TabLayout, IBaseRcmdTabPresenter> {

    /**
     * The ViewPager may be null; isInitial marks the first binding.
     */
    void setupWithViewPager(@Nullable ViewPager viewPager, boolean isInitial);

    /**
     * 隐藏tab
     */
    void hide();

    /**
     * 显示tab
     */
    void show();

    /**
     * tab填充自定义布局，如icon、文字等部件替换
     */
    void replaceAllWithCustomTabs();

    void setTabMinWidth(int width);

}
