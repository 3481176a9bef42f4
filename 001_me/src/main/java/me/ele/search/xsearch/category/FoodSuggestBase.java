/*
 * A result channel that reports itself as enabled unconditionally and takes all other behaviour
 * from ResultChannel.
 */
package me.ele.search.xsearch.category;

import android.content.Context;

import me.ele.search.xsearch.channel.impl.ResultChannel;

public class FoodSuggestBase extends ResultChannel {

    public FoodSuggestBase(int action, Context context) {
        super(action, context);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
