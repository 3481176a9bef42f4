/*
 * A result channel that supplies the food suggest page key and the food middle page key, and
 * inherits everything else from ResultChannel.
 */
package me.ele.search.xsearch.category;

import android.content.Context;

import me.ele.search.xsearch.channel.impl.ResultChannel;

public class FoodSuggestConfig extends ResultChannel {

    public FoodSuggestConfig(int action, Context context) {
        super(action, context);
    }

    @Override
    public String getPageKey() {
        return "APP_FOOD_SUGGEST";
    }

    @Override
    public String getMiddlePageKey() {
        return "APP_FOOD_MIDDLE_PAGE";
    }
}
