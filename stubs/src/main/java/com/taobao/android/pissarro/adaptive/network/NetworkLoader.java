/*
 * Stand-in for the image picker SDK's NetworkLoader: sends one server request for the picker;
 * the app supplies the implementation.
 */
package com.taobao.android.pissarro.adaptive.network;

public interface NetworkLoader {
    void sendRequest(Request request, IRemoteListener listener);
}
