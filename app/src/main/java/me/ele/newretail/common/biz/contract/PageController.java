/*
 * A contract for a page controller. It binds a view, toggles loading, reacts to show and hide, and
 * exposes channel, tab, page and source details.
 */
package me.ele.newretail.common.biz.contract;

import android.view.View;

import me.ele.newretail.channel.skin.ChannelData;

public interface PageController {
    void attachView(View view);

    void setLoading(boolean loading);

    void refresh3();

    String getChannel();

    String getTabName();

    String getPageName();

    void onShow();

    void onHide();

    ChannelData getChannelData();

    String getSource();
}
