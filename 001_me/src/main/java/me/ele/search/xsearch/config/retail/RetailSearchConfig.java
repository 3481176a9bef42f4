/*
 * Supplies search settings for a retail channel on top of ChannelSearchConfig. It uses a fixed
 * retail search code unless SearchGlobal reports isRenderLegal, turns on filtering and active
 * listening, and names retail suggest and middle-page scenes.
 */
package me.ele.search.xsearch.config.retail;

import android.content.Context;

import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.config2.ChannelSearchConfig;

public class RetailSearchConfig extends ChannelSearchConfig {

    private static final String RETAIL_SEARCH_CODE = "25516";

    public RetailSearchConfig(int channelId, Context context) {
        super(channelId, context);
    }

    @Override
    public String getSearchCode() {
        // When isRenderLegal is false, the retail code replaces whatever the parent would return.
        // When it is true, the parent's value passes through unchanged.
        return SearchGlobal.getInstance(context).isRenderLegal() ? super.getSearchCode() : RETAIL_SEARCH_CODE;
    }

    @Override
    public boolean isFilterEnabled() {
        return true;
    }


    /**
     * 默认活跃监听
     */
    @Override
    public boolean isActiveListenEnabled() {
        return true;
    }

    @Override
    public String getSuggestScene() {
        return "APP_RETAIL_SUGGEST";
    }

    @Override
    public String getMiddlePageScene() {
        return "APP_RETAIL_MIDDLE_PAGE";
    }
}
