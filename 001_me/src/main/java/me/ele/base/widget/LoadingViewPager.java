/*
 * Routes every page-change callback of a ViewPager through one PageChangeProxy.
 * setAdapter(PageAdapter) installs the proxy as the base class's only listener, and the listener
 * set, add and remove calls are sent to the proxy instead. The typed adapter is kept in a
 * package-visible field.
 */
package me.ele.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import me.ele.base.ui.PageAdapter;

public class LoadingViewPager extends ViewPager {
    PageAdapter adapter;
    private PageChangeProxy pageChangeProxy = new PageChangeProxy(this);

    public LoadingViewPager(Context context) {
        super(context);
    }

    public LoadingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PageAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // super is called here because this class overrides setOnPageChangeListener to store into
        // the proxy; calling the override would make the proxy its own listener and leave the base
        // class without one.
        super.setOnPageChangeListener(pageChangeProxy);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces only the proxy's primary listener, so the proxy stays registered with the
        // ViewPager while callers swap listeners.
        pageChangeProxy.listener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeProxy.addListener(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeProxy.removeListener(listener);
    }
}
