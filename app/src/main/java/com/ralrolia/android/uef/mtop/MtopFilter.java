/*
 * Shared helpers for the mtop before and after actions. They provide a global on/off switch read
 * once from stored config, and checks for each phase against the filters that EventFilterMng holds
 * under the request and response ids. They also convert the mtop context into a UefMtopRequest for
 * serialization.
 */
package com.ralrolia.android.uef.mtop;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SharedPreUtils;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.base.model.EventFilterMng;
import com.ralrolia.android.uef.mtop.model.UefMtopRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopFilter {
    /**
     * Id under which request filters are looked up in EventFilterMng and which request events
     * carry as _uef_id; RESPONSE_UEF_ID plays the same part for responses.
     */
    public static final String REQUEST_UEF_ID = "900211";
    public static final String RESPONSE_UEF_ID = "900219";
    /**
     * Set once when the class loads, so this class never sees a later change to the stored config.
     */
    private static boolean filterEnable;

    static {
        // Monitoring defaults to on. Only a non-blank uef_switch_openNetworkMonitor value
        // overrides it, and only "1" keeps it on: "0" or "true" turn it off, while a missing key
        // or blank config leaves it on.
        filterEnable = true;
        String uefConfig = SharedPreUtils.getStringData(LTracker.getApplication(), "uef_orange_config");
        if (StringUtils.isNotBlank(uefConfig)) {
            JSONObject jsonObject = JSON.parseObject(uefConfig);
            if (jsonObject != null && StringUtils.isNotBlank(jsonObject.getString("uef_switch_openNetworkMonitor"))) {
                filterEnable = "1".equals(jsonObject.getString("uef_switch_openNetworkMonitor"));
            }
        }
    }

    public static boolean enableFilter() {
        return filterEnable;
    }

    public static boolean filter(MtopRequest mtopRequest) {
        if (mtopRequest == null)
            return false;

        List<EventFilter> eventFilters = EventFilterMng.inst.getFilters(REQUEST_UEF_ID);
        if (eventFilters == null || eventFilters.isEmpty()) {
            return false;
        }

        for (EventFilter f : eventFilters) {
            if (f == null)
                continue;

            Map<String, String> args = f.args;
            // A filter matches when its api argument equals the request's API name; filters
            // without args are skipped, and the first match ends the search.
            if (args == null || !Objects.equals(args.get("api"), mtopRequest.getApiName())) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * Same matching as the request overload, but against filters under RESPONSE_UEF_ID and the
     * response's API.
     */
    public static boolean filter(MtopResponse mtopResponse) {
        if (mtopResponse == null)
            return false;

        List<EventFilter> eventFilters = EventFilterMng.inst.getFilters(RESPONSE_UEF_ID);
        if (eventFilters == null || eventFilters.isEmpty()) {
            return false;
        }

        for (EventFilter f : eventFilters) {
            if (f == null)
                continue;

            Map<String, String> args = f.args;
            if (args == null || !Objects.equals(args.get("api"), mtopResponse.getApi())) {
                continue;
            }

            return true;
        }

        return false;
    }

    public static UefMtopRequest convertMtopRequestToUefRequest(MtopContext applyContext) {
        if (applyContext == null)
            return null;

        MtopRequest mtopRequest = applyContext.mtopRequest;
        if (mtopRequest == null)
            return null;

        UefMtopRequest uefMtopRequest = new UefMtopRequest();
        uefMtopRequest.setApi(mtopRequest.getApiName());
        uefMtopRequest.setV(mtopRequest.getVersion());
        uefMtopRequest.setRequestParams(mtopRequest.getData());
        // Data params and headers are copied into new maps so the payload holds a snapshot; they
        // are set only when non-empty, and the fields are left untouched otherwise.
        if (mtopRequest.dataParams != null && !mtopRequest.dataParams.isEmpty()) {
            uefMtopRequest.setDataParams(new HashMap(mtopRequest.dataParams));
        }

        // Without a network request, method, url and headers stay unset.
        if (applyContext.networkRequest != null) {
            if (applyContext.networkRequest.headers != null && !applyContext.networkRequest.headers.isEmpty()) {
                uefMtopRequest.setHeaders(new HashMap<String, String>(applyContext.networkRequest.headers));
            }
            uefMtopRequest.setMethod(applyContext.networkRequest.method);
            uefMtopRequest.setUrl(applyContext.networkRequest.url);
        }
        return uefMtopRequest;
    }
}
