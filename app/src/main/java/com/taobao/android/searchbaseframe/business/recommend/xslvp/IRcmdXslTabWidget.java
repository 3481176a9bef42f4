/*
 * Declares a view widget, typed by a bean and a view, that reports a count, attaches to a
 * ViewPager and returns string request parameters for each index.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.Map;

public interface IRcmdXslTabWidget<T extends BaseTypedBean, V extends View> extends IViewWidget<T, V> {
    int getCount();
    void bindWithViewPager(ViewPager viewPager);
    Map<String,String> requestParams(int index);
}
