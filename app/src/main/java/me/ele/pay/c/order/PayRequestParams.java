/*
 * Builds the request body for a pay call as a string-keyed map. It takes the ids and order briefs
 * from an OrderQuery and adds this device's id, internal IP, a fixed channel and the SDK version.
 */
package me.ele.pay.c.order;

import java.util.HashMap;

import me.ele.foundation.Device;
import me.ele.pay.model.OrderQuery;
import me.ele.pay.network.SdkVersion;

public class PayRequestParams extends HashMap<String, Object> {
    public PayRequestParams(OrderQuery orderQuery) {
        put("requestId", orderQuery.getMerchantId());
        put("requestUid", orderQuery.getUserId());
        put("deviceId", Device.getFoundationDeviceId());
        // The channel is always the constant "APP" and does not depend on the query.
        put("requestChannel", "APP");
        put("requestIp", Device.getInternalIpAddress());
        put("transOrderInfoList", orderQuery.getOrderBriefList());
        put("version", SdkVersion.getVersion());
    }
}
