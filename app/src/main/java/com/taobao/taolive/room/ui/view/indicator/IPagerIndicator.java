package com.taobao.taolive.room.ui.view.indicator;

import java.util.List;

/**
 * The mark under the titles of a navigator: it is given the bounds of every title and follows the
 * pager's scrolling.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The bounds of the titles, one entry per page in page order.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
