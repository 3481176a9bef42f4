/*
 * Sends the API call described by a PopupApiAction2 as an asynchronous MTOP POST request. The API
 * name, version and params are taken from the action. The request goes to the custom domains held
 * by the MtopDomain given at construction. The result goes to a callback that RequestTracker
 * builds from the API name and the tracker.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.data;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.mtop.MtopDomain;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class PopupRequester {
    @NonNull
    private final MtopDomain config;

    public PopupRequester(@NonNull MtopDomain config) {
        this.config = config;
    }

    public void sendRequest(@NonNull final PopupApiAction2 apiAction, final RequestTracker tracker) {
        MtopRequest2 request = new MtopRequest2();
        request.setAPI_NAME(apiAction.getApiName());
        request.setVERSION(apiAction.getApiVersion());
        request.setParams(apiAction.getParams());

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        // ORIGINALJSON asks for the raw JSON body, which is parsed into MtopJsonDataResponse.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);

        // Each environment (online, pre-release, daily) gets its own domain from the config.
        mtopBusiness.setCustomDomain(config.online, config.pre, config.daily);

        // Returns before the response arrives; the tracker's callback is the only place the
        // outcome is seen.
        MtopManager.asyncRequest(mtopBusiness, MtopJsonDataResponse.class, RequestTracker.createCallback(apiAction.getApiName(), tracker));
    }
}
