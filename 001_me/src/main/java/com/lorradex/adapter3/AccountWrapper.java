/*
 * Adapts a NestedConfig to the Handle interface. Each Handle query is answered from one delegate
 * getter, sometimes under a different name: isDeleted reads isWifiOnly and getSummary reads
 * getUrl. Every Handle method first asks AndroidInstantRuntime whether an installed patch covers
 * its string id. If one does, the call goes to IpChange.ipc$dispatch with this as the only
 * argument, and the result is cast. getDetails is the only method that builds an object: it wraps
 * the delegate's BasicConfig in a DetailsWrapper once and keeps it in cached.
 */
package com.lorradex.adapter3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge.AdDislikeImpl;
import com.lorradex.bridge.Handle;
import com.lorradex.settings3.BasicConfig;
import com.lorradex.settings3.NestedConfig;

import java.util.Map;

import org.json.JSONObject;

@VersionInfo({0, 1, 576, 57})
public class AccountWrapper implements Handle {
    // Looked up by name by the instant patch runtime
    private static transient IpChange $ipChange;

    // Filled lazily by getDetails and stays null until the delegate first returns a non-null
    // BasicConfig. Because the field is public, a value stored here by other code is returned as
    // is.
    public AdDislikeImpl cached;

    // Set once in the constructor; no value is copied out of it, and each call asks the delegate
    // again.
    public final NestedConfig delegate;

    public AccountWrapper(NestedConfig delegate) {
        this.delegate = delegate;
    }

    @Override // com.lorradex.bridge.Handle
    public boolean isLocked() {
        IpChange ipChange = $ipChange;
        // The id passed to support must equal the one passed to ipc$dispatch below. When no patch
        // covers that id, the method falls through to the delegate.
        if (AndroidInstantRuntime.support(ipChange, "209192")) {
            Object[] objArr = {this};
            // The patched result arrives as Object, is cast to Boolean and is unboxed into the
            // primitive return type.
            return (Boolean) ipChange.ipc$dispatch("209192", objArr);
        } else {
            return this.delegate.isDebug();
        }
    }

    @Override // com.lorradex.bridge.Handle
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209205")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209205", objArr);
        }
        // Reports the delegate's tracking flag; this if/return pair gives the same result as
        // returning isTrackingEnabled() directly.
        if (this.delegate.isTrackingEnabled()) {
            return true;
        }
        return false;
    }

    @Override // com.lorradex.bridge.Handle
    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209190")) {
            Object[] objArr = {this};
            return (JSONObject) ipChange.ipc$dispatch("209190", objArr);
        } else {
            return this.delegate.getJsonConfig();
        }
    }

    @Override // com.lorradex.bridge.Handle
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209184")) {
            Object[] objArr = {this};
            return (Map) ipChange.ipc$dispatch("209184", objArr);
        }
        Map<String, Object> extra = this.delegate.getExtras();
        return extra;
    }

    @Override // com.lorradex.bridge.Handle
    public boolean isPinned() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209211")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209211", objArr);
        }
        if (this.delegate.isAllowed()) {
            return true;
        }
        return false;
    }

    @Override // com.lorradex.bridge.Handle
    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209257")) {
            Object[] objArr = {this};
            return (String) ipChange.ipc$dispatch("209257", objArr);
        }
        // getKey is answered from the delegate's token, not from any field of this class.
        String token = this.delegate.getToken();
        return token;
    }

    @Override // com.lorradex.bridge.Handle
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209201")) {
            Object[] objArr = {this};
            return (String) ipChange.ipc$dispatch("209201", objArr);
        }
        String stringValue = this.delegate.getStringValue();
        return stringValue;
    }

    @Override // com.lorradex.bridge.Handle
    public String getSummary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209168")) {
            Object[] objArr = {this};
            return (String) ipChange.ipc$dispatch("209168", objArr);
        }
        String url = this.delegate.getUrl();
        return url;
    }

    @Override // com.lorradex.bridge.Handle
    public AdDislikeImpl getDetails() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209242")) {
            Object[] objArr = {this};
            return (AdDislikeImpl) ipChange.ipc$dispatch("209242", objArr);
        }
        // A wrapper built earlier wins, so getNestedConfig is consulted only until a non-null
        // result has been wrapped.
        if (this.cached != null) {
            return this.cached;
        }
        BasicConfig nestedConfig = this.delegate.getNestedConfig();
        // A null BasicConfig is returned as null and is not cached, so the next call asks the
        // delegate again. For example, null on the first call and a config on the second yields a
        // new DetailsWrapper on the second call.
        if (nestedConfig == null) {
            return null;
        }
        DetailsWrapper detailsWrapper = new DetailsWrapper(nestedConfig);
        this.cached = detailsWrapper;
        return detailsWrapper;
    }

    @Override // com.lorradex.bridge.Handle
    public boolean isHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209171")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209171", objArr);
        }
        // isHidden mirrors the delegate's isOpenEnabled flag unchanged; no inversion is applied
        // despite the differing names.
        if (this.delegate.isOpenEnabled()) {
            return true;
        }
        return false;
    }

    @Override // com.lorradex.bridge.Handle
    public boolean isDeleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209221")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209221", objArr);
        }
        if (this.delegate.isWifiOnly()) {
            return true;
        }
        return false;
    }
}
