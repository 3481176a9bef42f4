/*
 * Receives the finished request, plus its failure code and message on error.
 */
package com.ralrolia.android.econfig.sync.request;

public interface IRequestListener<T> {

    void onSuccess(BaseRequest<T> request);

    void onFail(BaseRequest<T> request, int code, String message);

}
