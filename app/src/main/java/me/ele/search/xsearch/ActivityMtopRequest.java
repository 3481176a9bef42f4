/*
 * Extends the Mtop network request so it also carries an Activity, a cache flag and a source tag.
 */
package me.ele.search.xsearch;

import android.app.Activity;

import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

public class ActivityMtopRequest extends MtopNetRequest {
    /**
     * Stays null until setActivity is called.
     */
    private Activity activity;
    public boolean cacheEnabled;
    public String sourceTag;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
