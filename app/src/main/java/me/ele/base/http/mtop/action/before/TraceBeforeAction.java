package me.ele.base.http.mtop.action.before;

import java.util.UUID;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.network.domain.Request;

/** Gives each outgoing request that has none a trace id in the "x-c-traceid" header. */
public class TraceBeforeAction implements IBeforeAction {

    @Override
    public void apply(MtopContext mtopContext) {
        Request request = mtopContext.networkRequest;
        if (request == null || request.header("x-c-traceid") != null) {
            return;
        }
        request.setHeader("x-c-traceid", UUID.randomUUID().toString().replace("-", ""));
    }
}
