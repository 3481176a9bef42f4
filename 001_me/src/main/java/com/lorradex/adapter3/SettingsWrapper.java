/*
 * Adapts an AdapterSource to the AdapterWrapper interface. Most methods forward to the delegate
 * method of the same name after the usual patch check, and three do more. getRoot wraps the
 * delegate's ListConfig in a ConfigWrapper, and getSettings wraps its ComplianceInfoImpl in an
 * anonymous BridgeHost. isAvailable hands off to the static AdapterSource.isAvailable with the
 * delegate and the id. Both child adapters are created on the first non-null result and stored in
 * cachedRoot and cachedSettings, so repeat calls return the same object. A null from the delegate
 * leaves the cache empty and is returned as null.
 */
package com.lorradex.adapter3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge.AdapterWrapper;
import com.lorradex.bridge.BridgeHost;
import com.lorradex.bridge.BridgeLogger2;
import com.lorradex.compliance.ComplianceInfoImpl;
import com.lorradex.provider.AdapterSource;
import com.lorradex.settings3.ListConfig;

import java.util.Map;

@VersionInfo({0, 1, 576, 39})
public class SettingsWrapper implements AdapterWrapper {
    // Looked up by name by the instant patch runtime
    private static transient IpChange $ipChange;
    // The AdapterSource every method reads; assigned once in the constructor.
    public final AdapterSource delegate;
    // Holds the ConfigWrapper built by getRoot; null until the delegate supplies a ListConfig.
    public BridgeLogger2 cachedRoot;
    // Holds the BridgeHost built by getSettings; null until the delegate supplies compliance info.
    public BridgeHost cachedSettings;

    public SettingsWrapper(AdapterSource delegate) {
        this.delegate = delegate;
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209273")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209273", objArr);
        }
        // The boolean getters from here to isSelected share one pattern: a patch check with the
        // method's own id, then a direct call to the delegate method of the same name.
        return this.delegate.isLoaded();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209187")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209187", objArr);
        }
        return this.delegate.isOpen();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isRequired() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209196")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209196", objArr);
        }
        return this.delegate.isRequired();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isFocused() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209264")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209264", objArr);
        }
        return this.delegate.isFocused();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isMuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209236")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209236", objArr);
        }
        return this.delegate.isMuted();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209278")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209278", objArr);
        }
        return this.delegate.isEnabled();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isExpanded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209259")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209259", objArr);
        }
        return this.delegate.isExpanded();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209220")) {
            Object[] objArr = {this};
            return (Boolean) ipChange.ipc$dispatch("209220", objArr);
        }
        return this.delegate.isSelected();
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public String getLabel() {
        IpChange ipChange = $ipChange;
        // The string getters use the negated check form and return the delegate value first when
        // no patch applies; the behaviour matches the boolean getters above.
        if (!AndroidInstantRuntime.support(ipChange, "209250")) {
            return this.delegate.getLabel();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209250", objArr);
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public String getCaption() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209177")) {
            return this.delegate.getCaption();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209177", objArr);
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public String getFooter() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209244")) {
            return this.delegate.getFooter();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209244", objArr);
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public String getHint() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209240")) {
            return this.delegate.getHint();
        }
        Object[] objArr = {this};
        return (String) ipChange.ipc$dispatch("209240", objArr);
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public Map<String, Object> getOptions() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "209213")) {
            // The options map is returned exactly as the delegate gave it, with no copy made here.
            return this.delegate.getOptions();
        }
        Object[] objArr = {this};
        return (Map) ipChange.ipc$dispatch("209213", objArr);
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public BridgeLogger2 getRoot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209169")) {
            Object[] objArr = {this};
            return (BridgeLogger2) ipChange.ipc$dispatch("209169", objArr);
        }
        // Cache hit first: once a ConfigWrapper exists, getListConfig is not called again, so a
        // later change of the delegate's ListConfig object is not picked up.
        if (this.cachedRoot != null) {
            return this.cachedRoot;
        }
        ListConfig listConfig = this.delegate.getListConfig();
        // A missing ListConfig is reported as null and not remembered. For example, null then
        // non-null over two calls creates the wrapper on the second call.
        if (listConfig == null) {
            return null;
        }
        ConfigWrapper configWrapper = new ConfigWrapper(listConfig);
        this.cachedRoot = configWrapper;
        return configWrapper;
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public BridgeHost getSettings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209228")) {
            Object[] objArr = {this};
            return (BridgeHost) ipChange.ipc$dispatch("209228", objArr);
        }
        if (this.cachedSettings != null) {
            return this.cachedSettings;
        }
        // info is captured by the anonymous BridgeHost below, so it must stay effectively final.
        ComplianceInfoImpl info = this.delegate.getComplianceInfo();
        if (info == null) {
            return null;
        }
        // The anonymous host calls info.getX() and info.getY() on every call instead of copying
        // their values, so it returns whatever the captured ComplianceInfoImpl gives at call time.
        // It has its own $ipChange field and dispatch ids, separate from the outer class.
        BridgeHost bridgeHost = new BridgeHost() {
            // Looked up by name by the instant patch runtime
            private static transient IpChange $ipChange;

            @Override // com.lorradex.bridge.BridgeHost
            public double getY() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "209419")) {
                    Object[] objArr2 = {this};
                    return ((Double) ipChange2.ipc$dispatch("209419", objArr2)).doubleValue();
                }
                return info.getY();
            }

            @Override // com.lorradex.bridge.BridgeHost
            public double getX() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "209426")) {
                    Object[] objArr2 = {this};
                    return ((Double) ipChange2.ipc$dispatch("209426", objArr2)).doubleValue();
                }
                return info.getX();
            }
        };
        this.cachedSettings = bridgeHost;
        return bridgeHost;
    }

    @Override // com.lorradex.bridge.AdapterWrapper
    public boolean isAvailable(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209281")) {
            // The int id is boxed into the argument array after this, so a patch receives both the
            // instance and the id.
            Object[] objArr = {this, Integer.valueOf(id)};
            return ((Boolean) ipChange.ipc$dispatch("209281", objArr)).booleanValue();
        }
        // Unpatched, availability is decided by the static AdapterSource.isAvailable, which is
        // given the delegate and the unchanged id.
        return AdapterSource.isAvailable(this.delegate, id);
    }
}
