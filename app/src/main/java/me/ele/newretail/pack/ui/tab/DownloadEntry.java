/*
 * Holds a download URL, a Visibility value and a retry count. Only the retry count can change
 * after construction, through setRetryCount. The two-argument constructor leaves it at 0. Each
 * Visibility constant carries a state string. Each accessor first asks
 * AndroidInstantRuntime.support about its key, and when that returns true it returns or forwards
 * through $ipChange instead of using the field.
 */
package me.ele.newretail.pack.ui.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DownloadEntry {
    private static transient /* synthetic */ IpChange $ipChange;
    public enum Visibility {
        SHOW("visible"), HIDE("hidden");
        public String state;
        Visibility(String state) {
            this.state = state;
        }
    }
    /**
     * No bounds are checked, so values such as -1 are stored as given.
     */
    int retryCount;
    String url;
    Visibility manager;

    public DownloadEntry(String url, Visibility manager) {
        this.url = url;
        this.manager = manager;
    }

    public DownloadEntry(String url, Visibility manager, int retryCount) {
        this.url = url;
        this.manager = manager;
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11231")) {
            // The cast unboxes the dispatch result, so a null return would throw
            // NullPointerException here.
            return (Integer) ipChange.ipc$dispatch("11231", new Object[]{this});
        }
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11235")) {
            // The int is boxed because the dispatch takes an Object array. The field itself stays
            // unchanged on this path.
            ipChange.ipc$dispatch("11235", new Object[]{this, Integer.valueOf(retryCount)});
            return;
        }
        this.retryCount = retryCount;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11232")) {
            return (String) ipChange.ipc$dispatch("11232", new Object[]{this});
        }
        return url;
    }

    public Visibility getManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11233")) {
            return (Visibility) ipChange.ipc$dispatch("11233", new Object[]{this});
        }
        return manager;
    }
}
