/*
 * Turns integer-coded SparseArray events into actions on ad objects. Each event is read through
 * ValueBundle and PluginValueSet, and the result is one of four things: a call on the
 * DislikeCallback sink, a value taken from the AdProvider, a new adapter chosen by type and mode,
 * or a stored listener. The constructor captures type, mode and AdItem once, and createHandler
 * reads them later. invokeHook returns null until dispatch has received event 8138, because that
 * event is what sets the listener.
 */
package com.lorradex.adapter4;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.model.AdBase;
import com.lorradex.error.AdError;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.event4.ValueBundle;
import com.lorradex.builder.EventBuilder;
import com.lorradex.label.AdItem;
import com.lorradex.nativead.ActivityPlugin;
import com.lorradex.nativead.GromoreRewardAdapter;
import com.lorradex.nativead.NativeAdAdapter;
import com.lorradex.nativead.NativeAdAdapter2;
import com.lorradex.nativead.RewardVideoAdapter;
import com.lorradex.nativead.ViewPlugin;
import com.lorradex.provider.AdProvider;
import com.lorradex.defaults.DefaultValues;
import com.lorradex.annotation.VersionInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

@VersionInfo(version = {0, 1, 880, 39})
public class MethodBridge implements Function{
    // Every method first checks this static hook. When AndroidInstantRuntime.support accepts the
    // method's id, the call goes to ipc$dispatch with this and the arguments, and the method's own
    // body is skipped.
    private static transient IpChange $ipChange;
    public CacheSettingsWrapper config;
    // Null until dispatch handles event 8138; a later 8138 event replaces it.
    public Function<SparseArray<Object>, Object> listener;
    public int mode;
    public AdProvider provider;
    public DislikeCallback sink;
    public AdItem session;
    public int type;

    @Override // java.util.function.Function
    public Object apply(Object obj) {
        return dispatch((SparseArray) obj);
    }

    // type and mode are copied into int fields here, so createHandler uses the values present at
    // construction.
    public MethodBridge(CacheSettingsWrapper cacheSettingsWrapper, AdProvider adProvider, DislikeCallback dislikeCallback) {
        int type2 = cacheSettingsWrapper.getType();
        this.type = type2;
        this.config = cacheSettingsWrapper;
        this.mode = adProvider.getMode();
        this.provider = adProvider;
        this.sink = dislikeCallback;
        this.session = adProvider.getAdItem();
    }

