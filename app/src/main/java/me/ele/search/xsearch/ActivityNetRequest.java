/*
 * Mtop network request that also carries the Activity it belongs to, a source tag and a cache
 * flag.
 */
package me.ele.search.xsearch;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

public class ActivityNetRequest extends MtopNetRequest {
    private static transient IpChange $ipChange;
    /**
     * Held as a plain strong reference, so the Activity stays reachable for as long as this
     * request object does; it is null until setActivity is called.
     */
    private Activity activity;
    public String sourceTag;
    public boolean cacheEnabled;

    public Activity getActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3242")) {
            return (Activity) change.ipc$dispatch("3242", new Object[]{this});
        }

        return activity;
    }

    public void setActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3255")) {
            change.ipc$dispatch("3255", new Object[]{this, activity});
            return;
        }

        this.activity = activity;
    }

}
