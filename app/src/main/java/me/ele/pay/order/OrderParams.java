/*
 * Builds the request map for creating a pay order from an OrderBriefRequest plus device id,
 * internal IP and SDK version. Unlike MergePayParams it puts the brief list itself rather than
 * per-brief maps, and carries no signature.
 */
package me.ele.pay.order;

import java.util.HashMap;

import me.ele.foundation.Device;
import me.ele.pay.api2.SdkVersion;
import me.ele.pay.model.OrderBriefRequest;

public class OrderParams extends HashMap<String, Object> {

    public OrderParams(OrderBriefRequest request) {
        put("requestId", request.getMerchantId());
        put("requestUid", request.getUserId());
        put("deviceId", Device.getFoundationDeviceId());
        put("requestChannel", "APP");
        put("requestIp", Device.getInternalIpAddress());
        put("transOrderInfoList", request.getOrderBriefList());
        put("version", SdkVersion.getVersion());
    }

}
