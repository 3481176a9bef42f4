/*
 * The flag passed on as userTrigger is false when a drag started after the previous selection, and
 * true otherwise. So a swipe reports false, while a selection with no drag before it reports true.
 */
package me.ele.component.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Forwards page selections to the callback, flagging whether a drag preceded the selection.
 */
public class ViewPagerSelectedListenerDelegate implements ViewPager.OnPageChangeListener, TabViewPager.SelectionCallback {

    private boolean userInitiated = true;
    private final TabViewPager.SelectionCallback listener;

    public ViewPagerSelectedListenerDelegate(TabViewPager.SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onPageSelected(int position) {

        onSelected(userInitiated, position);

        // Resets after each selection, so one drag marks only the next selection.
        userInitiated = true;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            userInitiated = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public final void onSelected(boolean userTrigger, int position) {
        if (listener != null) {
            listener.onSelected(userTrigger, position);
        }
    }
}
