package com.taobao.flowcustoms.afc.request.business;

import com.taobao.flowcustoms.afc.listener.IRequestListener;

import java.util.Map;

/**
 * A gateway request of the traffic-attribution flow: calls api with the given content and tells
 * the listener the result.
 */
public abstract class AfcMtopRequest {

    public abstract void requestApi(String api, Map<String, String> requestContent, IRequestListener requestListener);
}
