/*
 * Sets up search for channel 102 on top of its parent page class. It uses the common middle-page
 * scene and a fixed result page name.
 */
package me.ele.search.xsearch.config.channel102;

import android.content.Context;

import me.ele.search.xsearch.pages.special.MedicineSuggestPage;

public class Channel102SearchConfig extends MedicineSuggestPage {

    public Channel102SearchConfig(int channelId, Context context) {
        super(channelId, context);
    }

    @Override
    public String getMiddlePageScene() {
        return "COMMON_MIDDLE_PAGE";
    }

    /**
     * 默认埋点
     */
    @Override
    public String getResultPageName() {
        return "search_result_channel_102";
    }

}
