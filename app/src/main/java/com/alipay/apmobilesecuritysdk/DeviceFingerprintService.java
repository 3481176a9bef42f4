/*
 * Abstract contract for a device-fingerprint service: subclasses supply token initialization plus
 * accessors for device tokens, the utdid and SDK name and version, with token lookups offered both
 * without arguments and per business ID.
 */
package com.alipay.apmobilesecuritysdk;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenBizID;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public abstract class DeviceFingerprintService {
    // Registers this class with the code-tracking reporter on load.
    static {
        ReportUtil.addClassCallTime(1657775332);
    }

    public DeviceFingerprintService() {
    }

    /**
     * Returns nothing, so the outcome of initialization reaches callers only through the listener.
     */
    public abstract void initToken(int env, Map<String, String> params, APSecuritySdk.InitResultListener listener);

    public abstract String getApdidToken();

    public abstract String getApdidToken(DeviceTokenBizID bizId);

    public abstract String getUtdid();

    public abstract String getSdkVersion();

    public abstract String getSdkName();

    public abstract APSecuritySdk.TokenResult getTokenResult();

    public abstract void setContext(Context context);

    public abstract APSecuritySdk.TokenResult getTokenResult(DeviceTokenBizID bizId);
}
