/*
 * Sends the request described by a popup API action as an asynchronous POST through the mtop
 * layer, using the domain set given at construction. The response is routed to a callback built
 * from the checkout request. Each send builds a fresh request and business object; the requester
 * itself keeps only the domain configuration.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.ultronage.base.CheckoutRequest;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.request.MtopDomain;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * @description 通用弹层请求请求器
 */
public class PopupActionRequester {

    static {
        ReportUtil.addClassCallTime(1976873038);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Supplies the online, pre and daily hosts that every send passes to setCustomDomain.
     */
    @NonNull
    private final MtopDomain domainConfig;

    public PopupActionRequester(@NonNull MtopDomain domainConfig) {
        this.domainConfig = domainConfig;
    }

    public void send(@NonNull PopupApiAction2 popupApiAction, final CheckoutRequest checkoutRequest) {
        IpChange ipChange = $ipChange;
        // If the runtime supports id "22905", the call is forwarded to the IpChange and the send
        // below is skipped.
        if(AndroidInstantRuntime.support(ipChange,"22905")){ipChange.ipc$dispatch("22905",new Object[]{this,popupApiAction,checkoutRequest});return;}
        MtopApiRequest mtopApiRequest = new MtopApiRequest();
        mtopApiRequest.setAPI_NAME(popupApiAction.getApiName());
        mtopApiRequest.setVERSION(popupApiAction.getApiVersion());
        mtopApiRequest.setParams(popupApiAction.getParams());
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), mtopApiRequest,AppUtils2.getUserAgent());
        // Requests the original JSON body, which is then read as MtopJsonDataResponse.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setCustomDomain(domainConfig.online, domainConfig.pre, domainConfig.daily);
        // The callback is tagged with the API name and tied to checkoutRequest; send returns
        // before any response arrives.
        MtopManager.asyncRequest(mtopBusiness,MtopJsonDataResponse.class,CheckoutRequest.createMtopCallback(popupApiAction.getApiName(),checkoutRequest));
    }
}
