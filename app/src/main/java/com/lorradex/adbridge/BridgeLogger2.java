/*
 * Implements the SDK full-screen video ad interface by forwarding each call to one handler
 * function. Actions such as win, loss, showing the ad or setting listeners build a SparseArray
 * request: key -99999987 holds a per-method code, key -99999985 holds a Class, and arguments sit
 * at keys 0, 1 and 2. The int, long and map getters never call the handler; they read the value
 * set fetched once in the constructor. Listeners are wrapped in adapter objects before being
 * passed on.
 */
package com.lorradex.adbridge;

import android.app.Activity;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.lorradex.ad.callback.AdInteractionAdapter;
import com.lorradex.ad.callback.AppDownloadAdapter;
import com.lorradex.ad2.FullScreenVideoAdAdapter;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.mediation.MediationFullScreenAdListenerWrapper;
import com.lorradex.manager.MediationManagerWrapper2;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(version = {0, 1, 1578, 82})
public class BridgeLogger2 implements TTFullScreenVideoAd {
    public com.bykv.vk.openvk.api.proto.ValueSet values;
    public final java.util.function.Function<SparseArray<Object>, Object> handler;


    public BridgeLogger2(Function<SparseArray<Object>, Object> handler) {
        values = ValueSetBuilder.EMPTY;
        // A null handler falls back to ValueSetBuilder.defaultValueFunction, so the requests below
        // never run on a null function.
        this.handler = handler == null ? com.lorradex.event4.ValueSetBuilder.defaultValueFunction : handler;
        {
            // ask the handler for the initial value set
            SparseArray<Object> req = new SparseArray<>();
            req.put(-99999987, -99999986);
            req.put(-99999985, android.util.SparseArray.class);
            Object result = this.handler.apply(req);
            // If the handler returns anything but a SparseArray, values stays the empty set
            // assigned above.
            if (result instanceof SparseArray) {
                this.values = com.lorradex.event4.ValueSetBuilder.wrap((SparseArray<Object>) result).build();
            }

        }
    }


    @Override
    public void win(Double price) {
        // Capacity 3 is only an initial size for the three entries, and SparseArray grows past it
        // if needed. As in the other void methods, the handler's return value is ignored.
        SparseArray<Object> req = new SparseArray<>(3);
        req.put(-99999987, 210101);
        req.put(-99999985, Void.class);
        req.put(0x0, price);
        this.handler.apply(req);

    }

    @Override
    public void loss(Double price, String reason, String bidder) {
        SparseArray<Object> req = new SparseArray<>(5);
        req.put(-99999987, 210102);
        req.put(-99999985, Void.class);
        req.put(0x00, price);
        req.put(0x01, reason);
        req.put(0x02, bidder);
        this.handler.apply(req);

    }

    @Override
    public void setPrice(Double price) {
        SparseArray<Object> req = new SparseArray<>(3);
        req.put(-99999987, 210103);
        req.put(-99999985, Void.class);
        req.put(0x00, price);
        this.handler.apply(req);

    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        SparseArray<Object> req = new SparseArray<>(3);
        req.put(-99999987, 210104);
        req.put(-99999985, Void.class);
        req.put(0x00, new AdInteractionAdapter(listener));
        this.handler.apply(req);


    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {

        SparseArray<Object> req = new SparseArray<>(4);
        req.put(-99999987, 130101);
        req.put(-99999985, Void.class);
        // The wrapper depends on the listener's runtime type. A listener that also implements
        // IMediationInterstitialFullAdListener gets MediationFullScreenAdListenerWrapper and flag
        // 1 at key 1. Any other listener, null included, gets FullScreenVideoAdAdapter and flag 0.
        if(listener instanceof IMediationInterstitialFullAdListener){
            req.put(0x00, new MediationFullScreenAdListenerWrapper(
                    (IMediationInterstitialFullAdListener) listener));
            req.put(0x01, 1);
        }else {
            req.put(0x00, new FullScreenVideoAdAdapter(listener));
            req.put(0x01, 0);
        }
        this.handler.apply(req);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        SparseArray<Object> req = new SparseArray<>(3);
        req.put(-99999987, 130102);
        // Here the argument is put before the -99999985 entry, which makes no difference because
        // SparseArray keeps its keys sorted.
        req.put(0x00, new AppDownloadAdapter(listener));
        req.put(-99999985, Void.class);
        this.handler.apply(req);

    }

    @Override
    public int getInteractionType() {
        // Reads the cached value set, so a change on the handler side after construction is not
        // seen here.
        return this.values.intValue(130001);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        SparseArray<Object> req = new SparseArray<>(3);
        req.put(-99999987, 130103);
        req.put(-99999985, Void.class);
        req.put(0x0, activity);
        this.handler.apply(req);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
        SparseArray<Object> req = new SparseArray<>(5);
        req.put(-99999987, 130104);
        req.put(-99999985, Void.class);
        req.put(0x0, activity);
        // Only the scene's name string is sent. A null scenes puts null at key 1 instead of
        // calling getScenesName on it.
        req.put(0x01, scenes == null ? null : scenes.getScenesName());
        req.put(0x2, customScene);
        this.handler.apply(req);

    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return this.values.objectValue(130002, Map.class);
    }

    @Override
    public int getFullVideoAdType() {
        return this.values.intValue(130003);
    }

    @Override
    public long getExpirationTimestamp() {
        return this.values.longValue(130004);
    }

    @Override
    public MediationFullScreenManager getMediationManager() {
        SparseArray<Object> req = new SparseArray<>(3);
        req.put(-99999987, 130106);
        // Unlike the void calls, this one uses the handler's result. It is passed through
        // DataSource.asFunction and wrapped in a new MediationManagerWrapper2 on every call, so
        // repeated calls return distinct objects.
        req.put(-99999985, Object.class);
        return new MediationManagerWrapper2(DataSource.asFunction(this.handler.apply(req)));
    }
}
