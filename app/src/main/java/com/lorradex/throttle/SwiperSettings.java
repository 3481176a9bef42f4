/*
 * Holds three boolean flags and one CacheEntry reference for a swiper, read and written through
 * paired getters and setters. Every accessor first asks AndroidInstantRuntime.support whether the
 * shared $ipChange handles that accessor's key. If it does, the call goes to ipc$dispatch instead
 * and the field is left alone. If not, the accessor reads or writes its field directly.
 */
package com.lorradex.throttle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.CacheEntry;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {
        0,
        1,
        1392,
        233
})
public class SwiperSettings {
    // Static, so whatever dispatcher it holds applies to the accessors of every instance;
    // transient keeps it out of Java serialization.
    private static transient IpChange $ipChange;
    public CacheEntry settings;
    public boolean enabled;
    public boolean blocked;
    public boolean limited;

    public boolean getEnabled() {
        IpChange change = $ipChange;
        // Each accessor checks its own key, so dispatch can be switched on for one accessor
        // without affecting the others.
        if (AndroidInstantRuntime.support(change, "201690")) {
            // The dispatched result is cast to Boolean and unboxed, so a null result would throw
            // NullPointerException here.
            return ((Boolean) change.ipc$dispatch("201690", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201706")) {
            change.ipc$dispatch("201706", new Object[]{this, Boolean.valueOf(enabled)});
            // Returning here means the field keeps its previous value when the call is dispatched.
            return;
        }
        this.enabled = enabled;
    }

    public boolean getBlocked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201614")) {
            return ((Boolean) change.ipc$dispatch("201614", new Object[]{this})).booleanValue();
        }
        return this.blocked;
    }

    public void setBlocked(boolean blocked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201624")) {
            change.ipc$dispatch("201624", new Object[]{this, Boolean.valueOf(blocked)});
            return;
        }
        this.blocked = blocked;
    }

    public boolean getLimited() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201645")) {
            return ((Boolean) change.ipc$dispatch("201645", new Object[]{this})).booleanValue();
        }
        return this.limited;
    }

    public void setLimited(boolean limited) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201676")) {
            change.ipc$dispatch("201676", new Object[]{this, Boolean.valueOf(limited)});
            return;
        }
        this.limited = limited;
    }

    public CacheEntry getSettings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201607")) {
            // The dispatched result is cast unchecked to CacheEntry; any other type throws
            // ClassCastException.
            return (CacheEntry) change.ipc$dispatch("201607", new Object[]{this});
        }
        return this.settings;
    }

    public void setSettings(CacheEntry settings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201719")) {
            change.ipc$dispatch("201719", new Object[]{this, settings});
            return;
        }
        // Stores the reference as given, null included, with no copy.
        this.settings = settings;
    }
}
