// Stand-in for the network SDK's start (com.alipay.mobile.common.transport.AlipayNetStarter).
// Starting keeps the context for the SDK's helpers; no connection is opened.
package com.alipay.mobile.common.transport;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

public class AlipayNetStarter {
    private static final AlipayNetStarter INSTANCE = new AlipayNetStarter();

    public static AlipayNetStarter getInstance() {
        return INSTANCE;
    }

    public void initNetwork(Context context) {
        TransportEnvUtil.setContext(context);
    }
}
