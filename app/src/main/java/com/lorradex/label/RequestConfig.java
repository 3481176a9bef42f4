/*
 * Holds the settings for one request, such as host, path, token, title, label, URL, timeout and an
 * untyped payload, as public fields with get and set methods. Every accessor first asks
 * AndroidInstantRuntime whether the shared $ipChange hook supports that method's string key. If it
 * does, the call goes to ipc$dispatch and the field is left untouched. Otherwise the method just
 * reads or writes its field. Callers may also use the public fields directly, which skips the
 * dispatch check entirely.
 */
package com.lorradex.label;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 390, 91})
public class RequestConfig {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient IpChange $ipChange;

    // These fields are public, so a value written here is the same one the matching getter returns
    // when no hook is active.
    public String host;
    public String path;
    public String token;
    public String title;
    public String label;
    public String region;
    // Unlike the other reference fields, remark starts out non-null, so getRemark returns non-null
    // until null is set explicitly.
    public String remark = "";

    // version and retryCount have setters but no getters in this class. Their values can only be
    // read through the fields themselves.
    public String version;
    public int retryCount;
    public String userAgent;

    // timeout and retryCount default to 0 until set. payload accepts any object.
    public String url;
    public int timeout;
    public Object payload;

    // Getter pattern: the argument array holds only this. When the hook handles the key, its
    // return value is cast to the getter's type, and a mismatched type fails with
    // ClassCastException.
    public String getUserAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197035")) {
            return (String) change.ipc$dispatch("197035", new Object[]{this});
        } else {
            return this.userAgent;
        }
    }

    // Setter pattern: the argument array is this followed by the new value. When the hook handles
    // the key, the field is not assigned here.
    public void setUserAgent(String userAgent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197063")) {
            change.ipc$dispatch("197063", new Object[]{this, userAgent});
        } else {
            this.userAgent = userAgent;
        }
    }

    // The int is autoboxed into an Integer to fit in the Object array.
    public void setRetryCount(int retryCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196992")) {
            change.ipc$dispatch("196992", new Object[]{this, retryCount});
        } else {
            this.retryCount = retryCount;
        }
    }

    // Returns the stored reference as is, with no checks on the token's contents.
    public String getToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197009")) {
            return (String) change.ipc$dispatch("197009", new Object[]{this});
        } else {
            return this.token;
        }
    }

    public void setToken(String token) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197039")) {
            change.ipc$dispatch("197039", new Object[]{this, token});
        } else {
            this.token = token;
        }
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196965")) {
            return (String) change.ipc$dispatch("196965", new Object[]{this});
        } else {
            return this.url;
        }
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196958")) {
            change.ipc$dispatch("196958", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    // region has no getter here. It can be read only through its public field.
    public void setRegion(String region) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197011")) {
            change.ipc$dispatch("197011", new Object[]{this, region});
        } else {
            this.region = region;
        }
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196997")) {
            return (String) change.ipc$dispatch("196997", new Object[]{this});
        } else {
            return this.label;
        }
    }

    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196973")) {
            change.ipc$dispatch("196973", new Object[]{this, label});
        } else {
            this.label = label;
        }
    }

    public void setVersion(String version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197004")) {
            change.ipc$dispatch("197004", new Object[]{this, version});
        } else {
            this.version = version;
        }
    }

    public String getPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197016")) {
            return (String) change.ipc$dispatch("197016", new Object[]{this});
        } else {
            return this.path;
        }
    }

    public void setPath(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197020")) {
            change.ipc$dispatch("197020", new Object[]{this, path});
        } else {
            this.path = path;
        }
    }

    public String getHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196938")) {
            return (String) change.ipc$dispatch("196938", new Object[]{this});
        } else {
            return this.host;
        }
    }

    public void setHost(String host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196945")) {
            change.ipc$dispatch("196945", new Object[]{this, host});
        } else {
            this.host = host;
        }
    }

    // With no hook active, this returns "" unless setRemark was called, possibly with null.
    public String getRemark() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197022")) {
            return (String) change.ipc$dispatch("197022", new Object[]{this});
        } else {
            return this.remark;
        }
    }

    public void setRemark(String remark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197028")) {
            change.ipc$dispatch("197028", new Object[]{this, remark});
        } else {
            this.remark = remark;
        }
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196953")) {
            return (String) change.ipc$dispatch("196953", new Object[]{this});
        } else {
            return this.title;
        }
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196988")) {
            change.ipc$dispatch("196988", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    // The dispatched result is cast to Integer and then unboxed. A null return from the hook would
    // therefore throw NullPointerException.
    public int getTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197042")) {
            return (Integer) change.ipc$dispatch("197042", new Object[]{this});
        } else {
            return this.timeout;
        }
    }

    // Like setRetryCount, this boxes the int. No range check is applied, so zero or negative
    // timeouts are stored as given.
    public void setTimeout(int timeout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197046")) {
            change.ipc$dispatch("197046", new Object[]{this, timeout});
        } else {
            this.timeout = timeout;
        }
    }

    // The Object cast has no effect. The caller must cast the payload to whatever type was stored.
    public Object getPayload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196981")) {
            return (Object) change.ipc$dispatch("196981", new Object[]{this});
        } else {
            return this.payload;
        }
    }

    // Stores the reference itself, so later changes to a mutable payload object remain visible
    // through getPayload.
    public void setPayload(Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197053")) {
            change.ipc$dispatch("197053", new Object[]{this, payload});
        } else {
            this.payload = payload;
        }
    }
}
