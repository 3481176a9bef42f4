/*
 * Builds the request body for a merged payment as a map: one entry per order brief, one pay entry
 * per payment request, payer details taken from the first request, requester ids from the order
 * request, and finally a signature. The constructor fills everything, so the map is complete once
 * constructed. The signature is computed with the order response's pay token over the entries
 * already put, which is why it is added last.
 */
package me.ele.pay.mergepay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Device;
import me.ele.pay.api2.SignatureUtils;
import me.ele.pay.api2.SdkVersion;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.order.OrderResponse;

public class MergePayParams extends HashMap<String, Object> {

    public MergePayParams(
        OrderBriefRequest request, List<PayRequest2> payRequests,
        OrderResponse orderResponse, String payPassword) {
        // Each brief becomes its own map through toMap, kept in list order.
        put("baseTransOrderInfos", buildTransOrderInfos(request.getOrderBriefList()));
        put("basePayInfos", buildBasePayInfos(payRequests, orderResponse));
        // Only the first payment request supplies the app scheme; an empty list throws
        // IndexOutOfBoundsException here.
        put("payerCustomerInfo", buildPayerCustomerInfo(payRequests.get(0), payPassword));
        put("requestId", request.getMerchantId());
        put("requestUid", request.getUserId());
        put("requestChannel", "APP");
        // Any entry put after this line would not be covered by the signature.
        put("sign", SignatureUtils.sign(this, orderResponse.getPayToken()));
    }

    private List<Map> buildTransOrderInfos(List<OrderBrief> orderBriefList) {
        List<Map> transOrderInfoList = new ArrayList<>();
        for (OrderBrief orderBrief : orderBriefList) {
            transOrderInfoList.add(orderBrief.toMap());
        }
        return transOrderInfoList;
    }

    private List<Map> buildBasePayInfos(List<PayRequest2> payRequests, OrderResponse orderResponse) {
        List<Map> basePayInfos = new ArrayList<>();

        for (PayRequest2 request : payRequests) {
            Map payInofs = new HashMap();
            // Extended requests pay their own amount; every other request is given the order's
            // whole total, e.g. a total of 1000 gives payAmount 1000 for a non-extended request.
            if (request.isExtended()) {
                payInofs.put("payAmount", request.getAmount());
            } else {
                payInofs.put("payAmount", orderResponse.getTotalAmount());
            }

            payInofs.put("payChannel", "APP");
            payInofs.put("payCode", request.getPayMethod().name());
            // isEmpty treats null and "" alike, so campaignId is left out for both.
            if (!TextUtils.isEmpty(request.getExtra())) {
                payInofs.put("campaignId", request.getExtra());
            }
            basePayInfos.add(payInofs);
        }

        return basePayInfos;
    }

    private Map buildPayerCustomerInfo(PayRequest2 request, String payPassword) {
        Map payerCustomerInfo = new HashMap();
        payerCustomerInfo.put("appScheme", request.getAppScheme());

        // A null password leaves the key out entirely, while an empty string is still sent.
        if (payPassword != null) {
            payerCustomerInfo.put("payPassword", payPassword);
        }

        payerCustomerInfo.put("deviceId", Device.getFoundationDeviceId());
        payerCustomerInfo.put("terminalIp", Device.getInternalIpAddress());
        payerCustomerInfo.put("appVersion", SdkVersion.getVersion());

        return payerCustomerInfo;
    }

}
