/*
 * Base for channel search scenes: it always shows a bottom bar and names its result page after the
 * position it was built with.
 */
package me.ele.search.xsearch.session.base;

import android.content.Context;

public class ChannelSearchConfig extends SearchConfigBase {

    public ChannelSearchConfig(int position, Context context) {
        super(position, context);
    }

    @Override
    public String getResultPageName() {
        // For example, position 5 gives "search_result_channel_5"; some subclasses replace this
        // with a fixed name.
        return "search_result_channel_" + position;
    }

    @Override
    public boolean hasBottomBar() {
        return true;
    }
}
