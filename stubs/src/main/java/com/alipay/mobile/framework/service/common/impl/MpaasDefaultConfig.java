// Stand-in for the RPC client's default settings (com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig).
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

/** Sends calls to the gateway that ReadSettingServerUrl names. */
public class MpaasDefaultConfig implements RpcFactory.Config {
    private final Context context;

    public MpaasDefaultConfig(Context context) {
        this.context = context;
    }

    /** The app key from the manifest meta-data "appkey", or null. */
    public String getAppKey() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString("appkey");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getUrl() {
        return ReadSettingServerUrl.getInstance().getGwURL(context);
    }
}
