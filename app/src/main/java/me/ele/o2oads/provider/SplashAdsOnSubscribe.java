/*
 * Fetches splash ads synchronously when subscribed, so the mtop call blocks whatever thread
 * subscribes. The mpid list goes to CpmAdProvider.buildRequestArgs twice: whole, as a JSON array
 * string under the mpids extra, and trimmed to space-id length as the slot set. A failed API
 * response or a missing body ends with an error carrying the mtop code or a fixed code. Otherwise
 * each returned ad becomes a CpmAdItem keyed by its creative mpid, or its pid when that is empty,
 * and the map is emitted once.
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
import java.util.Map;
import java.util.Set;

import me.ele.base.http.mtop.MtopManager;
import me.ele.o2oads.AdSpaceConfig;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.mist.MistException;
import me.ele.o2oads.support.DebugUtil2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

import rx.Observable;
import rx.Subscriber;

public final class SplashAdsOnSubscribe
        implements Observable.OnSubscribe<Map<String, CpmAdItem>> {

    /**
     * A raw list; call casts it to ArrayList<String>, so a non-String element throws
     * ClassCastException in the trimming loop.
     */
    final ArrayList pids;

    SplashAdsOnSubscribe(ArrayList pids) {
        this.pids = pids;
    }

    @Override
    public void call(final Subscriber<? super Map<String, CpmAdItem>> subscriber) {
        DebugUtil2.logInfoWithTag("SplashAdsDataProvider", Thread.currentThread().getName() + ", call");
        // A set, so ids that become equal after trimming are sent as one slot.
        Set<String> slots = new HashSet<>();
        Map<String, String> extMap = new HashMap<>(1);
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(pids);
        // The extra carries the untrimmed ids, unlike the slot set.
        extMap.put("mpids", jsonArray.toJSONString());
        // mpids longer than a space id are cut to the space id length
        for (String p : (ArrayList<String>) pids) {
            // If the first space id has length n, an mpid longer than n keeps only its first n
            // characters.
            if (p.length() > AdSpaceConfig.SPACE_IDS_000000[0].length()) {
                p = p.substring(0, AdSpaceConfig.SPACE_IDS_000000[0].length());
            }
            slots.add(p);
        }
        DebugUtil2.logInfoWithTag("SplashAdsDataProvider", "pids:\t" + slots);
        MtopResponse response = MtopManager.request(MtopManager.createRequest("mtop.o2o.ad.gateway.get", "1.0", false,
                false, CpmAdProvider.buildRequestArgs(slots, null, extMap))).syncRequest();
        DebugUtil2.logInfoWithTag("SplashAdsDataProvider", "mtop isApiSuccess:\t" + response.isApiSuccess());
        // The error is built from the mtop message and return code, and no model parsing is
        // attempted.
        if (!response.isApiSuccess()) {
            DebugUtil2.logErrorWithTag("SplashAdsDataProvider", response.getRetCode() + ", " + response.getRetMsg());
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new MistException(response.getRetMsg(), response.getRetCode()));
                subscriber.onCompleted();
            }
            return;
        }
        BaseOutDo baseOutDo = MtopConvert.jsonToOutputDO(response.getBytedata(), O2OCpmAdGetResponse.class);
        if (baseOutDo != null && baseOutDo.getData() != null) {
            O2OCpmAdGetResponseData data = (O2OCpmAdGetResponseData) baseOutDo.getData();
            DebugUtil2.logInfoWithTag("SplashAdsDataProvider", "model:\t" + data.model);
            if (data.model == null) {
                // A null model becomes an empty list, so an empty map is emitted instead of an
                // error.
                data.model = Collections.emptyList();
            }
            Map<String, CpmAdItem> splashAds = new HashMap<>();
            for (O2OCpmAd o2OCpmAd : data.model) {
                CpmAdvertise cpmAdvertise = CpmAdProvider.toCpmAdvertise(o2OCpmAd);
                String pid = cpmAdvertise.creativeExt.get("mpid");
                // Keys fall back to the ad pid; ads that share a key overwrite each other, leaving
                // the last one in the map.
                if (TextUtils.isEmpty(pid)) {
                    pid = cpmAdvertise.pid;
                }
                CpmAdItem cpmAdItem = new CpmAdItem(cpmAdvertise);
                splashAds.put(pid, cpmAdItem);
                DebugUtil2.logInfoWithTag("SplashAdsDataProvider", pid + ", " + cpmAdItem.getImage() + ", " + cpmAdItem.getTimeRange());
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(splashAds);
                subscriber.onCompleted();
            }
        } else {
            // A response that parses to no OutDo or no data ends with the fixed
            // AD_FETCH_ERROR_CODE instead of an empty map.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new MistException("返回广告数据不完整或者为空", "AD_FETCH_ERROR_CODE"));
                subscriber.onCompleted();
            }
        }
    }
}
