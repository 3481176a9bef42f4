package com.taobao.wopccore.network;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Told how an asynchronous mtop call ended: the parsed data, or the raw response of a failure.
 */
public interface MtopRequestListener<T> {
    void onSuccess(T data);

    void onFailure(MtopResponse response);
}
