package me.ele;

/**
 * Told how one request on the IM's MQTT channel (connect, publish) ended.
 */
public interface ResponseListener {

    void onSuccess(Response2 response);

    void onFailure(Response2 response, Throwable throwable);
}
