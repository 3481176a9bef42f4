/*
 * Builds the request body for paying several orders together as a string-keyed map that the
 * constructor fills completely. Order briefs become a list of maps, and each payment request
 * becomes one pay-info map. Payer details come from the first request. The signature is added
 * last.
 */
package me.ele.pay.payorder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Device;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.OrderQuery;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.c.order.PayOrder;
import me.ele.pay.network.ParamSigner;
import me.ele.pay.network.SdkVersion;

public class MergePayParams extends HashMap<String, Object> {

    public MergePayParams(OrderQuery orderQuery, List<PayRequest2> payRequests,
                          PayOrder payOrder, String paymentPwd) {
        put("baseTransOrderInfos", buildTransOrderInfos(orderQuery.getOrderBriefList()));
        put("basePayInfos", buildBasePayInfos(payRequests, payOrder));
        // Payer details come from the first request only. An empty payRequests list therefore
        // throws here, even though the pay-info list above was built, empty, without error.
        put("payerCustomerInfo", buildPayerCustomerInfo(payRequests.get(0), paymentPwd));
        put("requestId", orderQuery.getMerchantId());
        put("requestUid", orderQuery.getUserId());
        put("requestChannel", "APP");
        // Signing must stay the last put. At this point the map holds the other six entries, so
        // the signature is computed over exactly them and never over itself.
        put("sign", ParamSigner.sign(this, payOrder.getPayToken()));
    }

    private List<Map> buildBasePayInfos(List<PayRequest2> payRequests, PayOrder payOrder) {
        List<Map> ret = new ArrayList<>();
        for (PayRequest2 payRequest : payRequests) {
            Map map = new HashMap<>();
            // A request with a deadline set supplies its own amount. Every other request gets the
            // same amount from payOrder.getDiscount().
            if (payRequest.isDeadlineSet()) {
                map.put("payAmount", payRequest.getDeadline());
            } else {
                map.put("payAmount", payOrder.getDiscount());
            }
            map.put("payChannel", "APP");
            // The pay method is sent as its enum constant name.
            map.put("payCode", payRequest.getPayMethod().name());
            // campaignId is left out when extra is null or empty.
            if (!TextUtils.isEmpty(payRequest.getExtra())) {
                map.put("campaignId", payRequest.getExtra());
            }
            ret.add(map);
        }

        return ret;
    }

    private Map buildPayerCustomerInfo(PayRequest2 request, String paymentPwd) {
        Map map = new HashMap();
        map.put("appScheme", request.getAppScheme());
        // Only a null password is omitted; an empty string is still sent.
        if (paymentPwd != null) {
            map.put("payPassword", paymentPwd);
        }
        map.put("deviceId", Device.getFoundationDeviceId());
        map.put("terminalIp", Device.getInternalIpAddress());
        map.put("appVersion", SdkVersion.getVersion());
        return map;
    }

    private List<Map> buildTransOrderInfos(List<OrderBrief> briefList) {
        List<Map> ret = new ArrayList<>();
        for (OrderBrief brief : briefList) {
            ret.add(brief.toMap());
        }
        return ret;
    }

}
