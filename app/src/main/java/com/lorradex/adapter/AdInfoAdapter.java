/*
 * Adapts an AnimationSpec to the AdInfoBase interface by forwarding each getter to the wrapped
 * spec. When the spec is null, getters that return objects give null and getDuration gives 0, so
 * callers must handle those defaults.
 */
package com.lorradex.adapter;

import com.lorradex.ad.AdInfoBase;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.spec.AnimationSpec;

import java.util.Map;

@VersionInfo(value = {0, 1, 1277, 57})
public class AdInfoAdapter extends AdInfoBase {
    // Public and mutable, and no getter caches its result, so reassigning this field changes what
    // every later call returns.
    public AnimationSpec info;

    // Stores the reference without a null check; a null spec is allowed and triggers the fallback
    // values.
    public AdInfoAdapter(AnimationSpec info) {
        this.info = info;
    }

    @Override
    public String getJson() {
        if (info != null) {
            return info.getJson();
        }
        return null;
    }

    @Override
    public String getType() {
        if (info != null) {
            return info.getType();
        }
        return null;
    }

    @Override
    public long getDuration() {
        if (info != null) {
            return info.getDuration();
        }
        // Falls back to 0 because the return type is a primitive long, which cannot be null.
        return 0;
    }

    @Override
    public String getRepeatCount() {
        // The value is passed through unchanged, with no parsing into a number.
        if (info != null) {
            return info.getRepeatCount();
        }
        return null;
    }

    @Override
    public Map<String, String> getExtras() {
        if (info != null) {
            return info.getExtras();
        }
        return null;
    }

    @Override
    public String getRepeatMode() {
        if (info != null) {
            return info.getRepeatMode();
        }
        return null;
    }

    @Override
    public String getStartDelay() {
        if (info != null) {
            return info.getStartDelay();
        }
        return null;
    }

    @Override
    public String getLabel() {
        // The label is taken from the spec's name, not from a label field of its own.
        if (info != null) {
            return info.getName();
        }
        return null;
    }

    @Override
    public String getInterpolator() {
        if (info != null) {
            return info.getInterpolator();
        }
        return null;
    }

    @Override
    public Map<String, Object> getParams() {
        if (info != null) {
            return info.getParams();
        }
        return null;
    }
}
