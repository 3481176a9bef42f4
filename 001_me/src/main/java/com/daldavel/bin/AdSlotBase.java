/*
 * Relays the lifecycle of one ad slot into an ExpiringCache under the slot's key. start and
 * request record a state directly, while setMuted and onLoaded first register a callback that
 * writes fields onto the AdError context kept for that key and then record RECEIVED or LOADED.
 * onLoaded also asks module 1, cast to FullScreenAdCache, to load a default entry for the loaded
 * ad's key, tagging that entry's AdRequest with this slot's key. Every method does nothing while
 * cache is null.
 */
package com.daldavel.bin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adloader.ExpiringCache;
import com.lorradex.adloader.FullScreenAdCache;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.model.AdContext;
import com.lorradex.model.AdError;
import com.lorradex.model.AdRequest;
import com.lorradex.state.AdState;
import com.lorradex.type.AdType;

@VersionInfo(versions = {0, 1, 498, 257})
public abstract class AdSlotBase {
    // Static hook read at the start of each method: when the runtime reports support for the
    // method's id, the receiver and arguments are forwarded through it and the method's own body
    // is skipped.
    private static transient IpChange $ipChange;
    // Must be assigned, together with key, before any call; while it is null all four methods are
    // no-ops.
    public ExpiringCache cache;
    public String key;

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225115")) {
            ipChange.ipc$dispatch("225115", new Object[]{this});
        } else if (cache != null) {
            cache.load(key, AdState.STARTED);
        }
    }

    public void request() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225119")) {
            ipChange.ipc$dispatch("225119", new Object[]{this});
        } else if (cache != null) {
            cache.load(key, AdState.REQED);
        }
    }

    public void setMuted(final boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225122")) {
            ipChange.ipc$dispatch("225122", new Object[]{this, Boolean.valueOf(muted)});
        } else if (cache != null) {
            // The captured muted value is applied only when the context stored under key is an
            // AdError; any other context type is left untouched.
            cache.load(key, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override // com.lorradex.lifecycle2.ContextRegistry.ContextCallback
                public void onContext(AdContext context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "225195")) {
                        ipChange.ipc$dispatch("225195", new Object[]{this, context});
                    } else if (context instanceof AdError) {
                        ((AdError) context).muted = muted;
                    }
                }
            });
            cache.load(key, AdState.RECEIVED);
        }
    }

    public void onLoaded(final String adKey, final boolean cacheable, final AdType adType, final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225124")) {
            ipChange.ipc$dispatch("225124", new Object[]{this, adKey, Boolean.valueOf(cacheable), adType, adInfo});
            return;
        }
        ExpiringCache expiringCache = cache;
        if (expiringCache != null) {
            expiringCache.load(key, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override // com.lorradex.lifecycle2.ContextRegistry.ContextCallback
                public void onContext(AdContext context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "224963")) {
                        ipChange.ipc$dispatch("224963", new Object[]{this, context});
                    } else if (context instanceof AdError) {
                        AdError adError = (AdError) context;
                        adError.adInfo = adInfo;
                        adError.cacheable = cacheable;
                        adError.adType = adType;
                        // TextUtils.isEmpty treats null and "" alike, so neither is ever appended
                        // to keys, while the other three fields are still written.
                        if (!TextUtils.isEmpty(adKey)) {
                            adError.keys.add(adKey);
                        }
                    }
                }
            });
            // The same empty-key guard skips only the default-cache registration; the slot's
            // AdError is still updated above and LOADED is still recorded below.
            if (!TextUtils.isEmpty(adKey)) {
                ((FullScreenAdCache) ModuleFactory.getModule(1)).loadDefault(adKey, new ContextRegistry.ContextCallback() {
                    private static transient IpChange $ipChange;

                    @Override // com.lorradex.lifecycle2.ContextRegistry.ContextCallback
                    public void onContext(AdContext context) {
                        // Only an AdRequest context is stamped, and the enclosing slot's key is
                        // read when the callback runs, not when onLoaded was called.
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "225249")) {
                            ipChange.ipc$dispatch("225249", new Object[]{this, context});
                        } else if (context instanceof AdRequest) {
                            ((AdRequest) context).sourceKey = AdSlotBase.this.key;
                        }
                    }
                });
            }
            // LOADED is recorded whether or not adKey was empty.
            cache.load(key, AdState.LOADED);
        }
    }
}
