package com.taobao.taopai.business.request.base;

import mtopsdk.mtop.domain.MtopResponse;

/** Told how a request ended: with its data, with a business failure, or with a system failure. */
public interface MtopRequestListener<T> {

    void onSuccess(T result);

    default void onFailure(MtopResponse response) {
    }

    default void onSystemFailure(MtopResponse response) {
    }
}
