package com.alibaba.triver.kit.api.network;

/** Hears how one request ended: the parsed success body, or the error with the parsed failure body. */
public interface CommonListener<S, F> {

    void onSuccess(S result);

    void onFailure(String errorCode, String errorMessage, F result);
}
