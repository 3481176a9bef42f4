/*
 * Holds one page URL behind a getter and a setter; each accessor first offers the call to
 * ipc$dispatch through AndroidInstantRuntime and touches the field only when that is declined.
 */
package me.ele.component.webcontainer.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PageData {
    private static transient IpChange $ipChange;

    /**
     * Null until setUrl runs; any value, including null, is stored without checks.
     */
    private String url;


    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67122")) {
            return (String) change.ipc$dispatch("67122", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67139")) {
            change.ipc$dispatch("67139", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
