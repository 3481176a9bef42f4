/*
 * Base for channel searches: it marks the config as a channel search and names the result page
 * after the channel id.
 */
package me.ele.search.xsearch.config2;

import android.content.Context;

public class ChannelSearchConfig extends DefaultSearchConfig {

    public ChannelSearchConfig(int channelId, Context context) {
        super(channelId, context);
    }


    /**
     * 默认埋点
     */
    @Override
    public String getResultPageName() {
        // For example, channel 12 yields "search_result_channel_12".
        return "search_result_channel_" + channelId;
    }

    @Override
    public boolean isChannelSearch() {
        return true;
    }
}
