/*
 * Network loader whose sendRequest does nothing: the request is dropped and the listener is never
 * called back.
 */
package com.taobao.android.miniimage;

import com.taobao.android.pissarro.adaptive.network.IRemoteListener;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.network.Request;

/**
 * Simplest implementation; sends nothing
 */
public class BasicNetworkLoader implements NetworkLoader {


    @Override
    public void sendRequest(Request request, IRemoteListener listener) {

    }
}
