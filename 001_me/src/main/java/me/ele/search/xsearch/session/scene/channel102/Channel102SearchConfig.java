/*
 * Channel scene that switches to the common middle page and uses a fixed result page name, so the
 * result page no longer depends on the constructor position.
 */
package me.ele.search.xsearch.session.scene.channel102;

import android.content.Context;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class Channel102SearchConfig extends ChannelSearchConfig {

    public Channel102SearchConfig(int position, Context context) {
        super(position, context);
    }

    @Override
    public String getMiddlePageName() {
        return "COMMON_MIDDLE_PAGE";
    }

    @Override
    public String getResultPageName() {
        return "search_result_channel_102";
    }
}
