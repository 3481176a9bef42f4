/*
 * Reports mtop responses as UEF networkFilter events with the phase response. apply checks the
 * global switch and the context on the calling thread, then hands the rest to the LTracker thread
 * service. There, MtopFilter decides whether any registered filter wants this API. The event
 * payload bundles the API, the response code, and the response and request serialized as JSON,
 * tagged with MtopFilter.RESPONSE_UEF_ID.
 */
package com.ralrolia.android.uef.mtop;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.mtop.model.UefMtopRequest;
import com.ralrolia.android.uef.mtop.model.UefMtopResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IAfterAction;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class MtopAfterAction implements IAfterAction {
    /**
     * Action对mtop请求继续作用
     *
     * @param applyContext 请求上下文
     *
     * @see MtopContext
     */
    @Override
    public void apply(final MtopContext applyContext) {
        if (!MtopFilter.enableFilter()) {
            return;
        }

        if (applyContext == null) {
            return;
        }

        // The context is read inside the task, so the response and request it sees are those
        // present when the task runs, not when apply was called.
        LTracker.getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                MtopResponse mtopResponse = applyContext.mtopResponse;
                if (mtopResponse == null) {
                    return;
                }
                if (!MtopFilter.filter(mtopResponse)) {
                    return;
                }

                Map<String, String> args = new HashMap<>();
                args.put("api", mtopResponse.getApi());
                // responseCode is sent as text because the payload map holds only strings.
                args.put("responseCode", String.valueOf(mtopResponse.getResponseCode()));

                UefMtopResponse uefResponse = MtopConvert.convertMtopResponseToOutputDO(mtopResponse, UefMtopResponse.class);
                // If conversion yields null, res is left out and the event still goes out with
                // api, responseCode and req.
                if (uefResponse != null) {
                    Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                    if (headerFields != null && !headerFields.isEmpty()) {
                        uefResponse.setHeaders(headerFields);
                    }
                    args.put("res", JSON.toJSONString(uefResponse));
                }

                UefMtopRequest uefRequest = MtopFilter.convertMtopRequestToUefRequest(applyContext);
                if (uefRequest != null) {
                    args.put("req", JSON.toJSONString(uefRequest));
                }
                args.put("_uef_id", MtopFilter.RESPONSE_UEF_ID);
                UEF.sendEvent("networkFilter", "response", args);
            }
        });
    }
}
