/*
 * Contract for issuing a request from a parameter map and reporting a BerlinResponse to a
 * callback.
 */
package me.ele.component.mist.network;

import java.util.Map;

import me.ele.base.network.EmptyCallback;

public interface ResponseCallback {

    void request(Map<String, Object> params, EmptyCallback<BerlinResponse> callback);
}
