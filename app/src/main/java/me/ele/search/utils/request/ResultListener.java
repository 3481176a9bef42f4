package me.ele.search.utils.request;

import android.app.Activity;

/**
 * What a search request is made for: the page it is sent from, the activity, whether its answer
 * may come from the cache, and its keyword. The request hands it to the result it fills.
 */
public class ResultListener {
    public final String pageName;
    public final Activity activity;
    public final boolean cacheEnabled;
    public final String keyword;

    public ResultListener(String pageName, Activity activity, boolean cacheEnabled, String keyword) {
        this.pageName = pageName;
        this.activity = activity;
        this.cacheEnabled = cacheEnabled;
        this.keyword = keyword;
    }
}
