/*
 * Holds a WebResourceResponse together with an int type, exposed through getters and setters. Each
 * accessor first asks AndroidInstantRuntime whether the static IpChange supports the accessor's
 * string key. If it does, the call goes to ipc$dispatch with this and any argument; otherwise the
 * field is read or written directly.
 */
package com.lorradex.template3;

import android.webkit.WebResourceResponse;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 169, 39})
public class InterceptResult {
    // Static, so one assignment reroutes the accessors of every InterceptResult instance.
    private static transient IpChange $ipChange;
    public WebResourceResponse response;
    // Stays -1 until setType or a direct field write changes it.
    public int type = -1;

    public WebResourceResponse getResponse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198005")) {
            return (WebResourceResponse) change.ipc$dispatch("198005", new Object[]{this});
        }
        return this.response;
    }

    public void setResponse(WebResourceResponse webResourceResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198013")) {
            change.ipc$dispatch("198013", new Object[]{this, webResourceResponse});
            // Returning here skips the field write, so the dispatched code alone decides what
            // happens.
            return;
        }
        this.response = webResourceResponse;
    }

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197996")) {
            // The dispatched result is cast to Integer and unboxed, so a null return would throw
            // NullPointerException.
            return (Integer) change.ipc$dispatch("197996", new Object[]{this});
        }
        return this.type;
    }

    public void setType(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198020")) {
            change.ipc$dispatch("198020", new Object[]{this, i});
            return;
        }
        this.type = i;
    }
}
