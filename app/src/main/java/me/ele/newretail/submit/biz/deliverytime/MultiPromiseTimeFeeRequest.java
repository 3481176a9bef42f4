/*
 * Asks a remote MTOP API for the fees of several promised delivery times, posting the caller's
 * parameters as JSON and returning the reply to the callback as an MtopPO, asynchronously.
 */
package me.ele.newretail.submit.biz.deliverytime;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.placeorder.biz.subpage.address.config.EnvironmentConfig;
import me.ele.newretail.common.biz.po.MtopPO;
import me.ele.newretail.utils.RetailConfig;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class MultiPromiseTimeFeeRequest {

    /**
     * 请求多个承诺时间对应的费用
     */
    public static void requestMultiPromiseTimeFee(JSONObject params,
                                                  MtopManager.ResultCallback callback) {

        // With null parameters nothing is sent and the callback is never invoked.
        if (params == null) return;

        // Keys are removed from the caller's own object, so timeExtInfo and writeback are gone
        // from it after this call.
        if (params.containsKey("timeExtInfo")) {
            params.remove("timeExtInfo");
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.elenr.trade.user.getMultiPromiseTimeFee");
        request.setVersion("1.0");
        params.remove("writeback");
        request.setData(params.toJSONString());

        MtopBusiness mtopBusiness;
        // The config flag picks the business builder; the non-ALSC branch applies the custom
        // environment domain.
        if (RetailConfig.isSubmitAlscDomainEnabled()) {
            mtopBusiness = MtopManager.alscBuyBusiness(request);
        } else {
            mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
            EnvironmentConfig.applyCustomDomain(mtopBusiness);
        }

        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, callback);
    }

}