    // Builds event 8139 with context, str and obj under keys 8009, 8007 and 8044, asks for a
    // String result, and passes the event to the listener.
    public String invokeHook(Context context, String str, Object obj) {
        String str2;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "212747")) {
            return (String) ipChange2.ipc$dispatch("212747", new Object[]{this, context, str, obj});
        }
        str2 = null;
        if (this.listener != null) {
            SparseArray<Object> ne = EventBuilder.create().setEventId(8139).put(8009, context).put(8007, str).put(8044, obj).setResultType(String.class).build();
            Function<SparseArray<Object>, Object> function = this.listener;
            Object apply = function.apply(ne);
            // A null or non-String reply gives null rather than the reply's toString.
            if (apply == null || !(apply instanceof String)) {
                return null;
            }
            str2 = apply.toString();
        }
        return str2;
    }

    // Takes the event code from key -99999987 and the caller's expected result class from key
    // -99999985. Branches that only notify the sink or store the listener fall through to a
    // default value for that class.
    public Object dispatch(SparseArray<Object> array) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "212755")) {
            return ipChange2.ipc$dispatch("212755", new Object[]{this, array});
        }
        // A null array gives null, not a typed default.
        if (array == null) {
            return null;
        }
        PluginValueSet build = ValueBundle.wrap(array).build();
        int intValue = build.intValue(-99999987);
        Class objectValue = build.objectValue(-99999985, Class.class);
        if (intValue == 8108) {
            int intValue2 = build.intValue(8014);
            String stringValue = build.stringValue(8015);
            this.sink.onError(new AdError(intValue2, stringValue));
        } else if (intValue == 8112) {
            // Key 8303 holds either an AdBase or a Function that returns one when it is given
            // event -99999977. Any other value leaves the list empty, but onLoadError is still
            // called with the error built from 8014 and 8015.
            Function function = build.objectValue(8303, Function.class);
            int intValue3 = build.intValue(8014);
            String stringValue2 = build.stringValue(8015);
            ArrayList arrayList = new ArrayList(1);
            if (function instanceof AdBase) {
                arrayList.add((AdBase) function);
            } else if (function instanceof Function) {
                Object apply = function.apply(EventBuilder.create().setEventId(-99999977).build());
                if (apply instanceof AdBase) {
                    arrayList.add((AdBase) apply);
                }
            }
            this.sink.onLoadError(arrayList, new AdError(intValue3, stringValue2));
        } else if (intValue == 8107) {
            // Each entry is kept if it is an AdBase, or converted through its Function the same
            // way as in the 8112 branch. Other entries are dropped, and a null or empty list
            // reports an empty list to onAdsLoaded.
            List list = (List) build.objectValue(8303, List.class);
            ArrayList arrayList2 = new ArrayList();
            if (list != null && !list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof AdBase) {
                        arrayList2.add((AdBase) next);
                    } else if (next instanceof Function) {
                        SparseArray<Object> ne = EventBuilder.create().setEventId(-99999977).build();
                        Function function2 = (Function) next;
                        Object apply2 = function2.apply(ne);
                        if (apply2 instanceof AdBase) {
                            arrayList2.add((AdBase) apply2);
                        }
                    }
                }
            }
            this.sink.onAdsLoaded(arrayList2);
        } else if (intValue == 8127) {
            // Each 8127 event builds a new adapter, which may be null for an unmapped type or
            // mode.
            return createHandler();
        } else {
            // These codes return provider data directly. They never reach the default at the end.
            if (intValue == 8110) {
                return this.provider.getAdSlot();
            }
            if (intValue == 8136) {
                return this.provider.getAdConfig();
            }
            if (intValue == 8141) {
                return this.provider.getExtraInfo();
            }
            if (intValue == 8137) {
                return this.provider.getLoadParams();
            }
            if (intValue == 8226) {
                return this.provider.getCustomInfo();
            }
            if (intValue == 8138) {
                // Stores the function under key 8043 for invokeHook, then returns the typed
                // default.
                this.listener = (Function<SparseArray<Object>, Object>)build.objectValue(8043, Function.class);
            } else if (intValue == 8210) {
                return this.sink.getCallbackValue();
            }
        }
        return DefaultValues.forType(objectValue);
    }

    // Maps type first, then mode within some types. For example, type 1 gives NativeAdAdapter2,
    // type 2 gives ActivityPlugin and type 3 gives ViewPlugin. Type 8 gives RewardVideoAdapter and
    // type 9 gives NativeAdAdapter. Any type outside 1, 2, 3, 5, 7, 8, 9 and 10 gives null.
    private AdBase createHandler() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "212878")) {
            return (AdBase) ipChange2.ipc$dispatch("212878", new Object[]{this});
        }
        int i = this.type;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    // For type 5, mode 3 gives NativeAdAdapter2, and any other mode gives
                    // NativeAdAdapter, which also receives the sink.
                    if (i == 5) {
                        int i2 = this.mode;
                        if (i2 == 4) {
                            return new NativeAdAdapter(this.provider, this.sink);
                        }
                        if (i2 == 3) {
                            return new NativeAdAdapter2(this.provider);
                        }
                        return i2 == 5 ? new NativeAdAdapter(this.provider, this.sink) : new NativeAdAdapter(this.provider, this.sink);
                    } else if (i != 7) {
                        if (i == 8) {
                            return new RewardVideoAdapter(this.provider);
                        }
                        if (i != 9) {
                            if (i != 10) {
                                return null;
                            }
                            int i3 = this.mode;
                            if (i3 == 1) {
                                return new ActivityPlugin(this.provider);
                            }
                            return i3 == 2 ? new RewardVideoAdapter(this.provider) : null;
                        }
                        return new NativeAdAdapter(this.provider, this.sink);
                    } else {
                        // For type 7, mode 7 gives RewardVideoAdapter and mode 8 gives
                        // ActivityPlugin. Mode 6 and every other mode, for example 3, give
                        // GromoreRewardAdapter.
                        int i4 = this.mode;
                        if (i4 == 6) {
                            return new GromoreRewardAdapter(this.provider);
                        }
                        if (i4 == 7) {
                            return new RewardVideoAdapter(this.provider);
                        }
                        return i4 == 8 ? new ActivityPlugin(this.provider) : new GromoreRewardAdapter(this.provider);
                    }
                }
                return new ViewPlugin(this.provider);
            }
            return new ActivityPlugin(this.provider);
        }
        return new NativeAdAdapter2(this.provider);
    }
}
