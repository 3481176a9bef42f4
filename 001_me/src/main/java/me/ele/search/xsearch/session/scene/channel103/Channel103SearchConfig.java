/*
 * Channel scene whose result page name is fixed and ignores the position, unlike
 * ChannelSearchConfig; it inherits everything else.
 */
package me.ele.search.xsearch.session.scene.channel103;

import android.content.Context;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class Channel103SearchConfig extends ChannelSearchConfig {
    public Channel103SearchConfig(int position, Context context) {
        super(position, context);
    }

    @Override
    public String getResultPageName() {
        return "search_result_channel_103";
    }
}
