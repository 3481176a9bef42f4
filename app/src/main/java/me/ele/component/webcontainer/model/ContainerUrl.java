/*
 * Holds one mutable URL string. getUrl returns null until setUrl has been called.
 */
package me.ele.component.webcontainer.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ContainerUrl {

    private static transient IpChange $ipChange;
    private String url;

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "52286") ? ipChange.ipc$dispatch("52286", new Object[]{this}) : this.url);
    }

    /**
     * Performs no validation or trimming. Any value, including null, is stored exactly as given.
     */
    public void setUrl(String url2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52296")) {
            ipChange.ipc$dispatch("52296", new Object[]{this, url2});
        } else {
            this.url = url2;
        }
    }
}
