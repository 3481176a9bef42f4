/*
 * Fetches splash ad data with a blocking mtop request when an RxJava Observable is subscribed, and
 * reports the outcome to that subscriber. The placement ids go to the gateway twice. They go
 * whole, as a JSON array in the mpids business parameter, and trimmed and deduplicated as the
 * query pid set. A successful response becomes a map from mpid to CpmAdData, emitted once and then
 * completed. A failed or empty response becomes an AdException. Nothing is delivered to a
 * subscriber that has already unsubscribed.
 */
package me.ele.o2oads.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.net.pojo.response.O2OCpmAd;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponse;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.http.mtop.MtopManager;

import me.ele.o2oads.AdConfig;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.cpm.CpmProvider;
import me.ele.o2oads.mist.AdException;
import me.ele.o2oads.support.DebugLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

import rx.Observable;
import rx.Subscriber;

public final class SplashFetchOnSubscribe implements Observable.OnSubscribe {
    private static transient IpChange $ipChange;
    /**
     * Read on every subscription and not changed here. Each element must be a String, because the
     * loop below casts each one.
     */
    final ArrayList pids;

    static {
        ReportUtil.addClassCallTime(-1858881199);
        ReportUtil.addClassCallTime(-1289798093);
    }

    SplashFetchOnSubscribe(ArrayList pids) {
        this.pids = pids;
    }

    @Override
    public void call(Object p1) {
        subscribe((Subscriber) p1);
    }

    public void subscribe(Subscriber<? super Map<String, CpmAdData>> subscriber) {
        // When AndroidInstantRuntime.support accepts id 53039, the whole body below is skipped and
        // the call goes to $ipChange.ipc$dispatch with this and the subscriber.
        if (!AndroidInstantRuntime.support($ipChange, "53039")) {
            DebugLog.infoWithTag("SplashAdsDataProvider", Thread.currentThread().getName() + ", call");
            // Because this is a set, ids that become equal after trimming are queried once. For
            // example, two mpids that differ only past the slot-id length collapse to a single
            // pid.
            Set<String> pids = new HashSet();
            Map<String, String> bizParamsMap = new HashMap(1);
            JSONArray jsonPids = new JSONArray();
            jsonPids.addAll(this.pids);
            bizParamsMap.put("mpids", jsonPids.toJSONString());
            Iterator it = this.pids.iterator();
            while (it.hasNext()) {
                String pid = (String) it.next();
                // Trim each mpid to the length of the base slot id
                if (pid.length() > AdConfig.slotIds000000[0].length()) {
                    pid = pid.substring(0, AdConfig.slotIds000000[0].length());
                }
                pids.add(pid);
            }
            DebugLog.infoWithTag("SplashAdsDataProvider", "pids:\t" + pids);
            // syncRequest blocks the current thread until the gateway answers, so the thread this
            // Observable is subscribed on does the waiting. That thread's name is logged above.
            MtopResponse response = MtopManager.request(MtopManager.createRequest("mtop.o2o.ad.gateway.get", "1.0", false, false, CpmProvider.buildQueryParams(pids, null, bizParamsMap))).syncRequest();
            DebugLog.infoWithTag("SplashAdsDataProvider", "mtop isApiSuccess:\t" + response.isApiSuccess());
            if (response.isApiSuccess()) {
                BaseOutDo outDO = MtopConvert.jsonToOutputDO(response.getBytedata(), O2OCpmAdGetResponse.class);
                // A successful API call whose body cannot be converted, or that has no data, is
                // reported as a fetch error rather than as an empty map.
                if (outDO == null || outDO.getData() == null) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new AdException("\u8fd4\u56de\u5e7f\u544a\u6570\u636e\u4e0d\u5b8c\u6574\u6216\u8005\u4e3a\u7a7a", "AD_FETCH_ERROR_CODE"));
                        subscriber.onCompleted();
                        return;
                    }
                    return;
                }
                O2OCpmAdGetResponseData o2oCpmAdGetResponseData = (O2OCpmAdGetResponseData) outDO.getData();
                DebugLog.infoWithTag("SplashAdsDataProvider", "model:\t" + o2oCpmAdGetResponseData.model);
                // A null model list is replaced by an empty one, so the subscriber gets an empty
                // map instead of a NullPointerException in the loop.
                if (o2oCpmAdGetResponseData.model == null) {
                    o2oCpmAdGetResponseData.model = Collections.emptyList();
                }
                Map<String, CpmAdData> ads = new HashMap();
                for (O2OCpmAd o2oAd : o2oCpmAdGetResponseData.model) {
                    CpmAdvertise ad = CpmProvider.toCpmAdvertise(o2oAd);
                    String mpid = (String) ad.creativeExt.get("mpid");
                    // An ad without an mpid in creativeExt is keyed by its pid. If two ads end up
                    // with the same key, the later one in the model list overwrites the earlier.
                    if (TextUtils.isEmpty(mpid)) {
                        mpid = ad.pid;
                    }
                    CpmAdData adData = new CpmAdData(ad);
                    ads.put(mpid, adData);
                    DebugLog.infoWithTag("SplashAdsDataProvider", mpid + ", " + adData.getDisplayImageUrl() + ", " + adData.getTimeRange());
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(ads);
                    subscriber.onCompleted();
                    return;
                }
                return;
            }
            // Any non-success response, whether a network or a business failure, carries the mtop
            // return code and message into the AdException.
            DebugLog.errorWithTag("SplashAdsDataProvider", response.getRetCode() + ", " + response.getRetMsg());
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new AdException(response.getRetMsg(), response.getRetCode()));
                subscriber.onCompleted();
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("53039", new Object[]{this, subscriber});
    }
}
