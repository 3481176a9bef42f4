/*
 * Presents an AdInfo2 object through the AdMedia interface by forwarding each getter to the
 * wrapped source object. Every getter takes the same two-step path: it first asks
 * AndroidInstantRuntime whether the shared $ipChange hook handles the getter's own string id, and
 * if so returns what ipc$dispatch yields, cast to the getter's return type. Otherwise it reads the
 * source field and forwards the call to the matching AdInfo2 getter. With no source, object
 * getters return null and getLevel returns 0, so an empty wrapper answers every call without
 * throwing.
 */
package com.lorradex.wrapper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.info.AdInfo2;
import com.lorradex.media.AdMedia;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo(value = {0, 1, 265, 67})
public class AdInfoProvider implements AdMedia {
    // Static, so one hook is shared by all instances and consulted at the start of every getter;
    // transient keeps it out of Java serialization.
    private static transient IpChange $ipChange;
    // Public and mutable, so callers may replace or clear it after construction; each getter
    // copies it into a local before the null check, so a change made between the check and the
    // forwarded call cannot cause a NullPointerException inside that getter.
    public AdInfo2 source = null;

    // Null is accepted here and simply makes every getter fall back to its default.
    public AdInfoProvider(AdInfo2 source) {
        this.source = source;
    }

    @Override // com.lorradex.media.AdMedia
    public String getBrand() {
        // When support returns true, the body below is skipped entirely and the dispatched result
        // is returned in its place.
        if (AndroidInstantRuntime.support($ipChange, "191960")) {
            // Only this is passed, and the result is cast to String, so a dispatched value of
            // another type would throw ClassCastException here.
            return (String) $ipChange.ipc$dispatch("191960", new Object[]{this});
        }
        // Read once into a local for the null check and the forwarded call, so both see the same
        // reference.
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getBrand();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getCode() {
        if (AndroidInstantRuntime.support($ipChange, "191878")) {
            return (String) $ipChange.ipc$dispatch("191878", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getCode();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getDesc() {
        if (AndroidInstantRuntime.support($ipChange, "191936")) {
            return (String) $ipChange.ipc$dispatch("191936", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getDesc();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "191848")) {
            return (String) $ipChange.ipc$dispatch("191848", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getId();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getKey() {
        if (AndroidInstantRuntime.support($ipChange, "191966")) {
            return (String) $ipChange.ipc$dispatch("191966", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getKey();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public int getLevel() {
        if (AndroidInstantRuntime.support($ipChange, "191946")) {
            // The dispatched result is unboxed via intValue, so a null result would throw
            // NullPointerException instead of yielding 0.
            return ((Integer) $ipChange.ipc$dispatch("191946", new Object[]{this})).intValue();
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getLevel();
        }
        // A missing source reports level 0, which callers cannot tell apart from a source whose
        // level really is 0.
        return 0;
    }

    @Override // com.lorradex.media.AdMedia
    public String getMark() {
        if (AndroidInstantRuntime.support($ipChange, "191951")) {
            return (String) $ipChange.ipc$dispatch("191951", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getMark();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "191930")) {
            return (String) $ipChange.ipc$dispatch("191930", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getName();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getPath() {
        if (AndroidInstantRuntime.support($ipChange, "191942")) {
            return (String) $ipChange.ipc$dispatch("191942", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getPath();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getSign() {
        if (AndroidInstantRuntime.support($ipChange, "191921")) {
            return (String) $ipChange.ipc$dispatch("191921", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getSign();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getTag() {
        if (AndroidInstantRuntime.support($ipChange, "191905")) {
            return (String) $ipChange.ipc$dispatch("191905", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getTag();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getText() {
        if (AndroidInstantRuntime.support($ipChange, "191861")) {
            return (String) $ipChange.ipc$dispatch("191861", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getText();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getType() {
        if (AndroidInstantRuntime.support($ipChange, "191891")) {
            return (String) $ipChange.ipc$dispatch("191891", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getType();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "191956")) {
            return (String) $ipChange.ipc$dispatch("191956", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getUrl();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getValue() {
        if (AndroidInstantRuntime.support($ipChange, "191915")) {
            return (String) $ipChange.ipc$dispatch("191915", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getValue();
        }
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public Map<String, String> getExtras() {
        if (AndroidInstantRuntime.support($ipChange, "191969")) {
            // Raw cast to Map; the type arguments are not checked, so wrong entry types surface
            // only when callers read the entries.
            return (Map) $ipChange.ipc$dispatch("191969", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            // The wrapper returns whatever reference the source gives and adds no copy of its own.
            return adInfo2.getExtras();
        }
        // Null here also matches a source whose extras are null, so callers cannot tell the two
        // cases apart.
        return null;
    }

    @Override // com.lorradex.media.AdMedia
    public String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "191963")) {
            return (String) $ipChange.ipc$dispatch("191963", new Object[]{this});
        }
        AdInfo2 adInfo2 = this.source;
        if (adInfo2 != null) {
            return adInfo2.getChannel();
        }
        return null;
    }
}
