// Stand-in for the RPC client's default settings (com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig).
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

/** Sends calls to the gateway that ReadSettingServerUrl names. */
public class MpaasDefaultConfig implements RpcFactory.Config {
    private final Context context;

    public MpaasDefaultConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ReadSettingServerUrl.getInstance().getGwURL(context);
    }
}
