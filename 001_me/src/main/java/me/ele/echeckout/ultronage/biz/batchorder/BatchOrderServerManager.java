/*
 * Builds and sends MTOP network requests for the checkout page, always as POST with original JSON
 * responses. The only shared state is the MtopDomain stored by setDomainConfig. Each sending
 * method passes it to buildBusiness, which creates the MtopBusiness and, when a domain is set,
 * points it at the domain's online, pre and daily hosts. requestComponentData and
 * submitRequestData2 first ask the DMContext engine for a request body, strip line breaks from it,
 * mark the request for gzip and tag it with the page name and activity. They then hand it to
 * MtopManager.asyncRequest with a callback wrapped by MtopRequest2.createCallback.
 */
package me.ele.echeckout.ultronage.biz.batchorder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.base.MtopRequest2;
import me.ele.echeckout.ultronage.request.AsyncDataRequest;
import me.ele.echeckout.ultronage.a.CreateOrderRequest;
import me.ele.echeckout.ultronage.a.MtopDomain;
import me.ele.echeckout.ultronage.a.RequestConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class BatchOrderServerManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "BatchOrderServerManager";
    /**
     * Null until setDomainConfig runs; a null value is passed on to buildBusiness, which then sets
     * no custom domain.
     */
    MtopDomain domainConfig;

    public void setDomainConfig(@NonNull MtopDomain mtopDomain) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method's id, the call is forwarded with
        // the same arguments and the body below is skipped; every method in these files starts
        // with this check.
        if (AndroidInstantRuntime.support(ipChange, "17835")) {
            ipChange.ipc$dispatch("17835", new Object[]{this, mtopDomain});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("init context= mtopDomain=");
        sb.append(mtopDomain);
        EcheckoutLog.info(TAG, sb.toString());
        this.domainConfig = mtopDomain;
    }

    public void sendRequest(@Nullable IMTOPDataObject dataObject, @Nullable MtopRequest2 requestCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17816")) {
            ipChange.ipc$dispatch("17816", new Object[]{this, dataObject, requestCallback});
        } else {
            // Reads the domain stored at the time of the call, so a later setDomainConfig does not
            // change a request that has already been built.
            sendBusiness(buildBusiness(dataObject, this.domainConfig), requestCallback);
        }
    }

    public void sendBusiness(@NonNull MtopBusiness mtopBusiness, @Nullable MtopRequest2 requestCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17820")) {
            ipChange.ipc$dispatch("17820", new Object[]{this, mtopBusiness, requestCallback});
            return;
        }
        // The API name is read from the business before sending so the wrapped callback can carry
        // it; getApiName yields an empty string when the business has no request set.
        MtopManager.asyncRequest(mtopBusiness, MtopJsonDataResponse.class, MtopRequest2.createCallback(getApiName(mtopBusiness), requestCallback));
    }

    public void requestComponentData(Activity activity, String pageName, DMContext context, IDMComponent component, @Nullable AsyncDataRequest request, MtopRequest2 requestCallback) {
        String params;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17788")) {
            ipChange.ipc$dispatch("17788", new Object[]{this, activity, pageName, context, component, request, requestCallback});
        } else if (context == null) {
        } else {
            String asyncRequestData = context.getEngine().asyncRequestData(context, component);
            if (asyncRequestData != null) {
                // Carriage returns and line feeds are removed, so a body spread over three lines
                // is sent as one line with the same characters minus the breaks; a null body stays
                // null.
                params = asyncRequestData.replaceAll("[\r\n]", "");
            } else {
                params = asyncRequestData;
            }
            request.setParams(params);
            // The feature map serializes to {"gzip":true}, and that string becomes the request's
            // feature value.
            Map feature = new HashMap<>();
            feature.put("gzip", true);
            request.setFeature(JSON.toJSONString(feature));
            MtopBusiness buildBusiness = buildBusiness(request, this.domainConfig);
            buildBusiness.setPageName(pageName);
            // The activity is attached under the full-tracing page tag key, next to the page name
            // set just before.
            buildBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", activity);
            MtopManager.asyncRequest(buildBusiness, MtopJsonDataResponse.class, MtopRequest2.createCallback(getApiName(buildBusiness), requestCallback));
        }
    }

    public void requestComponentData(Activity activity, String pageName, DMContext context, IDMComponent component, RequestConfig requestConfig, MtopRequest2 requestCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17809")) {
            ipChange.ipc$dispatch("17809", new Object[]{this, activity, pageName, context, component, requestConfig, requestCallback});
        } else {
            // Wraps the config in a new AsyncDataRequest and delegates to the overload above, so
            // the same line-break stripping, gzip feature and tagging apply.
            requestComponentData(activity, pageName, context, component, new AsyncDataRequest(requestConfig), requestCallback);
        }
    }

    public void submitRequestData2(Activity activity, String pageName, DMContext context, RequestConfig requestConfig, MtopRequest2 requestCallback) {
        String params;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17823")) {
            ipChange.ipc$dispatch("17823", new Object[]{this, activity, pageName, context, requestConfig, requestCallback});
            return;
        }
        CreateOrderRequest createOrderRequest = new CreateOrderRequest(requestConfig);
        Map feature = new HashMap<>();
        feature.put("gzip", true);
        createOrderRequest.setFeature(JSON.toJSONString(feature));
        // The body comes from the engine's submitRequestData, which takes the whole context rather
        // than a single component as asyncRequestData does.
        String submitRequestData = context.getEngine().submitRequestData(context);
        if (submitRequestData != null) {
            params = submitRequestData.replaceAll("[\r\n]", "");
        } else {
            params = submitRequestData;
        }
        createOrderRequest.setParams(params);
        MtopBusiness buildBusiness = buildBusiness(createOrderRequest, this.domainConfig);
        buildBusiness.setPageName(pageName);
        buildBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", activity);
        MtopManager.asyncRequest(buildBusiness, MtopJsonDataResponse.class, MtopRequest2.createCallback(getApiName(buildBusiness), requestCallback));
    }

    @NonNull
    public static String getApiName(MtopBusiness mtopBusiness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17831")) {
            return (String) ipChange.ipc$dispatch("17831", new Object[]{mtopBusiness});
        }
        // Walks from the business to its context to the request, and returns an empty string as
        // soon as any link is null, so callers always get a non-null name.
        return (mtopBusiness == null || mtopBusiness.getMtopContext() == null || mtopBusiness.getMtopContext().mtopRequest == null) ? "" : mtopBusiness.getMtopContext().mtopRequest.getApiName();
    }

    @NonNull
    public static MtopBusiness buildBusiness(IMTOPDataObject dataObject, MtopDomain mtopDomain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17826")) {
            return (MtopBusiness) ipChange.ipc$dispatch("17826", new Object[]{dataObject, mtopDomain});
        }
        // Builds from a data object through MtopBusiness.build, using the shared MTOP instance and
        // the app's user agent.
        MtopBusiness build = MtopBusiness.build(MtopManager.getMtopInstance(), dataObject, AppUtils2.getUserAgent());
        build.setJsonType(JsonTypeEnum.ORIGINALJSON);
        build.reqMethod(MethodEnum.POST);
        if (mtopDomain != null) {
            // Sets three hosts in one call, one per environment, in the order online, pre, daily.
            build.setCustomDomain(mtopDomain.online, mtopDomain.pre, mtopDomain.daily);
        }
        return build;
    }

    @NonNull
    public static MtopBusiness buildBusiness(MtopRequest mtopRequest, MtopDomain mtopDomain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17828")) {
            return (MtopBusiness) ipChange.ipc$dispatch("17828", new Object[]{mtopRequest, mtopDomain});
        }
        // Same settings as the overload above, but the business comes from
        // MtopManager.alscBuyBusiness for an already formed MtopRequest.
        MtopBusiness alscBuyBusiness = MtopManager.alscBuyBusiness(mtopRequest);
        alscBuyBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        alscBuyBusiness.reqMethod(MethodEnum.POST);
        if (mtopDomain != null) {
            alscBuyBusiness.setCustomDomain(mtopDomain.online, mtopDomain.pre, mtopDomain.daily);
        }
        return alscBuyBusiness;
    }
}
