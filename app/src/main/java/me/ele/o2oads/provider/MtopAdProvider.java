/*
 * Fetches ads for the provider's current keys from the mtop ad gateway and passes the result to
 * the base provider. Each dispatch turns getKeys() into a set of pids, sends an async request with
 * those pids and the parameters from buildParams(), and registers a listener for the reply. In the
 * listener, a failed API call, a body with no data, or any exception is reported through
 * onAdsUpdateFailed. Otherwise each returned ad is converted and stored by pid, and the map goes
 * to onAdsUpdated. Subclasses may override toAdMap to key the results differently.
 */
package me.ele.o2oads.provider;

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
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.support.DebugUtil2;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public abstract class MtopAdProvider<T> extends BaseAdsProvider<T> {

    /**
     * Gateway API name; requests to it use version "1.0".
     */
    static final String apiName = "mtop.o2o.ad.gateway.get";

    @Override
    public void start() {
        super.start();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return super.getExtraParams();
    }

    @Override
    public void onRequested(String tag) {
        super.onRequested(tag);
    }

    @Override
    protected void dispatchRequest(String tag) {
        // The tag is not used; every dispatch sends a fresh gateway request for all current keys.
        notifyWaiters();
    }

    // Requests the ads for the current keys from the mtop gateway.
    private void notifyWaiters() {
        final String[] keys = getKeys();
        // A set drops duplicate keys, so a key listed twice is requested once.
        HashSet<String> pids = new HashSet<>();
        Collections.addAll(pids, keys);

        MtopCallback.MtopFinishListener listener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                try {
                    MtopResponse response = event.mtopResponse;
                    DebugUtil2.logInfoWithTag(getTag(), Thread.currentThread().getName() + "[---mtop isApiSuccess:\t" + response.isApiSuccess());
                    boolean success = response.isApiSuccess();
                    if (!success) {
                        onAdsUpdateFailed(response.getRetCode(), response.getRetMsg());
                    } else {
                        // Parses the raw response bytes as an O2OCpmAdGetResponse. A parse that
                        // yields no object or no data counts as a failure with a fixed error code.
                        BaseOutDo getResponse = MtopConvert.jsonToOutputDO(response.getBytedata(), O2OCpmAdGetResponse.class);
                        if (getResponse == null || getResponse.getData() == null) {
                            onAdsUpdateFailed("AD_FETCH_ERROR_CODE", "返回广告数据不完整或者为空");
                        } else {
                            O2OCpmAdGetResponseData data = (O2OCpmAdGetResponseData) getResponse.getData();
                            DebugUtil2.logInfoWithTag(getTag(), "model:\t" + data.model);
                            // A null model is replaced by an empty list so toAdMap can iterate it.
                            // The update is then still reported as a success, with an empty map.
                            if (data.model == null) {
                                data.model = Collections.emptyList();
                            }
                            onAdsUpdated(toAdMap(data.model), false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or converting the response, including a failed
                    // cast, is logged and reported as a failure carrying its message.
                    DebugUtil2.logException(getTag(), "parse_response_exp", e);
                    onAdsUpdateFailed("parse_response_exp", e.getMessage());
                }
            }
        };
        // Builds the request with version 1.0 and two false flags, and passes the pid set and
        // buildParams() through CpmAdProvider.buildRequestArgs. The request is sent
        // asynchronously, so this method returns before the listener runs.
        MtopManager.request(MtopManager.createRequest(apiName, "1.0", false, false,
                        CpmAdProvider.buildRequestArgs(pids, null, buildParams())))
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * Keys each converted ad by its pid. When two ads share a pid, the later one in the list
     * replaces the earlier. An empty list gives an empty map.
     */
    protected Map<String, CpmAdItem> toAdMap(List<O2OCpmAd> list) {
        Map<String, CpmAdItem> map = new HashMap<>();
        CpmAdvertise advertise;
        for (O2OCpmAd ad : list) {
            advertise = CpmAdProvider.toCpmAdvertise(ad);
            String pid = advertise.pid;
            map.put(pid, new CpmAdItem(advertise));
            DebugUtil2.logInfoWithTag(getTag(), pid + ", " + advertise.imageUrl);
        }
        return map;
    }
}
