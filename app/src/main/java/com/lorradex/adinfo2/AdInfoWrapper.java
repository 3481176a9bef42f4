/*
 * Exposes an AnimationConfig through the AdInfoProvider getters, with each getter returning one of
 * its fields. Every getter reads the info field into a local once and returns the matching field.
 * When no config is set, the int getters return 0 and getAttributes returns null. Values pass
 * through unchanged, with no range checks or unit conversion.
 */
package com.lorradex.adinfo2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdInfoProvider;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.spec.AnimationConfig;

import java.util.Map;

@VersionInfo(value = {0, 1, 1582, 39})
public class AdInfoWrapper extends AdInfoProvider {
    // When the runtime supports a key, the getter returns the dispatcher's result instead; int
    // getters cast it to Integer and unbox it, so a null result throws NullPointerException.
    private static transient IpChange $ipChange;
    // Public, so it can be null or replaced at any time; the getters handle null but take no lock,
    // so two getter calls may read two different configs.
    public AnimationConfig info;

    public AdInfoWrapper(AnimationConfig config) {
        // Stored as given, null included; every getter handles the null case on its own.
        this.info = config;
    }


    @Override
    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202884")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202884", objArr)).intValue();
        }
        // Reading into a local makes the null check and the field read use the same config even if
        // info is replaced between them; each getter below does the same.
        AnimationConfig info = this.info;
        if (info != null) {
            return info.type;
        }
        // 0 is returned both when the config is missing and when the config's type is 0, so
        // callers cannot tell the two cases apart here.
        return 0;
    }


    @Override
    public int getFromValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202866")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202866", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            // fromValue and toValue are read separately, so with no config both are 0 and the
            // reported range is empty.
            return info.fromValue;
        }
        return 0;
    }


    @Override
    public int getToValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202881")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202881", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.toValue;
        }
        return 0;
    }


    @Override
    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202851")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202851", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            // Duration and delay are passed on as stored; any unit is set by AnimationConfig and
            // by whoever reads these values.
            return info.duration;
        }
        return 0;
    }


    @Override
    public int getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202875")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202875", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.delay;
        }
        return 0;
    }


    @Override
    public int getRepeatCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202862")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202862", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            // repeatCount and loopCount are separate fields of the config and are returned
            // separately; with no config both are 0.
            return info.repeatCount;
        }
        return 0;
    }


    @Override
    public int getRepeatMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202869")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202869", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            // The mode, interpolator, easing, direction and fill-mode values are plain ints copied
            // from the config, and nothing here maps them to other values.
            return info.repeatMode;
        }
        return 0;
    }


    @Override
    public int getInterpolator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202877")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202877", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.interpolator;
        }
        return 0;
    }


    @Override
    public int getEasing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202846")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202846", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.easing;
        }
        return 0;
    }


    @Override
    public int getLoopCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202880")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202880", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.loopCount;
        }
        return 0;
    }


    @Override
    public int getDirection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202841")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202841", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.direction;
        }
        return 0;
    }


    @Override
    public int getFillMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202872")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202872", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.fillMode;
        }
        return 0;
    }


    @Override
    public int isAutoReverse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202854")) {
            Object[] objArr = {this};
            return ((Integer) ipChange.ipc$dispatch("202854", objArr)).intValue();
        }
        AnimationConfig info = this.info;
        if (info != null) {
            return info.autoReverse;
        }
        return 0;
    }


    @Override
    public Map<String, Integer> getAttributes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202857")) {
            Object[] objArr = {this};
            return (Map) ipChange.ipc$dispatch("202857", objArr);
        }
        AnimationConfig info = this.info;
        if (info != null) {
            // Returns the config's own map reference, which can itself be null, so changes the
            // caller makes to the map reach the config.
            return info.attributes;
        }
        return null;
    }
}
