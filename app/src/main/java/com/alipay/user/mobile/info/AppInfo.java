package com.alipay.user.mobile.info;

import android.content.Context;

import com.alipay.user.mobile.dataprovider.AppDataProvider;
import com.alipay.user.mobile.log.AliUserLog;

/**
 * Product id and version come from the same-named class in inside.common.info; the app key,
 * channel and SDK id and version from the host's AppDataProvider, null while none is set.
 */
public final class AppInfo {
    private static AppInfo instance;

    private AppDataProvider dataProvider;

    private AppInfo() {

    }

    public static AppInfo getInstance() {
        synchronized (AppInfo.class) {
            if (instance == null) {
                instance = new AppInfo();
            }
        }
        return instance;
    }

    public void init(Context context) {
        AliUserLog.d("AppInfo", "init");
        com.alipay.android.phone.inside.common.info.AppInfo.a(context);
    }

    public void setDataProvider(AppDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public String getProductId() {
        return com.alipay.android.phone.inside.common.info.AppInfo.a().e();
    }

    public String getProductVersion() {
        return com.alipay.android.phone.inside.common.info.AppInfo.a().g();
    }

    public String getAppKey(Context context) {
        return dataProvider == null ? null : dataProvider.getAppKey();
    }

    public String getChannel() {
        return dataProvider == null ? null : dataProvider.getChannel();
    }

    public String getSdkId() {
        return dataProvider == null ? null : dataProvider.getSdkId();
    }

    public String getSdkVersion() {
        return dataProvider == null ? null : dataProvider.getSdkVersion();
    }
}
