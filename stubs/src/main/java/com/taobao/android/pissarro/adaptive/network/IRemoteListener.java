/*
 * Stand-in for the image picker SDK's IRemoteListener: the answer to one request.
 */
package com.taobao.android.pissarro.adaptive.network;

public interface IRemoteListener {
    void onSuccess(Response response);

    void onError(Response response);
}
