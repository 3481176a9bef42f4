/*
 * Builds and holds an mtop business for the native distribution logistics call of one order.
 * getBusiness returns the held instance and calls createBusiness only when none exists.
 * createBusiness also writes the cache, so calling it directly replaces what getBusiness returns
 * next.
 */
package me.ele.newretail.order.ui.detail.request;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.MtopRequest;

public class NativeDistributionRequest {
    private static transient IpChange $ipChange;

    private static MtopBusiness cachedBusiness;

    static {
        ReportUtil.addClassCallTime(2021296478);
    }

    public static MtopBusiness getBusiness(long orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15884")) {
            return (MtopBusiness) ipChange.ipc$dispatch("15884", new Object[]{Long.valueOf(orderId)});
        }
        // The orderId is used only on this path; once a business is cached, that same instance is
        // returned for any id.
        if (cachedBusiness == null) {
            cachedBusiness = createBusiness(orderId);
        }

        return cachedBusiness;
    }

    public static MtopBusiness createBusiness(long orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15881")) {
            return (MtopBusiness) ipChange.ipc$dispatch("15881", new Object[]{Long.valueOf(orderId)});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.logistics.getNativeDistribution");
        request.setVersion("1.0");
        JSONObject data = new JSONObject();
        // The data is a one-key JSON object, e.g. orderId 42 gives {"orderId":42}.
        data.put("orderId", orderId);
        request.setData(data.toString());
        request.setNeedEcode(true);

        return cachedBusiness = MtopManager.alscBuyBusiness(request);
    }
}
