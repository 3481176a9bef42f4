/*
 * A result channel for retail suggestions that reports itself as expandable and comprehensive and
 * returns retail page and middle page keys.
 */
package me.ele.search.xsearch.retail;

import android.content.Context;

import me.ele.search.xsearch.channel.impl.ResultChannel;

public class RetailSuggestConfig extends ResultChannel {
    /**
     * Returned unchanged by getCategoryCode, so every instance of this channel reports the same
     * category code.
     */
    private static final String CHANNEL_ID = "25516";

    public RetailSuggestConfig(int action, Context context) {
        super(action, context);
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isComprehensive() {
        return true;
    }


    @Override
    public String getCategoryCode() {
        return CHANNEL_ID;
    }

    @Override
    public String getPageKey() {
        return "APP_RETAIL_SUGGEST";
    }

    @Override
    public String getMiddlePageKey() {
        return "APP_RETAIL_MIDDLE_PAGE";
    }
}
