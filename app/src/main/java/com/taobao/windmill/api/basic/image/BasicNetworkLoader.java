/*
 * Supplies a NetworkLoader whose sendRequest returns at once without sending the request or
 * calling the listener.
 */
package com.taobao.windmill.api.basic.image;

import com.taobao.android.pissarro.adaptive.network.IRemoteListener;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.network.Request;

public class BasicNetworkLoader implements NetworkLoader {
    @Override
    public void sendRequest(Request request, IRemoteListener listener) {
    }
}
