/*
 * Sends the caller's JSON object as the body of an asynchronous POST to the mtop API
 * "mtop.elenr.trade.user.getMultiPromiseTimeFee", version 1.0. The object is changed in place
 * first: the "timeExtInfo" and "writeback" keys are removed, so the caller's own object loses them
 * too. A null object makes the method do nothing, and the callback is not called. A config flag
 * picks how the request business is built. The response is parsed as MtopPO and passed to the
 * callback.
 */
package me.ele.newretail.submit.biz.deliverytime;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.placeorder.biz.subpage.address.env.DomainConfig;
import me.ele.newretail.common.biz.po.MtopPO;
import me.ele.newretail.utils.RetailConfig;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class DeliveryTimeFeeApi {
    /**
     * Shared hook checked at the start of each method: when AndroidInstantRuntime.support reports
     * that it handles the method's key, the arguments are forwarded to ipc$dispatch and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    public static void queryDeliveryTimeFee(JSONObject jsonObject, MtopManager.MtopCallback2 mtopCallback) {
        MtopBusiness build;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10023")) {
            ipChange.ipc$dispatch("10023", new Object[]{jsonObject, mtopCallback});
        } else if (jsonObject != null) {
            if (jsonObject.containsKey("timeExtInfo")) {
                jsonObject.remove("timeExtInfo");
            }
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.elenr.trade.user.getMultiPromiseTimeFee");
            mtopRequest.setVersion("1.0");
            jsonObject.remove("writeback");
            // Serialization happens only after both removals, so neither key reaches the request
            // body.
            mtopRequest.setData(jsonObject.toJSONString());
            // With the flag on, the ALSC buy business builder is used as-is; otherwise a default
            // build is made with the shared mtop instance and user agent, and then pointed at the
            // custom domain.
            if (RetailConfig.isSubmitAlscDomainEnabled()) {
                build = MtopManager.alscBuyBusiness(mtopRequest);
            } else {
                build = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest, AppUtils2.getUserAgent());
                DomainConfig.applyCustomDomain(build);
            }
            // These settings are applied to whichever builder was chosen, so both paths send the
            // raw JSON body as a POST.
            build.setJsonType(JsonTypeEnum.ORIGINALJSON);
            build.reqMethod(MethodEnum.POST);
            MtopManager.asyncRequest(build, MtopPO.class, mtopCallback);
        }
    }
}
