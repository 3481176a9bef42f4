/*
 * Exposes a ListConfig through the BridgeLogger2 interface by mapping each query onto a delegate
 * getter with a different name: visible reads isShowNotify, active reads isSilentMode, titles are
 * package names and tags are blocked names. Each method first asks the instant patch runtime
 * whether a replacement is registered under that method's own id string. If one is, the call goes
 * there with this as the only argument.
 */
package com.lorradex.adapter3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge.BridgeLogger2;
import com.lorradex.settings3.ListConfig;

import java.util.List;

@VersionInfo({0, 1, 576, 72})
public class ConfigWrapper implements BridgeLogger2 {
    // Looked up by name by the instant patch runtime
    private static transient IpChange $ipChange;

    // Public and final, so callers can reach the ListConfig directly; every unpatched call reads
    // from it.
    public final ListConfig delegate;

    public ConfigWrapper(ListConfig delegate) {
        this.delegate = delegate;
    }

    @Override // com.lorradex.bridge.BridgeLogger2
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        // The id string belongs to this method alone and must match the one the patch registers.
        if (!AndroidInstantRuntime.support(ipChange, "209224")) {
            return this.delegate.isEnabled();
        }
        Object[] objArr = {this};
        // The patch's result is cast to Boolean and unboxed here.
        return ((Boolean) ipChange.ipc$dispatch("209224", objArr)).booleanValue();
    }

    @Override // com.lorradex.bridge.BridgeLogger2
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209195")) {
            return this.delegate.isShowNotify();
        }
        Object[] objArr = {this};
        return ((Boolean) ipChange.ipc$dispatch("209195", objArr)).booleanValue();
    }

    @Override // com.lorradex.bridge.BridgeLogger2
    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209219")) {
            // isSilentMode is returned as is, not inverted.
            return this.delegate.isSilentMode();
        }
        Object[] objArr = {this};
        return ((Boolean) ipChange.ipc$dispatch("209219", objArr)).booleanValue();
    }

    @Override // com.lorradex.bridge.BridgeLogger2
    public List<String> getTitles() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209231")) {
            // The wrapper passes the delegate's list on without copying it.
            return this.delegate.getPackageNames();
        }
        Object[] objArr = {this};
        return (List) ipChange.ipc$dispatch("209231", objArr);
    }

    @Override // com.lorradex.bridge.BridgeLogger2
    public List<String> getTags() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209210")) {
            // Passed through the same way as getTitles, but taken from blocked names.
            return this.delegate.getBlockedNames();
        }
        Object[] objArr = {this};
        return (List) ipChange.ipc$dispatch("209210", objArr);
    }
}
