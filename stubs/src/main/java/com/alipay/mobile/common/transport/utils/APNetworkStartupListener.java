// Stand-in for the network SDK's start hook (com.alipay.mobile.common.transport.utils.APNetworkStartupListener).
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public interface APNetworkStartupListener {
    void onNetworkStartup(Context context);
}
