/*
 * Adapts an AdBase into an AdViewBase so the ad can be shown and driven through that base type.
 * Most methods forward to the same-named AdBase method and fall back to null, -1, 0.0 or false
 * when the final adapter is null. buildAdInfo copies eleven AdBase values into an AnimationSpec
 * wrapped in an AdInfoAdapter once AdBase reports its info ready. newSession wraps a
 * ListenerBridge built for the activity in an AdSessionCallback whose begin methods start it or
 * route its events to a ResultCallback. Each method first defers to the static $ipChange hook when
 * it supports that method's key.
 */
package com.lorradex.wrapper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdInfoBase;
import com.lorradex.ad.AdSessionBase;
import com.lorradex.ad.AdViewBase;
import com.lorradex.adapter.AdInfoAdapter;
import com.lorradex.adapter.AdSessionAdapter;
import com.lorradex.anim.AnimationSource;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.callback.AdSessionCallback;
import com.lorradex.callback.ResultCallback;
import com.lorradex.handler.ActionHandler;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ad.model.AdBase;
import com.lorradex.spec.AnimationSpec;

import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 265, 257})
public class AdSlotWrapper extends AdViewBase {
    // Runtime change hook; when it supports a method's key, that method returns the hook's result
    // and skips its own body.
    private static transient IpChange $ipChange = null;
    // Final, so fixed at construction; it may still be null, which every method checks before use.
    public final AdBase adapter;

    public AdSlotWrapper(AdBase base) {
        this.adapter = base;
    }

