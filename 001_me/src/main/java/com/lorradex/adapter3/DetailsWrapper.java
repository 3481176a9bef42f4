/*
 * Presents a BasicConfig as an AdDislikeImpl, forwarding most getters to a differently named
 * delegate getter. getTitle goes to getAppId, getAuthor to getAppKey, getDescription to
 * getChannel, getUrl to getAppName, getIcon to getSecret and getCount to getVersionCode, while
 * getHeaders keeps its name. AccountWrapper.getDetails creates instances and keeps one in its
 * cached field. Each method consults the patch runtime with its own id before reading the
 * delegate.
 */
package com.lorradex.adapter3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge.AdDislikeImpl;
import com.lorradex.settings3.BasicConfig;

import java.util.Map;

@VersionInfo({0, 1, 576, 23})
public class DetailsWrapper implements AdDislikeImpl {
    // Looked up by name by the instant patch runtime
    private static transient IpChange $ipChange;

    // Never reassigned; AccountWrapper constructs this class only after checking that its
    // BasicConfig is non-null.
    public final BasicConfig delegate;

    public DetailsWrapper(BasicConfig delegate) {
        this.delegate = delegate;
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public String getTitle() {
        IpChange ipChange = $ipChange;
        // When support is false for this id, the delegate's app id is returned unchanged as the
        // title, with no trimming and no default.
        if (!AndroidInstantRuntime.support(ipChange, "209258")) {
            return this.delegate.getAppId();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209258", objArr);
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public String getAuthor() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209215")) {
            return this.delegate.getAppKey();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209215", objArr);
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209251")) {
            return this.delegate.getChannel();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209251", objArr);
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209222")) {
            // The header map is passed through without copying, so callers get the same map object
            // the delegate returned.
            return this.delegate.getHeaders();
        }
        Object[] objArr = {this};
        return (Map) ipChange.ipc$dispatch("209222", objArr);
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209239")) {
            return this.delegate.getAppName();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209239", objArr);
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public String getIcon() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209206")) {
            return this.delegate.getSecret();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209206", objArr);
    }

    @Override // com.lorradex.bridge.AdDislikeImpl
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209194")) {
            return this.delegate.getVersionCode();
        }
        Object[] objArr = {this};
        // The patched value comes back as Object and is cast to Integer, then unboxed to match the
        // int signature.
        return ((Integer) ipChange.ipc$dispatch("209194", objArr)).intValue();
    }
}
