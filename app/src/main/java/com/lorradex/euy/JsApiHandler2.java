package com.lorradex.euy;

/**
 * A bridge method that answers a call from the page at once: it takes the call's parameters and
 * returns its result, or throws to fail the call.
 */
public abstract class JsApiHandler2<P, R> extends AbstractHandler<P, R> {

    public abstract R handle(P params, BridgeContext context) throws Exception;
}
