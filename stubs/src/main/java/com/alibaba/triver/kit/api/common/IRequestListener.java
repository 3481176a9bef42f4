// Stand-in for the mini-app kit's request listener (com.alibaba.triver.kit.api.common).
package com.alibaba.triver.kit.api.common;

public interface IRequestListener<T> {

    void onSuccess(T result);

    void onFailure(String errorCode, String errorMsg);
}
