/*
 * Turns a popup's API action into an asynchronous mtop POST call. The action supplies the name,
 * version and params, and the injected domain supplies the hosts. The reply is parsed as
 * MtopJsonDataResponse and handed to a callback built from the caller's request.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.api;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.base.MtopRequest2;
import me.ele.echeckout.ultronage.a.MtopDomain;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * 按弹层的 apiAction 发起 mtop 请求
 */
public class ApiRequester {

    @NonNull private final MtopDomain domain;

    public ApiRequester(@NonNull MtopDomain domain) {
        this.domain = domain;
    }

    public void sendRequest(@NonNull PopupApiAction2 action, MtopRequest2 request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPI_NAME(action.getApiName());
        apiRequest.setVERSION(action.getApiVersion());
        apiRequest.setParams(action.getParams());

        MtopBusiness business = MtopBusiness.
                build(MtopManager.getMtopInstance(), apiRequest, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Arguments go in online, pre, daily order, all from the one domain fixed at construction.
        business.setCustomDomain(domain.online, domain.pre, domain.daily);
        // The callback is built from the action's API name and the caller's request.
        MtopManager.asyncRequest(business, MtopJsonDataResponse.class, MtopRequest2.createCallback(action.getApiName(), request));
    }
}
