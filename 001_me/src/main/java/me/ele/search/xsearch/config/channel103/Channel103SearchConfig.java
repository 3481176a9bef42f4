/*
 * Sets up search for channel 103 on top of its parent page class. Only the result page name is
 * overridden, with a literal that ignores the channel id passed in.
 */
package me.ele.search.xsearch.config.channel103;

import android.content.Context;

import me.ele.search.xsearch.pages.special.FoodSuggestPage;

public class Channel103SearchConfig extends FoodSuggestPage {

    public Channel103SearchConfig(int channelId, Context context) {
        super(channelId, context);
    }

    /**
     * 默认埋点
     */
    @Override
    public String getResultPageName() {
        return "search_result_channel_103";
    }


}
