/*
 * Declares the callback contract for a request. One method receives the typed result on success,
 * and seven failure methods each receive an error code and the MtopResponse.
 */
package me.ele.mtop.callback;

import mtopsdk.mtop.domain.MtopResponse;

public interface MtopRequestCallback<T> {

    public void onSuccess(T response);

    public void onFailed(int errorCode, MtopResponse response);

    public void networkError(int errorCode, MtopResponse response);

    public void requestExpired(int errorCode, MtopResponse response);

    public void sessionInvalid(int errorCode, MtopResponse response);


    public void antiBrush(int errorCode, MtopResponse response);



    public void apiLocked(int errorCode, MtopResponse response);

    public void apiLockedAndRequestQueued(int errorCode, MtopResponse response);



}
