/*
 * Channel scene for the common middle page: it hides the header and reports local-only. It keeps
 * the position-based result page name and bottom bar from ChannelSearchConfig.
 */
package me.ele.search.xsearch.session.scene.common;

import android.content.Context;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class CommonMiddlePageConfig extends ChannelSearchConfig {

    public CommonMiddlePageConfig(int position, Context context) {
        super(position, context);
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public String getMiddlePageName() {
        return "COMMON_MIDDLE_PAGE";
    }

    @Override
    public boolean isLocalOnly() {
        return true;
    }
}
