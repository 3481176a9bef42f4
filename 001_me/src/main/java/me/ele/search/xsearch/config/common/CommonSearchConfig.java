/*
 * Generic channel search setup that turns the A/B flag on, stops trusting user history and uses
 * the common middle-page scene. Everything else, including the channel-numbered result page name,
 * comes from the channel base class.
 */
package me.ele.search.xsearch.config.common;

import android.content.Context;

import me.ele.search.xsearch.config2.ChannelSearchConfig;

public class CommonSearchConfig extends ChannelSearchConfig {

    public CommonSearchConfig(int channelId, Context context) {
        super(channelId, context);
    }

    /**
     * 默认ab
     */
    @Override
    public boolean isAbEnabled() {
        return true;
    }

    /**
     * 默认不信任用户历史
     */
    @Override
    public boolean isHistoryTrusted() {
        return false;
    }

    @Override
    public String getMiddlePageScene() {
        return "COMMON_MIDDLE_PAGE";
    }

}
