/*
 * Adapts the TTFeedAd interface onto a single Function that takes a SparseArray request and
 * returns an Object, so each interface call becomes one keyed request. The constructor makes one
 * request, and if the reply is a SparseArray it becomes the ValueSet that every plain getter
 * reads. Getters that return interface types pass the stored object through DataSource.asFunction
 * into another wrapper such as AdImageWrapper, which repeats the same constructor step for its own
 * data. Action methods put a per-method integer at key -99999987 and a Class at key -99999985, and
 * place their arguments at keys 0 upward in parameter order, wrapping listeners first. Every
 * overridden method first checks AndroidInstantRuntime.support for its string id and, when that
 * succeeds, hands the call to $ipChange instead of running its body.
 */
package com.lorradex.adbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ad.callback.AdInteractionAdapter;
import com.lorradex.ad.callback.AppDownloadAdapter;
import com.lorradex.nativelistener.EasyPlayWidgetListenerWrapper;
import com.lorradex.nativelistener.ExpressRenderListenerWrapper;
import com.lorradex.nativelistener.FeedInteractionListenerWrapper;
import com.lorradex.nativelistener.IncentiveAdListenerWrapper;
import com.lorradex.io.DislikeCallbackWrapper;
import com.lorradex.videolistener.VideoAdListenerWrapper;
import com.lorradex.videolistener.VideoRewardListenerWrapper;
import com.lorradex.video.VideoReporter;
import com.lorradex.mediationlistener.MediationRenderListenerWrapper;
import com.lorradex.mediation.MediationManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@VersionInfo({0,1,1578,257})
public class FeedAdWrapper implements TTFeedAd {
    // Shared by all instances. When AndroidInstantRuntime.support accepts a method's string id,
    // that method forwards this and its arguments to ipc$dispatch, returns whatever it yields
    // (unboxed for primitive returns) and skips the body below.
    private static transient IpChange $ipChange;
    // Single entry point for every request: each action method sends its SparseArray here, and the
    // constructor uses it once to fill values. It is never null after construction because a null
    // argument is replaced by ValueSetBuilder.defaultValueFunction.
    public final Function<SparseArray<java.lang.Object>, java.lang.Object> resolver;
    // Starts as ValueSetBuilder.EMPTY, and the constructor replaces it only when its request
    // returns a SparseArray. Getters read this snapshot without calling resolver, so they reflect
    // what the resolver returned at construction, not later changes.
    public ValueSet values = ValueSetBuilder.EMPTY;

    // Order matters here: resolver must be assigned before the request below, because the request
    // goes through it. The request carries only the two control keys, -99999986 at key -99999987
    // and SparseArray.class at key -99999985, and no argument slots.
    public FeedAdWrapper(Function<SparseArray<java.lang.Object>, java.lang.Object> valueResolver) {
        this.resolver = (valueResolver != null) ? valueResolver : ValueSetBuilder.defaultValueFunction;
        SparseArray<java.lang.Object> in = new SparseArray();
        in.put(-99999987, -99999986);
        in.put(-99999985, SparseArray.class);
        java.lang.Object o = this.resolver.apply(in);
        // A null or non-SparseArray reply leaves values at EMPTY instead of throwing, so
        // construction completes even when the resolver has nothing to offer.
        if (o instanceof SparseArray) {
            //noinspection unchecked
            this.values = ValueSetBuilder.wrap((SparseArray<java.lang.Object>) o).build();
        }
    }

