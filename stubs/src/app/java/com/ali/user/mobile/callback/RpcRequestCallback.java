/* Stand-in for the sign-in SDK: told how an account-service call ended. A system error (network,
 * server) is an error unless the caller handles it apart. */
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcRequestCallback<T> {
    void onSuccess(RpcResponse<T> response);

    default void onSystemError(RpcResponse<T> response) {
        onError(response);
    }

    default void onError(RpcResponse<T> response) {
    }
}
