/*
 * Channel for typed pages that have no dedicated class; it marks itself as care and names its
 * result page by type, so type 104 gives "search_result_channel_104".
 */
package me.ele.search.xsearch.channel.impl;

import android.content.Context;

public class ResultChannel extends BaseChannel {

    public ResultChannel(int type, Context context) {
        super(type, context);
    }

    @Override
    public String getResultPage() {
        return "search_result_channel_" + type;
    }

    @Override
    public boolean isCare() {
        return true;
    }
}
