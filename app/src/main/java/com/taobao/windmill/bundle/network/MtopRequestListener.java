package com.taobao.windmill.bundle.network;

import mtopsdk.mtop.domain.MtopResponse;

/** Told how an asynchronous mtop request ended: its parsed data, or the failed response. */
public interface MtopRequestListener<T> {

    void onSuccess(T data);

    void onFailure(MtopResponse response);
}
