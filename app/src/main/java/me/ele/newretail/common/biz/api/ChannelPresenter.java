/*
 * Declares what a channel page's presenter offers: attaching a view, refreshing, toggling loading,
 * reporting page type, channel, sub-channel, city and config, and handling resume and destroy.
 */
package me.ele.newretail.common.biz.api;

import android.view.View;

import me.ele.newretail.channel.style.ChannelConfig;

public interface ChannelPresenter {
    public void bindView(View view);

    public void refresh();

    public void setLoading(boolean enabled);

    public String getPageType();

    public String getChannel();

    public String getSubChannel();

    public String getCityId();

    public void onResume();

    public void onDestroy();

    public ChannelConfig getChannelModel();
}
