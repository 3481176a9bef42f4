/*
 * Receives the Response produced by an asynchronous send.
 */
package me.ele.hb.location.net;

public interface ResponseCallback {
    void onResponse(Response response);
}
