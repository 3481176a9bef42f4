/*
 * Channel scene that uses retail suggest and middle page names and turns multi-select on.
 */
package me.ele.search.xsearch.session.scene.retail;

import android.content.Context;

import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class RetailSearchConfig extends ChannelSearchConfig {

    private static final String RETAIL_CODE = "25516";

    public RetailSearchConfig(int position, Context context) {
        super(position, context);
    }

    @Override
    public String getQueryCode() {
        // When the render-legal flag is true it defers to the base, which gives
        // PASSWORD_SEARCH_CODE; when the flag is false it returns RETAIL_CODE instead of
        // PRIMARY_SEARCH_CODE.
        return SearchGlobal.getInstance(context).isRenderLegal() ? super.getQueryCode() : RETAIL_CODE;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }


    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public String getSuggestPageName() {
        return "APP_RETAIL_SUGGEST";
    }

    @Override
    public String getMiddlePageName() {
        return "APP_RETAIL_MIDDLE_PAGE";
    }
}
