/*
 * Implements TTRewardVideoAd by turning each call into a SparseArray request passed to a single
 * dispatcher function. Each request carries an integer code at key -99999987, the Class expected
 * back at key -99999985, and the method arguments at keys 0, 1 and 2. Setters and show methods
 * send Void.class and drop the reply, while the plain getters read a ValueSet fetched once in the
 * constructor instead of calling the dispatcher. Every method first checks $ipChange and, when the
 * runtime supports the call, hands it over there instead.
 */
package com.lorradex.adbridge;

import android.app.Activity;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ad.callback.AdInteractionAdapter;
import com.lorradex.ad.callback.AppDownloadAdapter;
import com.lorradex.reward3.RewardAdCallbackAdapter;
import com.lorradex.mediation.MediationManagerWrapper;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1578, 101})
public class MediaCallbackWrapper implements TTRewardVideoAd {
    private static transient IpChange $ipChange;

    // Stays ValueSetBuilder.EMPTY unless the constructor's request returns a SparseArray; the four
    // plain getters read from it.
    public ValueSet valueSet = ValueSetBuilder.EMPTY;

    public final Function<SparseArray<Object>, Object> dispatcher;

    public MediaCallbackWrapper(Function<SparseArray<Object>, Object> dispatcher) {
        // Null falls back to ValueSetBuilder.defaultValueFunction, so dispatcher is never null
        // after construction.
        this.dispatcher = dispatcher == null ? ValueSetBuilder.defaultValueFunction : dispatcher;
        // Ask the dispatcher for its initial values
        SparseArray<Object> raw = new SparseArray<>();
        raw.put(-99999987, -99999986);
        raw.put(-99999985, SparseArray.class);
        // Same initial request as BridgeHost: code -99999986 with SparseArray.class as the wanted
        // reply; any other reply type leaves valueSet empty.
        Object cache = this.dispatcher.apply(raw);
        if (cache instanceof SparseArray) {
            valueSet = ValueSetBuilder.wrap((SparseArray<Object>) cache).build();
        }
    }


    @Override
    public void win(Double auctionPrice) {
        IpChange change = $ipChange;
        // The string id is fixed per method; when the runtime supports it, the arguments, with
        // this first, go to ipc$dispatch and the dispatcher is never reached.
        if (AndroidInstantRuntime.support(change, "203941")) {
            change.ipc$dispatch("203941", new Object[]{this, auctionPrice});
            return;
        }
        // Capacity 3 is the two header keys plus the one argument at key 0; loss below uses 5 for
        // its three arguments.
        SparseArray<Object> raw = new SparseArray<>(3);
        raw.put(-99999987, 210101);
        raw.put(-99999985, Void.class);
        raw.put(0, auctionPrice);
        // The reply is discarded, in line with Void.class as the declared reply type.
        this.dispatcher.apply(raw);
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203914")) {
            change.ipc$dispatch("203914", new Object[]{this, auctionPrice, lossReason, winBidder});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(5);
        raw.put(-99999987, 210102);
        raw.put(-99999985, Void.class);
        raw.put(0, auctionPrice);
        raw.put(1, lossReason);
        raw.put(2, winBidder);
        this.dispatcher.apply(raw);
    }

    @Override
    public void setPrice(Double price) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203925")) {
            change.ipc$dispatch("203925", new Object[]{this, price});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(3);
        raw.put(-99999987, 210103);
        raw.put(-99999985, Void.class);
        raw.put(0, price);
        this.dispatcher.apply(raw);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203917")) {
            change.ipc$dispatch("203917", new Object[]{this, listener});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(3);
        raw.put(-99999987, 210104);
        raw.put(-99999985, Void.class);
        // The listener is wrapped in AdInteractionAdapter before sending, so the dispatcher
        // receives the adapter, not the caller's object; a new adapter is made on each call.
        raw.put(0, new AdInteractionAdapter(listener));
        this.dispatcher.apply(raw);
    }

    @Override
    public void setRewardAdInteractionListener(TTRewardVideoAd.RewardAdInteractionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203929")) {
            change.ipc$dispatch("203929", new Object[]{this, listener});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(3);
        raw.put(-99999987, 120101);
        raw.put(-99999985, Void.class);
        // Sends code 120101 with the listener wrapped in RewardAdCallbackAdapter;
        // setDownloadListener does the same with AppDownloadAdapter under 120104.
        raw.put(0, new RewardAdCallbackAdapter(listener));
        this.dispatcher.apply(raw);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203922")) {
            change.ipc$dispatch("203922", new Object[]{this, listener});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(3);
        raw.put(-99999987, 120104);
        raw.put(-99999985, Void.class);
        raw.put(0, new AppDownloadAdapter(listener));
        this.dispatcher.apply(raw);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203935")) {
            change.ipc$dispatch("203935", new Object[]{this, activity});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(3);
        raw.put(-99999987, 120105);
        raw.put(-99999985, Void.class);
        raw.put(0, activity);
        this.dispatcher.apply(raw);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203938")) {
            change.ipc$dispatch("203938", new Object[]{this, activity, scenes, scenesName});
            return;
        }
        SparseArray<Object> raw = new SparseArray<>(5);
        raw.put(-99999987, 120106);
        raw.put(-99999985, Void.class);
        raw.put(0, activity);
        // The scene enum is reduced to its getScenesName() string, or null when scenes is null, so
        // keys 1 and 2 hold plain strings; for example, scenes null and scenesName "x" puts null
        // at 1 and "x" at 2.
        raw.put(1, scenes == null ? null : scenes.getScenesName());
        raw.put(2, scenesName);
        this.dispatcher.apply(raw);
    }


    @Override
    public int getInteractionType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203893")) {
            return (Integer) change.ipc$dispatch("203893", new Object[]{this});
        }
        // The getters never call the dispatcher; they read the fixed keys 120001 to 120004 from
        // valueSet, so repeated calls return the same value unless valueSet is replaced.
        return valueSet.intValue(120001);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203896")) {
            return (Map) change.ipc$dispatch("203896", new Object[]{this});
        }
        return valueSet.objectValue(120002, Map.class);
    }

    @Override
    public int getRewardVideoAdType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203909")) {
            return (Integer) change.ipc$dispatch("203909", new Object[]{this});
        }
        return valueSet.intValue(120003);
    }

    @Override
    public long getExpirationTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203887")) {
            return (Long) change.ipc$dispatch("203887", new Object[]{this});
        }
        return valueSet.longValue(120004);
    }


    @Override
    public MediationRewardManager getMediationManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203906")) {
            return (MediationRewardManager) change.ipc$dispatch("203906", new Object[]{this});
        }
        // Capacity 2 holds only the code and the reply type, since this request has no arguments.
        SparseArray<Object> raw = new SparseArray<>(2);
        raw.put(-99999987, 121109);
        // Function.class matches the reply being turned into a function by
        // DataSource.asFunction.
        raw.put(-99999985, Function.class);
        // Each call sends a fresh request and builds a new MediationManagerWrapper around the
        // reply; nothing is cached between calls.
        return new MediationManagerWrapper(
                DataSource.asFunction(dispatcher.apply(raw))
        );
    }


}
