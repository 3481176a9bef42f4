/*
 * Holds a name, a URL and a title as plain mutable strings, each read and written through a getter
 * and a setter. Every accessor first checks the shared static $ipChange hook, and only touches its
 * own field when that hook is absent.
 */
package com.alibaba.aliweex.adapter.view;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NearlyAroundItem {

    /**
     * Shared by all instances. While it is null, each accessor reads or writes its field directly.
     * Otherwise every call goes to ipc$dispatch with a signature string and an array holding the
     * receiver and any argument.
     */
    public static transient volatile IpChange $ipChange;

    private String name;
    private String url;
    private String title;

    static {
        ReportUtil.addClassCallTime(-1064252498);
    }

    public String getName() {
        // Reading the volatile field into a local once means the null check and the dispatch use
        // the same hook, even if the field changes in between.
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? name : (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.name = name;
        } else {
            // On this path the field is not written here, so any stored value depends on the hook.
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? url : (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.url = url;
        } else {
            ipChange.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? title : (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.title = title;
        } else {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        }
    }
}
