/*
 * Fetches user statuses for a request body from a URL and reports results through a
 * ResponseCallback.
 */
package me.ele.im.limoo.status;

public interface EIMQueryStatusAdapter {

    void onFetch(String url, RequestStatusBody body, ResponseCallback responseCallback);

}
