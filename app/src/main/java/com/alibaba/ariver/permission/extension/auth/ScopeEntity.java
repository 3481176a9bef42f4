/*
 * Serializable record of one authorization scope, as parsed from the per-user share-scene JSON
 * list by JSON.parseArray. TRVInnerAuthHelper reads only scope and status from it, removing a
 * scope from the pending request when status is true. @Keep stops code shrinking from removing the
 * class or its members, which JSON.parseArray needs in order to match stored property names. Each
 * getter and setter reads or writes one public field, unless $ipChange takes over the call.
 */
package com.alibaba.ariver.permission.extension.auth;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Keep
public class ScopeEntity implements Serializable {
    /**
     * Checked first by every accessor. When AndroidInstantRuntime.support accepts it, the call is
     * forwarded to ipc$dispatch with this object and the arguments, and the field is not touched.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public String authRange;
    public String authType;
    public String displayName;
    /**
     * Has no accessor here, so it can be set only through the public field.
     */
    public boolean isChanged;
    /**
     * Compared against requested scope names; a match with status true frees that scope for the
     * scene.
     */
    public String scope;
    /**
     * Defaults to false when absent from the stored JSON, so such a scope still needs a grant.
     */
    public boolean status;

    public String getAuthRange() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241101")) {
            return (String) ipChange2.ipc$dispatch("241101", new Object[]{this});
        }
        return this.authRange;
    }

    public void setAuthRange(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241169")) {
            ipChange2.ipc$dispatch("241169", new Object[]{this, str});
            return;
        }
        this.authRange = str;
    }

    public String getDisplayName() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241127")) {
            return (String) ipChange2.ipc$dispatch("241127", new Object[]{this});
        }
        return this.displayName;
    }

    public void setDisplayName(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241188")) {
            ipChange2.ipc$dispatch("241188", new Object[]{this, str});
            return;
        }
        this.displayName = str;
    }

    public String getScope() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241147")) {
            return (String) ipChange2.ipc$dispatch("241147", new Object[]{this});
        }
        return this.scope;
    }

    public void setScope(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241191")) {
            ipChange2.ipc$dispatch("241191", new Object[]{this, str});
            return;
        }
        this.scope = str;
    }

    public String getAuthType() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241111")) {
            return (String) ipChange2.ipc$dispatch("241111", new Object[]{this});
        }
        return this.authType;
    }

    public void setAuthType(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241183")) {
            ipChange2.ipc$dispatch("241183", new Object[]{this, str});
            return;
        }
        this.authType = str;
    }

    /**
     * Under bean naming, isStatus maps to the property status, which matches the public field and
     * the stored JSON key.
     */
    public boolean isStatus() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241158")) {
            return ((Boolean) ipChange2.ipc$dispatch("241158", new Object[]{this})).booleanValue();
        }
        return this.status;
    }

    public void setStatus(boolean z) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241194")) {
            ipChange2.ipc$dispatch("241194", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.status = z;
    }
}
