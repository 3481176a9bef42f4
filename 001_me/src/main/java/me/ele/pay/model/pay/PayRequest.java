/*
 * Builds the body of a pay call as a map with string keys, filled once in the constructor: the
 * order briefs, one entry per chosen pay channel, payer and device details, and the request ids.
 * The signature is computed last, over the entries already in the map, using the order's pay
 * token, so an entry added after construction is not covered by it. Nested values are plain Lists
 * and Maps.
 */
package me.ele.pay.model.pay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Device;
import me.ele.pay.model.MethodMainData;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.PayChannelRequest;
import me.ele.pay.model.order.OrderRequest;
import me.ele.pay.util.AppVersion;
import me.ele.pay.util.SignUtil;

public class PayRequest extends HashMap<String, Object> {
    public PayRequest(MethodMainData mc, List<PayChannelRequest> payChannelList, OrderRequest o, String payPassword) {
        this.put("baseTransOrderInfos", this.buildOrderInfoList(mc.getOrderBriefList()));
        this.put("basePayInfos", this.buildPayInfoList(payChannelList, o));
        // Payer info comes from the first channel only, so payChannelList must hold at least one
        // element or get(0) throws IndexOutOfBoundsException.
        this.put("payerCustomerInfo", this.buildPayerInfo(payChannelList.get(0), payPassword));
        this.put("requestId", mc.getMerchantId());
        this.put("requestUid", mc.getUserId());
        this.put("requestChannel", "APP");
        // Must stay the final put: sign receives this map with every other key present, while the
        // sign key itself is not yet among them.
        this.put("sign", SignUtil.sign(this, o.getPayToken()));
    }

    private List<Map> buildPayInfoList(List<PayChannelRequest> payChannelList, OrderRequest o) {
        List<Map> list = new ArrayList();
        Iterator iterator = payChannelList.iterator();

        while(iterator.hasNext()) {
            PayChannelRequest payChannelRequest = (PayChannelRequest)iterator.next();
            Map payMap = new HashMap();
            if(payChannelRequest.isHasExtra()) {
                payMap.put("payAmount", payChannelRequest.getTimestamp());
            } else {
                payMap.put("payAmount", o.getTotalAmount());
            }

            // The channel is fixed to "APP" for each entry, as requestChannel is for the whole
            // request.
            payMap.put("payChannel", "APP");
            payMap.put("payCode", payChannelRequest.getPayMethod().name());
            // campaignId is added only for a non-empty extra; TextUtils.isEmpty treats null as
            // empty, so null adds nothing.
            if(!TextUtils.isEmpty(payChannelRequest.getExtra())) {
                payMap.put("campaignId", payChannelRequest.getExtra());
            }

            list.add(payMap);
        }

        return list;
    }

    private Map buildPayerInfo(PayChannelRequest payChannelRequest, String payPassword) {
        Map payerInfo = new HashMap();
        payerInfo.put("appScheme", payChannelRequest.getAppScheme());

        // A null password leaves the key out entirely rather than sending a null value.
        if(payPassword != null) {
            payerInfo.put("payPassword", payPassword);
        }

        payerInfo.put("deviceId", Device.getFoundationDeviceId());
        payerInfo.put("terminalIp", Device.getInternalIpAddress());
        payerInfo.put("appVersion", AppVersion.getVersion());
        return payerInfo;
    }

    private List<Map> buildOrderInfoList(List<OrderBrief> orderBriefList) {
        List<Map> orderInfos = new ArrayList();
        Iterator iterator = orderBriefList.iterator();

        while(iterator.hasNext()) {
            OrderBrief orderBrief = (OrderBrief)iterator.next();
            // Order follows the source list; an empty list yields an empty baseTransOrderInfos.
            orderInfos.add(orderBrief.toMap());
        }

        return orderInfos;
    }
}
