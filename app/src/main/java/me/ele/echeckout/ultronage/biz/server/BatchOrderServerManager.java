/*
 * Builds and sends MTOP POST requests for checkout, decoding replies as MtopJsonDataResponse and
 * reporting them through a RequestTracker callback named after the request's API. buildBusiness
 * wraps a request object with original-JSON output and, when an MtopDomain was set by init, custom
 * online, pre and daily hosts. requestComponent takes a component's async request data from the
 * DMContext engine, while submitRequest takes the engine's submit data into a CreateOrderRequest.
 * Both strip line breaks from the params, ask for gzip and tag the call with the page name and
 * activity. Requests sent before init use MTOP's default domains.
 */
package me.ele.echeckout.ultronage.biz.server;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.mtop.CreateOrderRequest;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.mtop.MtopRequest2;
import me.ele.echeckout.ultronage.mtop.RequestConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class BatchOrderServerManager {

    private final static String TAG = "BatchOrderServerManager";

    /**
     * Null until init is called; buildBusiness skips the custom domain while it is null.
     */
    MtopDomain mtopDomain;

    public void init(@NonNull MtopDomain mtopDomain) {
        CheckoutLogger.log(TAG, "init context= mtopDomain=" + mtopDomain);
        this.mtopDomain = mtopDomain;
    }

    public void requestData(@Nullable IMTOPDataObject requestData, @Nullable RequestTracker tracker) {
        MtopBusiness business = buildBusiness(requestData, mtopDomain);
        sendBusiness(business, tracker);
    }

    public void sendBusiness(@NonNull MtopBusiness business, @Nullable RequestTracker tracker) {
        // The callback is named from the business's API name, or an empty string if it has none.
        MtopManager.asyncRequest(business, MtopJsonDataResponse.class, RequestTracker.createCallback(getApiName(business), tracker));
    }

    public void requestComponent(Activity activity,
                                 String pageName,
                                 DMContext dmContext,
                                 IDMComponent comp,
                                 @Nullable MtopRequest2 mtopRequest,
                                 RequestTracker tracker) {
        // Without a context there is nothing to serialize; the method returns without a request,
        // so the tracker is never called.
        if (dmContext == null) {

            return;
        }
        String asyncRequestData = dmContext.getEngine().asyncRequestData(dmContext, comp);

        // Removes every carriage return and line feed, so "a\r\nb" becomes "ab"; a null result
        // stays null.
        String requestData = asyncRequestData != null ? asyncRequestData.replaceAll("[\r\n]", "") : asyncRequestData;
        mtopRequest.setParams(requestData);

        Map<String, Object> extParams = new HashMap<>();
        // Serialized by fastjson below as {"gzip":true} and set as the request's feature string.
        extParams.put("gzip", true);
        String extData = JSON.toJSONString(extParams);
        mtopRequest.setFeature(extData);

        MtopBusiness business = buildBusiness(mtopRequest, mtopDomain);
        business.setPageName(pageName);
        // Attaches the activity under this biz-context key so the request can be linked to its
        // page.
        business.addBizContext("__FULL_TRACING_PAGE_TAG__", activity);
        MtopManager.asyncRequest(business, MtopJsonDataResponse.class, RequestTracker.createCallback(getApiName(business), tracker));
    }

    public void requestComponentFromConfig(Activity activity,
                                           String pageName,
                                           DMContext dmContext,
                                           IDMComponent comp,
                                           RequestConfig requestConfig,
                                           RequestTracker tracker) {
        // The config is wrapped as an MtopRequest2 and then follows the same path as
        // requestComponent.
        MtopRequest2 mtopRequest = new MtopRequest2(requestConfig);
        requestComponent(activity, pageName, dmContext, comp, mtopRequest, tracker);
    }

    public void submitRequest(Activity activity,
                              String pageName,
                              DMContext dmContext,
                              RequestConfig requestConfig,
                              RequestTracker tracker) {
        CreateOrderRequest mtopRequest = new CreateOrderRequest(requestConfig);

        Map<String, Object> extParams = new HashMap<>();
        extParams.put("gzip", true);
        String extData = JSON.toJSONString(extParams);
        mtopRequest.setFeature(extData);

        // Unlike requestComponent, there is no null check on dmContext here, so the caller must
        // supply one.
        String submitRequestData = dmContext.getEngine().submitRequestData(dmContext);

        String requestData = submitRequestData != null ? submitRequestData.replaceAll("[\r\n]", "") : submitRequestData;
        mtopRequest.setParams(requestData);

        MtopBusiness business = buildBusiness(mtopRequest, mtopDomain);
        business.setPageName(pageName);
        business.addBizContext("__FULL_TRACING_PAGE_TAG__", activity);
        MtopManager.asyncRequest(business, MtopJsonDataResponse.class, RequestTracker.createCallback(getApiName(business), tracker));
    }

    @NonNull
    public static String getApiName(MtopBusiness business) {
        // Each link in the chain may be missing, and any missing link yields an empty string
        // rather than null, as the NonNull contract requires.
        if (business != null && business.getMtopContext() != null && business.getMtopContext().mtopRequest != null) {
            return business.getMtopContext().mtopRequest.getApiName();
        }
        return "";
    }

    @NonNull
    public static MtopBusiness buildBusiness(IMTOPDataObject requestData, MtopDomain mtopDomain) {
        // The shared MTOP instance and the app user agent are used for every business built here.
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), requestData, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        if (mtopDomain != null) {
            // The three hosts are always set together from one MtopDomain.
            business.setCustomDomain(mtopDomain.online, mtopDomain.pre, mtopDomain.daily);
        }
        return business;
    }

    @NonNull
    public static MtopBusiness buildBusinessFromRequest(MtopRequest request, MtopDomain mtopDomain) {
        // Starts from MtopManager's alscBuyBusiness for an already-built MtopRequest rather than
        // from a data object, then gets the same JSON, method and domain settings as
        // buildBusiness.
        MtopBusiness business = MtopManager.alscBuyBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        if (mtopDomain != null) {
            business.setCustomDomain(mtopDomain.online, mtopDomain.pre, mtopDomain.daily);
        }
        return business;
    }

}
