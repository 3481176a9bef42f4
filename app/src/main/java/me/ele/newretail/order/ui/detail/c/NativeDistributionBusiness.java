/*
 * Builds an mtop request for an order's native distribution data and keeps the resulting
 * MtopBusiness in one static field that both methods share. createDistributionBusiness always
 * rebuilds the business and replaces the cached one, while getDistributionBusiness builds only
 * when nothing is cached yet.
 */
package me.ele.newretail.order.ui.detail.c;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.MtopRequest;

public class NativeDistributionBusiness {
    private static transient IpChange $ipChange;
    /**
     * Both methods write this field, and nothing in this class ever clears it.
     */
    private static MtopBusiness cachedBusiness;

    // Creates the business once and keeps handing out the cached one.
    public static MtopBusiness getDistributionBusiness(long orderId) {
        if (AndroidInstantRuntime.support($ipChange, "9433")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("9433", new Object[]{Long.valueOf(orderId)});
        }
        // The orderId matters only while the cache is empty: a later call with a different id
        // still gets the business built for the first id.
        if (cachedBusiness == null) {
            cachedBusiness = createDistributionBusiness(orderId);
        }
        return cachedBusiness;
    }

    public static MtopBusiness createDistributionBusiness(long orderId) {
        if (AndroidInstantRuntime.support($ipChange, "9425")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("9425", new Object[]{Long.valueOf(orderId)});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.logistics.getNativeDistribution");
        request.setVersion("1.0");
        JSONObject param = new JSONObject();
        param.put("orderId", Long.valueOf(orderId));
        request.setData(param.toString());
        request.setNeedEcode(true);
        cachedBusiness = MtopManager.alscBuyBusiness(request);
        return cachedBusiness;
    }
}
