/*
 * Fetches splash ads for a list of placement ids and emits them as one map keyed by ad id. Each
 * subscription runs a blocking gateway request on the subscribing thread. It sends two forms of
 * the ids: the full ids as a JSON array extra, and a set of ids cut to the reference length. A
 * failed call, or a reply with no data, ends in an AdException. Otherwise every returned ad is
 * converted, wrapped and put into the map, which is emitted before completing.
 */
package me.ele.o2oads.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.net.pojo.response.O2OCpmAd;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponse;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.http.mtop.MtopManager;
import me.ele.o2oads.AdConstants;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.mist.AdException;
import me.ele.o2oads.support.DebugLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

import rx.Observable;
import rx.Subscriber;

public final class SplashRequestOnSubscribe implements Observable.OnSubscribe<Map<String, CpmAdWrapper>> {
    /**
     * Raw list of the ids as given; it is read on every subscription, once whole and once for
     * truncation.
     */
    final ArrayList pids;

    SplashRequestOnSubscribe(ArrayList pids) {
        this.pids = pids;
    }

    @Override
    public void call(final Subscriber<? super Map<String, CpmAdWrapper>> subscriber) {
        DebugLog.infoWithTag("SplashAdsDataProvider", Thread.currentThread().getName() + ", call");
        // Being a set, ids that match after truncation collapse into one entry; for a 4-character
        // reference, "abcd1" and "abcd2" both become "abcd".
        Set<String> spList = new HashSet();
        Map<String, String> extraMap = new HashMap(1);
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(this.pids);
        // The untruncated ids travel under "mpids" next to the cut ones, so no id detail is lost
        // in the request.
        extraMap.put("mpids", jsonArray.toJSONString());
        Iterator<String> iterator = this.pids.iterator();

        // pids longer than the reference pid are cut to its length
        while (iterator.hasNext()) {
            String pid = iterator.next();
            if (pid.length() > AdConstants.SPLASH_PIDS[0].length()) {
                String sub = pid.substring(0, AdConstants.SPLASH_PIDS[0].length());
                spList.add(sub);
            } else {
                spList.add(pid);
            }
        }

        DebugLog.infoWithTag("SplashAdsDataProvider", "pids:\t" + spList);
        MtopRequest request = MtopManager.createRequest("mtop.o2o.ad.gateway.get", "1.0", false, false, CpmAdProvider.buildRequestArgs(spList, null, extraMap));
        // Blocks until the gateway answers, which is why the thread name is logged on entry.
        MtopResponse response = MtopManager.request(request).syncRequest();
        DebugLog.infoWithTag("SplashAdsDataProvider", "mtop isApiSuccess:\t" + response.isApiSuccess());
        if (!response.isApiSuccess()) {
            DebugLog.errorWithTag("SplashAdsDataProvider", response.getRetCode() + ", " + response.getRetMsg());
            // Emission is skipped for a subscriber that has already unsubscribed; the same guard
            // is used on every path.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new AdException(response.getRetMsg(), response.getRetCode()));
                subscriber.onCompleted();
            }
        } else {
            BaseOutDo getResponse = MtopConvert.jsonToOutputDO(response.getBytedata(), O2OCpmAdGetResponse.class);
            if (getResponse != null && getResponse.getData() != null) {
                O2OCpmAdGetResponseData responseData = (O2OCpmAdGetResponseData) getResponse.getData();
                DebugLog.infoWithTag("SplashAdsDataProvider", "model:\t" + responseData.model);
                // A missing model list becomes empty, so the loop runs zero times and an empty map
                // is emitted rather than an error.
                if (responseData.model == null) {
                    responseData.model = Collections.emptyList();
                }

                Map<String, CpmAdWrapper> cpmAdvertiseMap = new HashMap();
                Iterator<O2OCpmAd> adIterator = responseData.model.iterator();

                while (adIterator.hasNext()) {
                    O2OCpmAd prifix = adIterator.next();
                    CpmAdvertise ad = CpmAdProvider.convertToCpmAdvertise(prifix);
                    // The key is the creative's "mpid" extra, falling back to the ad's pid; a
                    // later ad with the same key replaces the earlier one in the map.
                    String mpid = ad.creativeExt.get("mpid");
                    if (TextUtils.isEmpty(mpid)) {
                        mpid = ad.pid;
                    }

                    CpmAdWrapper wrapper = new CpmAdWrapper(ad);
                    cpmAdvertiseMap.put(mpid, wrapper);
                    DebugLog.infoWithTag("SplashAdsDataProvider", mpid + ", " + wrapper.getDisplayImageUrl() + ", " + wrapper.getTimeRange());
                }

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(cpmAdvertiseMap);
                    subscriber.onCompleted();
                }
            } else if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new AdException("返回广告数据不完整或者为空", "AD_FETCH_ERROR_CODE"));
                subscriber.onCompleted();
            }
        }

    }
}
