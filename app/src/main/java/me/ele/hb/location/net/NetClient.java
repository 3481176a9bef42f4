/*
 * Contract for sending a request either blocking or with a callback.
 */
package me.ele.hb.location.net;

public interface NetClient {

    void sendAsync(MtopParams params, ResponseCallback callback);

    Response sendSync(MtopParams params);
}
