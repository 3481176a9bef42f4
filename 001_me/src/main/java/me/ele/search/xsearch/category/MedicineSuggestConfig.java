/*
 * A result channel for medicine suggestions that reports itself as local and returns
 * medicine-specific page and middle page keys, leaving all other behaviour to ResultChannel.
 */
package me.ele.search.xsearch.category;

import android.content.Context;

import me.ele.search.xsearch.channel.impl.ResultChannel;

public class MedicineSuggestConfig extends ResultChannel {

    public MedicineSuggestConfig(int action, Context context) {
        super(action, context);
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public String getPageKey() {
        return "APP_MEDICINE_SUGGEST";
    }

    @Override
    public String getMiddlePageKey() {
        return "APP_MEDICINE_MIDDLE_PAGE";
    }
}
