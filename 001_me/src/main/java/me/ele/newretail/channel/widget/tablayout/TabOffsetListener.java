/*
 * Receives the selected page and the sticky tab strip's new bottom offset.
 */
package me.ele.newretail.channel.widget.tablayout;

import me.ele.newretail.common.biz.contract.PageView;

public interface TabOffsetListener {
    void onTabLayoutOffsetUpdate(PageView pageView, int bottom);
}
