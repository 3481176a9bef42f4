package me.ele.search.xsearch.channel;

import android.content.Context;

/**
 * What a search channel tells the pages: its type and codes, and which features it turns on.
 * BaseChannel answers the defaults; SearchChannelManager forwards to the current channel.
 */
public interface Channel {
    Context getContext();

    int getType();

    String getCategoryCode();

    boolean isComprehensive();

    boolean isEnabled();

    boolean isCare();

    boolean isExpandable();

    boolean isFiltered();

    boolean isLocal();

    String getTagCode();

    String getSourceCode();

    String getPageKey();

    String getMiddlePageKey();

    String getResultPage();
}
