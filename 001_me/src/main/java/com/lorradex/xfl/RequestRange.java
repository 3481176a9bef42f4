/*
 * Holds a min/max count pair that is normalized on construction, and builds it from mediation or
 * csj settings fetched through ConfigHub with a BridgeApi. Every factory and getter first defers
 * to the static $ipChange hook when it supports that method's key.
 */
package com.lorradex.xfl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.MediationSettings;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.lg.Config2;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 1677, 39})
public class RequestRange implements Config2 {
    private static transient IpChange $ipChange;
    // These fields are public and mutable, so values assigned to them directly skip the
    // constructor's normalization.
    public int max;
    public int min;

    @Override
    public int getMin() {
        IpChange ipChange = $ipChange;
        // Returns the normalized field unless the hook supplies an Integer, which is then unboxed.
        return AndroidInstantRuntime.support(ipChange, "217680") ? ((Integer) ipChange.ipc$dispatch("217680", new Object[]{this})).intValue() : this.min;
    }

    @Override
    public int getMax() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "217699") ? ((Integer) ipChange.ipc$dispatch("217699", new Object[]{this})).intValue() : this.max;
    }

    public RequestRange(int min2, int max2) {
        // Non-positive values fall back to defaults; max is never below min
        if (min2 <= 0) {
            min2 = 10;
        }
        if (max2 <= 0) {
            max2 = 100;
        }
        // This check runs after the defaults, so RequestRange(0, 5) first becomes min 10, max 5,
        // and then max 10.
        if (min2 > max2) {
            max2 = min2;
        }
        this.min = min2;
        this.max = max2;
    }

    public static RequestRange fromMediationSettings(BridgeApi bridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217701")) {
            return (RequestRange) ipChange.ipc$dispatch("217701", new Object[]{bridge});
        }
        MediationSettings settings = (MediationSettings) ConfigHub.get("mediation_settings", bridge);
        // The value 100 is used when no mediation settings exist. A non-positive value from
        // getValue() does not give a fixed count, because the constructor turns (0, 0) into min
        // 10, max 100.
        int count = 100;
        if (settings != null) {
            count = settings.getValue();
        }
        return new RequestRange(count, count);
    }

    public static RequestRange fromCsjSettingsRange(BridgeApi bridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217683")) {
            return (RequestRange) ipChange.ipc$dispatch("217683", new Object[]{bridge});
        }
        CsjSettings settings = (CsjSettings) ConfigHub.get("csj_settings", bridge);
        int min2 = settings.getMinCount();
        int max2 = settings.getMaxCount();
        // The clamp happens before the constructor applies its defaults: min 5, max 0 becomes (5,
        // 5) here, whereas the constructor alone would make it (5, 100).
        if (min2 > max2) {
            max2 = min2;
        }
        return new RequestRange(min2, max2);
    }

    public static RequestRange fromCsjSettings(BridgeApi bridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217687")) {
            return (RequestRange) ipChange.ipc$dispatch("217687", new Object[]{bridge});
        }
        int max2 = ((CsjSettings) ConfigHub.get("csj_settings", bridge)).getMaxCount();
        // A max of 1 or less is replaced by 10 while min stays 1, so max 1 gives (1, 10) and max
        // 50 gives (1, 50).
        if (max2 <= 1) {
            max2 = 10;
        }
        return new RequestRange(1, max2);
    }

    public static RequestRange fromCsjSettingsAlt(BridgeApi bridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217667")) {
            return (RequestRange) ipChange.ipc$dispatch("217667", new Object[]{bridge});
        }
        // Same computation as fromCsjSettings, under a separate hook key.
        int max2 = ((CsjSettings) ConfigHub.get("csj_settings", bridge)).getMaxCount();
        if (max2 <= 1) {
            max2 = 10;
        }
        return new RequestRange(1, max2);
    }

    public static RequestRange defaultRange() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "217692") ? (RequestRange) ipChange.ipc$dispatch("217692", new Object[0]) : new RequestRange(1, 100);
    }
}
