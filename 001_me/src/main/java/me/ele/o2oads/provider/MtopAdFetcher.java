/*
 * Fetches CPM ads for the provider's keys from one gateway API and hands the parsed result back to
 * the base provider. dispatchRequest starts the network call through notifyWaiters, which collects
 * the current keys, merges the extra params into the request args and sends the request
 * asynchronously. The finish listener then calls either onLoadFailed with a code and message, or
 * onDataLoaded with the map built by convertAds, which subclasses can override to choose the map
 * key.
 */
package me.ele.o2oads.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.net.pojo.response.O2OCpmAd;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponse;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponseData;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.support.DebugLog;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public abstract class MtopAdFetcher<T> extends AdsDataProvider<T> {
    private static transient IpChange $ipChange;

    /**
     * CPM统一网关API
     */
    static final String GATEWAY_API = "mtop.o2o.ad.gateway.get";

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        // When a runtime replacement is registered for this method id, the call goes to it with
        // this instance as argument and the body below is skipped; the same check opens every
        // method in this file.
        if (AndroidInstantRuntime.support(ipChange, "31805")) {
            ipChange.ipc$dispatch("31805", new Object[]{this});
            return;
        }
        super.init();
    }

    @Override
    public Map<String, String> getExtraParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31815")) {
            return (Map) ipChange.ipc$dispatch("31815", new Object[]{this});
        }
        return super.getExtraParams();
    }

    @Override
    public void loadScene(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31836")) {
            ipChange.ipc$dispatch("31836", new Object[]{this, scene});
            return;
        }
        super.loadScene(scene);

    }

    @Override
    protected void dispatchRequest(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31841")) {
            ipChange.ipc$dispatch("31841", new Object[]{this, scene});
            return;
        }
        // Every scene triggers the same gateway request, since the scene value is not passed on.
        notifyWaiters();
    }

    private void notifyWaiters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31828")) {
            ipChange.ipc$dispatch("31828", new Object[]{this});
            return;
        }
        // Keys go through a set so that duplicates from getKeys are sent once; the order they are
        // sent in follows the set, not the array.
        HashSet<String> extPidSet = new HashSet<>();
        Collections.addAll(extPidSet, getKeys());
        MtopManager.request(MtopManager.createRequest(
                GATEWAY_API, "1.0", false, false,
                CpmAdProvider.buildRequestArgs(extPidSet, null, mergeExtraParams())))
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent finishEvent, Object context) {
                        try {
                            MtopResponse mtopResponse = finishEvent.mtopResponse;
                            DebugLog.infoWithTag(getProviderName(), Thread.currentThread().getName() + "[---mtop " +
                                    "isApiSuccess:\t" + mtopResponse.isApiSuccess());

                            // A failed API call reports the gateway's own return code and message
                            // and stops before parsing.
                            if (!mtopResponse.isApiSuccess()) {
                                onLoadFailed(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                                return;
                            }
                            BaseOutDo outdo = MtopConvert.jsonToOutputDO(mtopResponse.getBytedata(), O2OCpmAdGetResponse.class);
                            // A body that does not parse into a response, or that has no data
                            // part, is reported with a fixed error code rather than as an empty
                            // result.
                            if (outdo == null || outdo.getData() == null) {
                                onLoadFailed("AD_FETCH_ERROR_CODE", "返回广告数据不完整或者为空");
                                return;
                            }

                            O2OCpmAdGetResponseData responseData = (O2OCpmAdGetResponseData) outdo.getData();
                            DebugLog.infoWithTag(getProviderName(), "model:\t" + responseData.model);

                            // A missing ad list is treated as no ads, so the provider still gets
                            // onDataLoaded with an empty map instead of a failure.
                            if (responseData.model == null) {
                                responseData.model = Collections.emptyList();
                            }
                            onDataLoaded(convertAds(responseData.model), false);
                        } catch (Exception ex) {
                            DebugLog.errorWithTrace(getProviderName(), "parse_response_exp", ex);
                            onLoadFailed("parse_response_exp", ex.getMessage());
                        }
                    }
                })
                .asyncRequest();
    }

    /**
     * 将广告转成以pid为key的CpmAdWrapper
     */
    protected Map<String, CpmAdWrapper> convertAds(List<O2OCpmAd> ads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31832")) {
            return (Map) ipChange.ipc$dispatch("31832", new Object[]{this, ads});
        }
        // Later ads overwrite earlier ones with the same pid: ads with pids A, B, A give a
        // two-entry map in which A holds the third ad.
        Map<String, CpmAdWrapper> map = new HashMap<>();
        for (O2OCpmAd ad : ads) {
            CpmAdvertise advertise = CpmAdProvider.convertToCpmAdvertise(ad);
            String pid = advertise.pid;
            map.put(pid, new CpmAdWrapper(advertise));
            DebugLog.infoWithTag(getProviderName(), pid + ", " + advertise.imageUrl);
        }
        return map;
    }

}
