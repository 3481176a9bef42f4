package com.taobao.taolive.room.ui.view.indicator;

/**
 * The navigator of a live indicator: it follows the pager's scrolling and rebuilds itself when its
 * data changes.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator is put into an indicator.
     */
    void onAttachToLiveIndicator();

    /**
     * Called when the navigator is taken out of its indicator.
     */
    void onDetachFromLiveIndicator();

    void notifyDataSetChanged();
}
