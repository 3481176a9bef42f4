/*
 * Adapts an AdBase to the InfoRouter interface by answering each getter from one AdBase accessor,
 * often under a different name: getId returns the cover URL, getTitle the adn name, getLabel the
 * adm, getSubtitle the package name, getToken the description, getKey the brand, getUrl the source
 * and getPath the landing URL. Every getter first asks AndroidInstantRuntime whether the static
 * $ipChange hook handles its string key and, if so, returns the hook's result instead. With a null
 * adapter every getter returns null.
 */
package com.lorradex.wrapper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge5.InfoRouter;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ad.model.AdBase;

import java.util.Map;

@VersionInfo(value = {0, 1, 265, 57})
public class AdDataWrapper extends InfoRouter {
    // Runtime change hook shared by all instances; while it is null or does not support a method's
    // key, that method runs its own body.
    private static transient IpChange $ipChange = null;
    // Public and mutable, so it may be swapped or cleared after construction; each getter reads it
    // once into a local, so within one call the null check and the forwarded call use the same
    // reference.
    public AdBase adapter = null;

    // Accepts null; the getters then return null rather than throwing.
    public AdDataWrapper(AdBase adapter) {
        this.adapter = adapter;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "191854")) {
            return (String) $ipChange.ipc$dispatch("191854", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getCoverUrl();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "191818")) {
            return (String) $ipChange.ipc$dispatch("191818", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getAdnName();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getLabel() {
        if (AndroidInstantRuntime.support($ipChange, "191847")) {
            return (String) $ipChange.ipc$dispatch("191847", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getAdm();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getSubtitle() {
        if (AndroidInstantRuntime.support($ipChange, "191796")) {
            return (String) $ipChange.ipc$dispatch("191796", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getPackageName();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public Map<String, String> getExtras() {
        if (AndroidInstantRuntime.support($ipChange, "191835")) {
            return (Map) $ipChange.ipc$dispatch("191835", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getExtras();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getToken() {
        if (AndroidInstantRuntime.support($ipChange, "191784")) {
            return (String) $ipChange.ipc$dispatch("191784", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getDesc();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getKey() {
        if (AndroidInstantRuntime.support($ipChange, "191842")) {
            return (String) $ipChange.ipc$dispatch("191842", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getBrand();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "191803")) {
            return (String) $ipChange.ipc$dispatch("191803", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getSource();
        }
        return null;
    }

    @Override // com.lorradex.bridge5.InfoRouter
    public String getPath() {
        if (AndroidInstantRuntime.support($ipChange, "191826")) {
            return (String) $ipChange.ipc$dispatch("191826", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getLandingUrl();
        }
        return null;
    }
}