    @Override // com.lorradex.ad.AdViewBase
    public String getCtaText() {
        // getCtaText and the getters below pass through the same-named AdBase accessor, without
        // the renaming AdDataWrapper applies.
        if (AndroidInstantRuntime.support($ipChange, "191858")) {
            return (String) $ipChange.ipc$dispatch("191858", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getCtaText();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public List<String> getTags() {
        if (AndroidInstantRuntime.support($ipChange, "191892")) {
            return (List) $ipChange.ipc$dispatch("191892", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getTags();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public String getLabel() {
        if (AndroidInstantRuntime.support($ipChange, "191914")) {
            return (String) $ipChange.ipc$dispatch("191914", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getLabel();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "191943")) {
            return (String) $ipChange.ipc$dispatch("191943", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getChannel();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public String getVideoUrl() {
        if (AndroidInstantRuntime.support($ipChange, "191834")) {
            return (String) $ipChange.ipc$dispatch("191834", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getVideoUrl();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public String getUuid() {
        if (AndroidInstantRuntime.support($ipChange, "191920")) {
            return (String) $ipChange.ipc$dispatch("191920", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getUuid();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public String getSign() {
        if (AndroidInstantRuntime.support($ipChange, "191934")) {
            return (String) $ipChange.ipc$dispatch("191934", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getSign();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public int getOrderIndex() {
        if (AndroidInstantRuntime.support($ipChange, "191928")) {
            return ((Integer) $ipChange.ipc$dispatch("191928", new Object[]{this})).intValue();
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getOrderIndex();
        }
        // -1 marks a missing adapter; an adapter that itself returns -1 looks the same to callers.
        return -1;
    }

    @Override // com.lorradex.ad.AdViewBase
    public int getRank() {
        if (AndroidInstantRuntime.support($ipChange, "191823")) {
            return ((Integer) $ipChange.ipc$dispatch("191823", new Object[]{this})).intValue();
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getRank();
        }
        // Same -1 default as getOrderIndex when there is no adapter.
        return -1;
    }

    @Override // com.lorradex.ad.AdViewBase
    public double getScore() {
        if (AndroidInstantRuntime.support($ipChange, "191850")) {
            return ((Double) $ipChange.ipc$dispatch("191850", new Object[]{this})).doubleValue();
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getScore();
        }
        // A missing adapter scores 0.0.
        return 0.0d;
    }

    @Override // com.lorradex.ad.AdViewBase
    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "191900")) {
            return ((Boolean) $ipChange.ipc$dispatch("191900", new Object[]{this})).booleanValue();
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.isEnabled();
        }
        // No adapter means not enabled.
        return false;
    }

    @Override // com.lorradex.ad.AdViewBase
    public AdInfoBase buildAdInfo() {
        if (AndroidInstantRuntime.support($ipChange, "191810")) {
            return (AdInfoBase) $ipChange.ipc$dispatch("191810", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        // isInfoReady gates the copy: until it is true, or with no adapter, null is returned and
        // no AnimationSpec is built. The body re-reads this.adapter for each value, which always
        // yields the same object because the field is final.
        if (adBase != null && adBase.isInfoReady()) {
            // Field mapping, by the setters called: type gets the cover URL, repeat count the adm,
            // duration the expire time, start delay the source, interpolator the package name,
            // repeat mode the adn name, name the landing URL, json the brand and easing the
            // description, while extras and extra params pass through as extras and params.
            AnimationSpec bean = new AnimationSpec();
            bean.setType(this.adapter.getCoverUrl());
            bean.setRepeatCount(this.adapter.getAdm());
            bean.setDuration(this.adapter.getExpireTime());
            bean.setStartDelay(this.adapter.getSource());
            bean.setInterpolator(this.adapter.getPackageName());
            bean.setRepeatMode(this.adapter.getAdnName());
            bean.setExtras(this.adapter.getExtras());
            bean.setParams(this.adapter.getExtraParams());
            bean.setName(this.adapter.getLandingUrl());
            bean.setJson(this.adapter.getBrand());
            bean.setEasing(this.adapter.getDesc());
            // A new spec and AdInfoAdapter are made on every call, so two calls return distinct
            // objects holding the values read at that moment.
            return new AdInfoAdapter(bean);
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public AdSessionBase newSession(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "191955")) {
            return (AdSessionBase) $ipChange.ipc$dispatch("191955", new Object[]{this, activity});
        }
        // A null activity or a missing adapter gives no session, and then no bridge is created.
        if (activity == null || this.adapter == null) {
            return null;
        }
        return new AdSessionAdapter(createCallback(activity, this.adapter));
    }

    @Override // com.lorradex.ad.AdViewBase
    public AdSessionBase newSession(Activity activity, Map<String, Object> extras) {
        if (AndroidInstantRuntime.support($ipChange, "191968")) {
            return (AdSessionBase) $ipChange.ipc$dispatch("191968", new Object[]{this, activity, extras});
        }
        // This overload also requires a non-null extras map and returns null without it; past that
        // check it builds the same session as the one-argument form.
        if (activity == null || extras == null || this.adapter == null) {
            return null;
        }
        return new AdSessionAdapter(createCallback(activity, this.adapter));
    }

    // Creates the bridge once, eagerly, from the given activity; both begin methods of the
    // returned callback share it, and when createBridge returns null both become no-ops.
    private AdSessionCallback createCallback(Activity activity, AdBase base) {
        if (AndroidInstantRuntime.support($ipChange, "191973")) {
            return (AdSessionCallback) $ipChange.ipc$dispatch("191973", new Object[]{this, activity, base});
        }
        // Final so the anonymous callback can capture it.
        final ListenerBridge listener = base.createBridge(activity);
        return new AdSessionCallback() {
            // Each anonymous class has its own hook with its own keys, separate from the outer
            // class's $ipChange.
            private static transient IpChange $ipChange = null;

            @Override // com.lorradex.callback.AdSessionCallback
            public void begin() {
                if (AndroidInstantRuntime.support($ipChange, "192011")) {
                    $ipChange.ipc$dispatch("192011", new Object[]{this});
                } else if (listener != null) {
                    // begin with no argument only starts the bridge and attaches no handler here.
                    listener.start();
                }
            }

            @Override // com.lorradex.callback.AdSessionCallback
            public void begin(final ResultCallback resultCallback) {
                if (AndroidInstantRuntime.support($ipChange, "192015")) {
                    $ipChange.ipc$dispatch("192015", new Object[]{this, resultCallback});
                } else if (listener != null) {
                    // This overload installs a handler on the bridge and does not call start
                    // itself; each handler event is forwarded to resultCallback if one was given,
                    // and with a null resultCallback the handler ignores every event.
                    listener.setHandler(new ActionHandler(null) {
                        private static transient IpChange $ipChange = null;

                        @Override // com.lorradex.handler.ActionHandler
                        public void onCancel() {
                            if (AndroidInstantRuntime.support($ipChange, "192043")) {
                                $ipChange.ipc$dispatch("192043", new Object[]{this});
                            } else if (resultCallback != null) {
                                resultCallback.onCancel();
                            }
                        }

                        @Override // com.lorradex.handler.ActionHandler
                        public void onDone() {
                            if (AndroidInstantRuntime.support($ipChange, "192054")) {
                                $ipChange.ipc$dispatch("192054", new Object[]{this});
                            } else if (resultCallback != null) {
                                resultCallback.onDone();
                            }
                        }

                        // The isCancel flag is not passed on; ResultCallback.onError receives only
                        // the code and message.
                        @Override // com.lorradex.handler.ActionHandler
                        public void onError(int code, String message, boolean isCancel) {
                            if (AndroidInstantRuntime.support($ipChange, "192060")) {
                                $ipChange.ipc$dispatch("192060", new Object[]{this, Integer.valueOf(code), message, Boolean.valueOf(isCancel)});
                            } else if (resultCallback != null) {
                                resultCallback.onError(code, message);
                            }
                        }
                    });
                }
            }
        };
    }

    @Override // com.lorradex.ad.AdViewBase
    public ListenerBridge createDialogBridge(Dialog dialog, Integer[] interval) {
        if (AndroidInstantRuntime.support($ipChange, "191880")) {
            return (ListenerBridge) $ipChange.ipc$dispatch("191880", new Object[]{this, dialog, interval});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.createDialogBridge(dialog, interval);
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public ListenerBridge createBridge(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "191867")) {
            return (ListenerBridge) $ipChange.ipc$dispatch("191867", new Object[]{this, activity});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.createBridge(activity);
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public void setReporter(Activity activity, ActionHandler listener) {
        if (AndroidInstantRuntime.support($ipChange, "191978")) {
            $ipChange.ipc$dispatch("191978", new Object[]{this, activity, listener});
            return;
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            adBase.setReporter(activity, listener);
        }
    }

    @Override // com.lorradex.ad.AdViewBase
    public void bindDialog(Dialog dialog, Integer[] views) {
        if (AndroidInstantRuntime.support($ipChange, "191984")) {
            $ipChange.ipc$dispatch("191984", new Object[]{this, dialog, views});
            return;
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            adBase.bindDialog(dialog, views);
        }
    }

    @Override // com.lorradex.ad.AdViewBase
    public ListActionBridge getActionBridge() {
        if (AndroidInstantRuntime.support($ipChange, "191839")) {
            return (ListActionBridge) $ipChange.ipc$dispatch("191839", new Object[]{this});
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            return adBase.getActionBridge();
        }
        return null;
    }

    @Override // com.lorradex.ad.AdViewBase
    public void bindViews(Activity activity, ViewGroup parent, List<View> touches, List<View> images, List<View> videos, AnimationSource animation) {
        if (AndroidInstantRuntime.support($ipChange, "191948")) {
            $ipChange.ipc$dispatch("191948", new Object[]{this, activity, parent, touches, images, videos, animation});
        }
    }
}
