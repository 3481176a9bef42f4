/*
 * A result channel that reports itself as not expandable and as filtered, and supplies its own
 * middle page key while keeping the inherited page key.
 */
package me.ele.search.xsearch.category;

import android.content.Context;

import me.ele.search.xsearch.channel.impl.ResultChannel;

public class TjSuggestConfig extends ResultChannel {

    public TjSuggestConfig(int action, Context context) {
        super(action, context);
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isFiltered() {
        return true;
    }

    @Override
    public String getMiddlePageKey() {
        return "APP_TJ_MIDDLE_PAGE";
    }

}