    @Override
    public void win(Double price) {
        // A forwarded call returns here without building a request, so the resolver never sees it.
        if (AndroidInstantRuntime.support($ipChange, "203876")) {
            $ipChange.ipc$dispatch("203876", new java.lang.Object[]{this, price});
            return;
        }
        // Layout shared by the void actions: a per-method integer at key -99999987, Void.class at
        // key -99999985 to match the discarded reply, and arguments from key 0 upward. The
        // capacity of 3 is the two control keys plus the one argument.
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(210101));
        in.put(-99999985, Void.class);
        in.put(0, price);
        this.resolver.apply(in);
    }

    @Override
    public void loss(Double bidPrice, String lossReason, String winBidder) {
        if (AndroidInstantRuntime.support($ipChange, "203836")) {
            $ipChange.ipc$dispatch("203836", new java.lang.Object[]{this, bidPrice, lossReason, winBidder});
            return;
        }
        // Capacity 5 is the two control keys plus three arguments, placed at keys 0, 1 and 2 in
        // parameter order. Null strings are stored as given, with no check here.
        SparseArray<java.lang.Object> in = new SparseArray(5);
        in.put(-99999987, Integer.valueOf(210102));
        in.put(-99999985, Void.class);
        in.put(0, bidPrice);
        in.put(1, lossReason);
        in.put(2, winBidder);
        this.resolver.apply(in);
    }

    @Override
    public void setPrice(Double price) {
        if (AndroidInstantRuntime.support($ipChange, "203866")) {
            $ipChange.ipc$dispatch("203866", new java.lang.Object[]{this, price});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(210103));
        in.put(-99999985, Void.class);
        in.put(0, price);
        this.resolver.apply(in);
    }

    // The listener is wrapped in AdInteractionAdapter before it is stored, so the resolver
    // receives the adapter, not the caller's object. A null listener still produces an adapter
    // instance.
    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "203853")) {
            $ipChange.ipc$dispatch("203853", new java.lang.Object[]{this, listener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(210104));
        in.put(-99999985, Void.class);
        in.put(0, new AdInteractionAdapter(listener));
        this.resolver.apply(in);
    }

    // Builds a fresh AdImageWrapper on each call. DataSource.asFunction turns the stored object
    // into a function, and the AdImageWrapper constructor applies it at once to read its own
    // values, so two calls give two distinct objects, each with its own snapshot.
    @Override
    public TTImage getVideoCoverImage() {
        if (AndroidInstantRuntime.support($ipChange, "203833")) {
            return (TTImage) $ipChange.ipc$dispatch("203833", new java.lang.Object[]{this});
        }
        AdImageWrapper adImageWrapper = new AdImageWrapper(DataSource.asFunction(this.values.objectValue(140001, java.lang.Object.class)));
        return adImageWrapper;
    }

    @Override
    public Bitmap getAdLogo() {
        if (AndroidInstantRuntime.support($ipChange, "203750")) {
            return (Bitmap) $ipChange.ipc$dispatch("203750", new java.lang.Object[]{this});
        }
        // Read from the snapshot with Bitmap.class as the requested type; no resolver call
        // happens.
        Bitmap bitmap = this.values.objectValue(140002, Bitmap.class);
        return bitmap;
    }

    // This getter and the following scalar getters each read one fixed key from the
    // construction-time snapshot, and none of them calls resolver.
    @Override
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "203831")) {
            return (String) $ipChange.ipc$dispatch("203831", new java.lang.Object[]{this});
        }
        String str = this.values.stringValue(140003);
        return str;
    }

    @Override
    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "203796")) {
            return (String) $ipChange.ipc$dispatch("203796", new java.lang.Object[]{this});
        }
        String str = this.values.stringValue(140004);
        return str;
    }

    @Override
    public String getButtonText() {
        if (AndroidInstantRuntime.support($ipChange, "203781")) {
            return (String) $ipChange.ipc$dispatch("203781", new java.lang.Object[]{this});
        }
        String str = this.values.stringValue(140018);
        return str;
    }

    @Override
    public int getAppScore() {
        if (AndroidInstantRuntime.support($ipChange, "203770")) {
            return ((Integer) $ipChange.ipc$dispatch("203770", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(140005);
        return i;
    }

    @Override
    public int getAppCommentNum() {
        if (AndroidInstantRuntime.support($ipChange, "203766")) {
            return ((Integer) $ipChange.ipc$dispatch("203766", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(140006);
        return i;
    }

    @Override
    public int getAppSize() {
        if (AndroidInstantRuntime.support($ipChange, "203776")) {
            return ((Integer) $ipChange.ipc$dispatch("203776", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(140007);
        return i;
    }

    @Override
    public String getSource() {
        if (AndroidInstantRuntime.support($ipChange, "203830")) {
            return (String) $ipChange.ipc$dispatch("203830", new java.lang.Object[]{this});
        }
        String str = this.values.stringValue(140008);
        return str;
    }

    @Override
    public TTImage getIcon() {
        if (AndroidInstantRuntime.support($ipChange, "203815")) {
            return (TTImage) $ipChange.ipc$dispatch("203815", new java.lang.Object[]{this});
        }
        AdImageWrapper adImageWrapper = new AdImageWrapper(DataSource.asFunction(this.values.objectValue(140009, java.lang.Object.class)));
        return adImageWrapper;
    }

    @Override
    public List<TTImage> getImageList() {
        if (AndroidInstantRuntime.support($ipChange, "203816")) {
            //noinspection unchecked
            return (List) $ipChange.ipc$dispatch("203816", new java.lang.Object[]{this});
        }
        // A missing list is replaced by an empty one, so callers get an empty list rather than
        // null.
        List<java.lang.Object> dataLs = this.values.objectValue(140010, List.class);
        if (dataLs == null) {
            dataLs = new ArrayList<>(0);
        }
        List<TTImage> imgLs = new ArrayList<>();
        // Each element gets its own AdImageWrapper in source order. For a stored list of three
        // objects the result holds three wrappers, and each wrapper applies its own function once
        // while it is being constructed. The returned ArrayList is new on every call.
        for (java.lang.Object o : dataLs) {
            imgLs.add(new AdImageWrapper(DataSource.asFunction(o)));
        }
        return imgLs;
    }

    @Override
    public int getInteractionType() {
        if (AndroidInstantRuntime.support($ipChange, "203824")) {
            return ((Integer) $ipChange.ipc$dispatch("203824", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(140011);
        return i;
    }

    @Override
    public int getImageMode() {
        if (AndroidInstantRuntime.support($ipChange, "203822")) {
            return ((Integer) $ipChange.ipc$dispatch("203822", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(140012);
        return i;
    }

    // The stored object is adapted through DataSource.asFunction and passed to a new
    // DislikeInfoWrapper on each call, the same step getIcon uses.
    @Override
    public DislikeInfo getDislikeInfo() {
        if (AndroidInstantRuntime.support($ipChange, "203811")) {
            return (DislikeInfo) $ipChange.ipc$dispatch("203811", new java.lang.Object[]{this});
        }
        DislikeInfoWrapper dislikeInfoWrapper = new DislikeInfoWrapper(DataSource.asFunction(this.values.objectValue(140013, java.lang.Object.class)));
        return dislikeInfoWrapper;
    }

    // Returns a new proxy on each call, built from the stored object. Only the key and the proxy
    // type differ from getDislikeInfo, and getDownloadStatusController below follows the same
    // step.
    @Override
    public ComplianceInfo getComplianceInfo() {
        if (AndroidInstantRuntime.support($ipChange, "203787")) {
            return (ComplianceInfo) $ipChange.ipc$dispatch("203787", new java.lang.Object[]{this});
        }
        ComplianceInfoProxy complianceInfoProxy = new ComplianceInfoProxy(DataSource.asFunction(this.values.objectValue(140014, java.lang.Object.class)));
        return complianceInfoProxy;
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        if (AndroidInstantRuntime.support($ipChange, "203812")) {
            return (DownloadStatusController) $ipChange.ipc$dispatch("203812", new java.lang.Object[]{this});
        }
        DownloadStatusNotifier downloadStatusNotifier = new DownloadStatusNotifier(DataSource.asFunction(this.values.objectValue(140015, java.lang.Object.class)));
        return downloadStatusNotifier;
    }

    // The view comes from the snapshot, so it is the one stored at construction and is not looked
    // up again.
    @Override
    public View getAdView() {
        if (AndroidInstantRuntime.support($ipChange, "203752")) {
            return (View) $ipChange.ipc$dispatch("203752", new java.lang.Object[]{this});
        }
        View view = this.values.objectValue(140016, View.class);
        return view;
    }

    @Override
    public Map<String, java.lang.Object> getMediaExtraInfo() {
        if (AndroidInstantRuntime.support($ipChange, "203827")) {
            //noinspection unchecked
            return (Map) $ipChange.ipc$dispatch("203827", new java.lang.Object[]{this});
        }
        // Returned exactly as stored. Unlike getImageList, there is no null check, so a missing
        // entry is passed to the caller unchanged.
        Map<String, java.lang.Object> metaLs = this.values.objectValue(140017, Map.class);
        return metaLs;
    }

    // Unlike the getters, this asks resolver on every call. Object.class at key -99999985 accepts
    // any reply, and DataSource.asFunction turns that reply into the function backing a new
    // AdDislikeImpl.
    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "203801")) {
            return (TTAdDislike) $ipChange.ipc$dispatch("203801", new java.lang.Object[]{this, activity});
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, 140101);
        in.put(-99999985, Object.class);
        in.put(0, activity);
        AdDislikeImpl adDislikeImpl = new AdDislikeImpl(DataSource.asFunction(this.resolver.apply(in)));
        return adDislikeImpl;
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract tTDislikeDialogAbstract) {
        if (AndroidInstantRuntime.support($ipChange, "203806")) {
            return (TTAdDislike) $ipChange.ipc$dispatch("203806", new java.lang.Object[]{this, tTDislikeDialogAbstract});
        }
        // getTTDislikeListViewIds is called while the request is being built, so a null dialog
        // throws NullPointerException here and the resolver is never reached.
        // DataSource.toIntegerArray converts the returned ids, and they are sent at key 1 next to
        // the dialog itself.
        SparseArray<java.lang.Object> in = new SparseArray(4);
        in.put(-99999987, 140102);
        in.put(-99999985, Object.class);
        in.put(0, tTDislikeDialogAbstract);
        in.put(1, DataSource.toIntegerArray(tTDislikeDialogAbstract.getTTDislikeListViewIds()));
        AdDislikeImpl adDislikeImpl = new AdDislikeImpl(DataSource.asFunction(this.resolver.apply(in)));
        return adDislikeImpl;
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, View view, TTNativeAd.AdInteractionListener adInteractionListener) {
        if (AndroidInstantRuntime.support($ipChange, "203838")) {
            $ipChange.ipc$dispatch("203838", new java.lang.Object[]{this, viewGroup, view, adInteractionListener});
            return;
        }
        // The listener always takes the last argument slot, after the views: key 2 here and keys 3
        // to 6 in the longer overloads. The order of the put calls does not matter, because
        // SparseArray keeps its entries sorted by key.
        SparseArray<java.lang.Object> in = new SparseArray(5);
        in.put(-99999987, Integer.valueOf(140103));
        in.put(0, viewGroup);
        in.put(1, view);
        in.put(2, new FeedInteractionListenerWrapper(adInteractionListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> list, List<View> list2, TTNativeAd.AdInteractionListener adInteractionListener) {
        if (AndroidInstantRuntime.support($ipChange, "203841")) {
            $ipChange.ipc$dispatch("203841", new java.lang.Object[]{this, viewGroup, list, list2, adInteractionListener});
            return;
        }
        // Each overload sends a different integer at key -99999987, even though the argument
        // layouts of the overloads overlap.
        SparseArray<java.lang.Object> in = new SparseArray(6);
        in.put(-99999987, 140104);
        in.put(0, viewGroup);
        in.put(1, list);
        in.put(2, list2);
        in.put(3, new FeedInteractionListenerWrapper(adInteractionListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> list, List<View> list2, View view, TTNativeAd.AdInteractionListener adInteractionListener) {
        if (AndroidInstantRuntime.support($ipChange, "203843")) {
            $ipChange.ipc$dispatch("203843", new java.lang.Object[]{this, viewGroup, list, list2, view, adInteractionListener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(7);
        in.put(-99999987, 140105);
        in.put(0, viewGroup);
        in.put(1, list);
        in.put(2, list2);
        in.put(3, view);
        in.put(4, new FeedInteractionListenerWrapper(adInteractionListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, View view, TTNativeAd.AdInteractionListener adInteractionListener) {
        if (AndroidInstantRuntime.support($ipChange, "203845")) {
            $ipChange.ipc$dispatch("203845", new java.lang.Object[]{this, viewGroup, list, list2, list3, view, adInteractionListener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(8);
        in.put(-99999987, 140106);
        in.put(0, viewGroup);
        in.put(1, list);
        in.put(2, list2);
        in.put(3, list3);
        in.put(4, view);
        in.put(5, new FeedInteractionListenerWrapper(adInteractionListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, List<View> list4, View view, TTNativeAd.AdInteractionListener adInteractionListener) {
        if (AndroidInstantRuntime.support($ipChange, "203847")) {
            $ipChange.ipc$dispatch("203847", new java.lang.Object[]{this, viewGroup, list, list2, list3, list4, view, adInteractionListener});
            return;
        }
        // Capacity 9 is the seven arguments at keys 0 to 6 plus the two control keys. The other
        // overloads size their arrays the same way, for example 5 for three arguments.
        SparseArray<java.lang.Object> in = new SparseArray(9);
        in.put(-99999987, 140107);
        in.put(0, viewGroup);
        in.put(1, list);
        in.put(2, list2);
        in.put(3, list3);
        in.put(4, list4);
        in.put(5, view);
        in.put(6, new FeedInteractionListenerWrapper(adInteractionListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener tTAppDownloadListener) {
        if (AndroidInstantRuntime.support($ipChange, "203858")) {
            $ipChange.ipc$dispatch("203858", new java.lang.Object[]{this, tTAppDownloadListener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(140108));
        in.put(-99999985, Void.class);
        // Wrapped in AppDownloadAdapter before sending. As with setAdInteractionListener, a null
        // listener still yields a wrapper.
        in.put(0, new AppDownloadAdapter(tTAppDownloadListener));
        this.resolver.apply(in);
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "203851")) {
            $ipChange.ipc$dispatch("203851", new java.lang.Object[]{this, activity});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, 140109);
        in.put(-99999985, Void.class);
        in.put(0, activity);
        this.resolver.apply(in);
    }

    @Override
    public void render() {
        if (AndroidInstantRuntime.support($ipChange, "203849")) {
            $ipChange.ipc$dispatch("203849", new java.lang.Object[]{this});
            return;
        }
        // No arguments, so only the two control keys are sent and the capacity is 2.
        SparseArray<java.lang.Object> in = new SparseArray(2);
        in.put(-99999987, 140110);
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void setExpressRenderListener(TTNativeAd.ExpressRenderListener expressRenderListener) {
        if (AndroidInstantRuntime.support($ipChange, "203862")) {
            $ipChange.ipc$dispatch("203862", new java.lang.Object[]{this, expressRenderListener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(4);
        in.put(-99999987, 140111);
        in.put(-99999985, Void.class);
        // Key 1 records which wrapper was chosen. A MediationExpressRenderListener goes into
        // MediationRenderListenerWrapper with 1, and any other listener, including null, goes into
        // ExpressRenderListenerWrapper with 0. Because the instanceof test comes first, a listener
        // that implements the mediation type always takes that path.
        if (expressRenderListener instanceof MediationExpressRenderListener) {
            in.put(0, new MediationRenderListenerWrapper((MediationExpressRenderListener) expressRenderListener));
            in.put(1, 1);
        } else {
            in.put(0, new ExpressRenderListenerWrapper(expressRenderListener));
            in.put(1, 0);
        }
        this.resolver.apply(in);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        if (AndroidInstantRuntime.support($ipChange, "203854")) {
            $ipChange.ipc$dispatch("203854", new java.lang.Object[]{this, activity, dislikeInteractionCallback});
            return;
        }
        // The activity is sent unchanged at key 0, and the callback, wrapped in
        // DislikeCallbackWrapper, at key 1.
        SparseArray<java.lang.Object> in = new SparseArray(4);
        in.put(-99999987, 140112);
        in.put(-99999985, Void.class);
        in.put(0, activity);
        in.put(1, new DislikeCallbackWrapper(dislikeInteractionCallback));
        this.resolver.apply(in);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract tTDislikeDialogAbstract) {
        if (AndroidInstantRuntime.support($ipChange, "203856")) {
            $ipChange.ipc$dispatch("203856", new java.lang.Object[]{this, tTDislikeDialogAbstract});
            return;
        }
        // Sends the same two entries as getDislikeDialog(TTDislikeDialogAbstract) under a
        // different integer and discards the reply. A null dialog fails in the same way, before
        // any request is made.
        SparseArray<java.lang.Object> in = new SparseArray(4);
        in.put(-99999987, 140113);
        in.put(-99999985, Void.class);
        in.put(0, tTDislikeDialogAbstract);
        in.put(1, DataSource.toIntegerArray(tTDislikeDialogAbstract.getTTDislikeListViewIds()));
        this.resolver.apply(in);
    }

    @Override
    public void uploadDislikeEvent(String str) {
        if (AndroidInstantRuntime.support($ipChange, "203874")) {
            $ipChange.ipc$dispatch("203874", new java.lang.Object[]{this, str});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(140118));
        in.put(-99999985, Void.class);
        // The string is forwarded as given; no null or empty check is made here.
        in.put(0, str);
        this.resolver.apply(in);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "203872")) {
            $ipChange.ipc$dispatch("203872", new java.lang.Object[]{this, activity});
            return;
        }
        // The activity is the only argument. The reply is discarded, so nothing here reports
        // whether showing succeeded.
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, 140115);
        in.put(-99999985, Void.class);
        in.put(0, activity);
        this.resolver.apply(in);
    }

    @Override
    public void setEasyPlayWidgetListener(TTNativeAd.EasyPlayWidgetListener easyPlayWidgetListener) {
        if (AndroidInstantRuntime.support($ipChange, "203860")) {
            $ipChange.ipc$dispatch("203860", new java.lang.Object[]{this, easyPlayWidgetListener});
            return;
        }
        // Wrapped in EasyPlayWidgetListenerWrapper. The same layout is used by
        // setIncentiveAdListener below with IncentiveAdListenerWrapper.
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, 140119);
        in.put(0, new EasyPlayWidgetListenerWrapper(easyPlayWidgetListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void setIncentiveAdListener(TTNativeAd.IncentiveAdListener incentiveAdListener) {
        if (AndroidInstantRuntime.support($ipChange, "203864")) {
            $ipChange.ipc$dispatch("203864", new java.lang.Object[]{this, incentiveAdListener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, 140120);
        in.put(0, new IncentiveAdListenerWrapper(incentiveAdListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "203745")) {
            $ipChange.ipc$dispatch("203745", new java.lang.Object[]{this});
            return;
        }
        // Only sends the request. values and resolver stay in place, so getters keep returning the
        // snapshot after this call.
        SparseArray<java.lang.Object> in = new SparseArray(2);
        in.put(-99999987, Integer.valueOf(140114));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public MediationNativeManager getMediationManager() {
        if (AndroidInstantRuntime.support($ipChange, "203828")) {
            return (MediationNativeManager) $ipChange.ipc$dispatch("203828", new java.lang.Object[]{this});
        }
        // Function.class at key -99999985 matches how the reply is used: it goes through
        // DataSource.asFunction into a new MediationManagerImpl on every call.
        SparseArray<java.lang.Object> in = new SparseArray(2);
        in.put(-99999987, 140116);
        in.put(-99999985, Function.class);
        MediationManagerImpl mediationManagerImpl = new MediationManagerImpl(DataSource.asFunction(this.resolver.apply(in)));
        return mediationManagerImpl;
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        if (AndroidInstantRuntime.support($ipChange, "203868")) {
            $ipChange.ipc$dispatch("203868", new java.lang.Object[]{this, videoAdListener});
            return;
        }
        // Video listeners use integers in a range separate from the other actions, but the request
        // layout is the same: one wrapped listener at key 0.
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(160101));
        in.put(0, new VideoAdListenerWrapper(videoAdListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener videoRewardListener) {
        if (AndroidInstantRuntime.support($ipChange, "203870")) {
            $ipChange.ipc$dispatch("203870", new java.lang.Object[]{this, videoRewardListener});
            return;
        }
        SparseArray<java.lang.Object> in = new SparseArray(3);
        in.put(-99999987, Integer.valueOf(160102));
        in.put(0, new VideoRewardListenerWrapper(videoRewardListener));
        in.put(-99999985, Void.class);
        this.resolver.apply(in);
    }

    @Override
    public double getVideoDuration() {
        if (AndroidInstantRuntime.support($ipChange, "203835")) {
            return ((Double) $ipChange.ipc$dispatch("203835", new java.lang.Object[]{this})).doubleValue();
        }
        // Read as a double from the snapshot, like the width and height getters below read ints.
        double d = this.values.doubleValue(160001);
        return d;
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        if (AndroidInstantRuntime.support($ipChange, "203793")) {
            return (CustomizeVideo) $ipChange.ipc$dispatch("203793", new java.lang.Object[]{this});
        }
        // A new VideoReporter is built from the stored object on each call, in the same way
        // getVideoCoverImage builds an image wrapper.
        VideoReporter videoReporter = new VideoReporter(DataSource.asFunction(this.values.objectValue(160002, java.lang.Object.class)));
        return videoReporter;
    }

    @Override
    public int getAdViewWidth() {
        if (AndroidInstantRuntime.support($ipChange, "203762")) {
            return ((Integer) $ipChange.ipc$dispatch("203762", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(160003);
        return i;
    }

    // Width and height come from two separate keys of the same snapshot, so both reflect
    // construction time and can't drift apart between calls.
    @Override
    public int getAdViewHeight() {
        if (AndroidInstantRuntime.support($ipChange, "203758")) {
            return ((Integer) $ipChange.ipc$dispatch("203758", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(160004);
        return i;
    }
}
