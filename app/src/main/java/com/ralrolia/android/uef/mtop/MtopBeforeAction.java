/*
 * Reports outgoing mtop requests as UEF networkFilter events with the phase request. The filter
 * check and serialization run on the LTracker thread service, so the request path only pays for
 * the switch and null checks.
 */
package com.ralrolia.android.uef.mtop;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.mtop.model.UefMtopRequest;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.domain.MtopRequest;

public class MtopBeforeAction implements IBeforeAction {
    @Override
    public void apply(final MtopContext applyContext) {

        if (!MtopFilter.enableFilter()) {
            return;
        }

        if (applyContext == null) {
            return;
        }

        LTracker.getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                MtopRequest mtopRequest = applyContext.mtopRequest;
                if (mtopRequest == null) {
                    return;
                }

                // Only APIs named in a filter registered under MtopFilter.REQUEST_UEF_ID produce
                // an event; if no such filter exists, every request is skipped.
                if (!MtopFilter.filter(mtopRequest)) {
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("api", mtopRequest.getApiName());
                UefMtopRequest uefRequest = MtopFilter.convertMtopRequestToUefRequest(applyContext);
                // A null conversion leaves req out; api and _uef_id are still sent.
                if (uefRequest != null) {
                    args.put("req", JSON.toJSONString(uefRequest));
                }

                args.put("_uef_id", MtopFilter.REQUEST_UEF_ID);
                UEF.sendEvent("networkFilter", "request", args);

            }
        });
    }
}
