/*
 * Supplies the home-page skin as a stream that first replays a disk-cached SkinResponse and then
 * fetches a fresh one from the gateway. The remote request runs on the IO scheduler. Each
 * successful response is serialized with fastjson into the shared DiskCache2 under one fixed key
 * before it reaches subscribers, so the next loadSkin call starts from that copy. The cache field
 * is set once in the constructor and may stay null, in which case reads yield nothing and writes
 * are skipped.
 */
package me.ele.skin;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SkinRepository {
    private static transient IpChange $ipChange;
    /**
     * Single slot: each write overwrites the previous skin, and readCache reads back only this
     * entry.
     */
    private static final String CACHE_KEY = "home_page_skin";
    /**
     * Null when the constructor failed to open the directory; readCache and writeCache both check
     * for that.
     */
    private DiskCache2 cache;

    static {
        ReportUtil.addClassCallTime(-550135597);
    }

    /**
     * Opens a skin_cache directory under the app cache dir. Any failure is printed and swallowed,
     * so construction does not throw and cache stays null.
     */
    public SkinRepository() {
        try {
            this.cache = new DiskCache2(new File(BaseApplication.get().getCacheDir(), "skin_cache"), 102400L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribers can receive zero, one or two responses: a cached one only when it has non-empty
     * groups, then the network one. Because concat waits for the cached stream to complete, the
     * network request starts only after the cache read finishes.
     */
    public Observable<SkinResponse> loadSkin(String geohash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47408")) {
            return (Observable) ipChange.ipc$dispatch("47408", new Object[]{this, geohash});
        }
        // cached skin first, then the remote one
        return Observable.concat(loadCachedSkin(), loadRemoteSkin(geohash));
    }

    private Observable<SkinResponse> loadRemoteSkin(String geohash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47418")) {
            return (Observable) ipChange.ipc$dispatch("47418", new Object[]{this, geohash});
        }
        // The decoded array is read as latitude at index 0 and longitude at index 1; only these
        // two numbers are sent, not the geohash itself.
        double[] latLng = LocationUtils.decodeGeoHash(geohash);
        Map<String, Object> args = new HashMap<>();
        args.put("latitude", latLng[0]);
        args.put("longitude", latLng[1]);
        // The converter maps the body to SkinResponse; this one request object is reused if the
        // returned Observable is subscribed more than once.
        final GatewayRequest request = new GatewayRequest.Builder("/lego/v1/lego/skin?").setApi("/lego/v1/lego/skin?").addQueryParams(args).setConverter(new FastJsonResponseBodyConverter(SkinResponse.class)).setMethod(HttpMethod2.GET).build();
        Observable<SkinResponse> aliveNet = Observable.create(new Observable.OnSubscribe() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-399330144);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Object obj) {
                emitRemote((Subscriber) obj);
            }

            public void emitRemote(Subscriber<? super SkinResponse> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47444")) {
                    ipChange.ipc$dispatch("47444", new Object[]{this, subscriber});
                    return;
                }
                try {
                    // NetworkManager.request returns the response directly on the calling thread,
                    // which is why the stream is moved to Schedulers.io() below.
                    subscriber.onNext((SkinResponse) NetworkManager.getInstance().request(request, SkinResponse.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        });
        // doOnNext runs before downstream sees the response, so the cache is written on the IO
        // thread first. Errors never reach it, so a failed fetch leaves the previous cached skin
        // in place.
        return aliveNet.subscribeOn(Schedulers.io()).doOnNext(new Action1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-399330143);
                ReportUtil.addClassCallTime(1646208670);
            }

            @Override
            public void call(Object obj) {
                cacheOnNext((SkinResponse) obj);
            }

            public void cacheOnNext(SkinResponse skinResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47438")) {
                    ipChange.ipc$dispatch("47438", new Object[]{this, skinResponse});
                    return;
                }
                SkinRepository.this.writeCache(skinResponse);
            }
        });
    }

    private Observable<SkinResponse> loadCachedSkin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47414")) {
            return (Observable) ipChange.ipc$dispatch("47414", new Object[]{this});
        }
        return Observable.create(new Observable.OnSubscribe() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-399330141);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Object obj) {
                emitCached((Subscriber) obj);
            }

            public void emitCached(Subscriber<? super SkinResponse> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47391")) {
                    ipChange.ipc$dispatch("47391", new Object[]{this, subscriber});
                    return;
                }
                // A read failure is printed and then handled the same way as an absent entry.
                SkinResponse cached = null;
                try {
                    cached = SkinRepository.this.readCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Cached responses with null or empty groups are dropped, so loadSkin does not
                // emit an empty skin ahead of the network result. Completion follows in every
                // case, so concat can move on to the remote source.
                if (cached != null && cached.groups != null && !cached.groups.isEmpty()) {
                    subscriber.onNext(cached);
                }
                subscriber.onCompleted();
            }
        }).onErrorReturn(new Func1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-399330142);
                ReportUtil.addClassCallTime(-301518704);
            }

            @Override
            public Object call(Object obj) {
                return emptyOnError((Throwable) obj);
            }

            public SkinResponse emptyOnError(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47397")) {
                    return (SkinResponse) ipChange.ipc$dispatch("47397", new Object[]{this, throwable});
                }
                return new SkinResponse();
            }
        });
    }

    /**
     * Returns the parsed response or null. The whole read-and-parse is guarded, so corrupt cache
     * text produces null rather than an exception.
     */
    private SkinResponse readCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47427")) {
            return (SkinResponse) ipChange.ipc$dispatch("47427", new Object[]{this});
        }
        try {
            String text = null;
            if (this.cache != null) {
                text = this.cache.getString(CACHE_KEY);
            }
            // using JSON equals to using FastJson
            return JSON.parseObject(text, SkinResponse.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Responses with null groups are not stored, and a missing cache turns the write into a no-op.
     * Serialization or disk errors are printed and ignored, so caching does not fail the network
     * stream.
     */
    private void writeCache(SkinResponse skinResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47431")) {
            ipChange.ipc$dispatch("47431", new Object[]{this, skinResponse});
            return;
        }
        try {
            if (!(skinResponse.groups == null || this.cache == null)) {
                this.cache.putString(CACHE_KEY, JSON.toJSONString(skinResponse));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static SkinResponse placeholderSkin() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47423") ? (SkinResponse) ipChange.ipc$dispatch("47423", new Object[0]) : null;
    }
}
