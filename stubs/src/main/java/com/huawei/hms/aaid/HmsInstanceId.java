// Stand-in for Huawei Mobile Services' push token client (com.huawei.hms.aaid.HmsInstanceId).
// The HMS core service is not on this machine: asking for a token fails as it does on a device
// without HMS.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** The status HMS gives when its core service is missing. */
    public static final int SERVICE_MISSING = 1;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(SERVICE_MISSING, "HMS core service is not available");
    }
}
