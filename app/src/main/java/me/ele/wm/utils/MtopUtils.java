/*
 * Builds and sends mtop network requests and configures the business objects that carry them.
 * sendMtopRequest turns an API name and JSON data into a POST request at version "1.0" and stores
 * its business in a shared static field, so a later call can cancel it. getMtopBusiness chooses a
 * builder by type name, and setMtopReadLimit sets a socket timeout. Every method except
 * setMtopReadLimit first lets the runtime dispatcher take over the call.
 */
package me.ele.wm.utils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.service.echeckout.OrderCache2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class MtopUtils {
    private static transient IpChange $ipChange;
    /**
     * Holds the business of the latest sendMtopRequest call; a later call with cancelPreRequest
     * cancels it before replacing it.
     */
    private static MtopBusiness mBusiness;
    private static OrderCache2 orderCacheService;
    private static String PRE_REQUEST_API;
    private static String TAG;
    /**
     * 15 * 1000 = 15000 milliseconds.
     */
    private static final int READ_LIMIT_MILLIS = 15 * 1000;

    static {
        ReportUtil.addClassCallTime(-1782374918);
        TAG = "MtopUtils";
        PRE_REQUEST_API = "mtop.waimai.elemeorder.preRender";
        orderCacheService = BaseApplication.getInstance(OrderCache2.class);
    }

    public static boolean isEnablePreRequest() {
        IpChange ipChange = $ipChange;
        // When the runtime supports this method id, the call goes to the dispatcher and its result
        // is returned instead of running the body.
        if (AndroidInstantRuntime.support(ipChange, "27767")) {
            return ((Boolean) ipChange.ipc$dispatch("27767", new Object[0])).booleanValue();
        }
        // Without a dispatcher override, pre-requests always report as enabled.
        return true;
    }

    public static void sendPreRequest(String api) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27783")) {
            ipChange.ipc$dispatch("27783", new Object[]{api});
            return;
        }
        // Without an override this only logs, and api goes unused.
        WmLogger.log(TAG, "sendPreRequest 2");
    }

    private static <T extends BaseOutDo> void sendMtopRequest(boolean cancelPreRequest, String api, JSONObject data, Class<T> clazz, MtopManager.MtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27774")) {
            ipChange.ipc$dispatch("27774", new Object[]{Boolean.valueOf(cancelPreRequest), api, data, clazz, callback});
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        // data must not be null, since toJSONString is called on it.
        mtopRequest.setData(data.toJSONString());
        mtopRequest.setVersion("1.0");
        MtopBusiness mtopBusiness = mBusiness;
        // Without cancelPreRequest the earlier request keeps running, but the field is
        // overwritten, so it can no longer be cancelled from here.
        if (mtopBusiness != null && cancelPreRequest) {
            mtopBusiness.cancelRequest();
            mBusiness = null;
        }
        // JSON type and method are set on every new business before it is sent.
        mBusiness = MtopManager.alscBuyBusiness(mtopRequest);
        mBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mBusiness.reqMethod(MethodEnum.POST);
        WmLogger.log(TAG, "sendMtopRequest api=" + api);
        MtopManager.asyncRequest(mBusiness, clazz, callback);
    }

    /**
     * Gives the business the read (socket) timeout of the checkout requests, 15 seconds, so a slow
     * answer is waited for as long as the program's other long requests are.
     */
    public static void setMtopReadLimit(MtopBusiness mtopBusiness) {
        if (mtopBusiness == null) {
            return;
        }
        mtopBusiness.setSocketTimeoutMilliSecond(READ_LIMIT_MILLIS);
    }

    public static MtopBusiness getMtopBusiness(String bizTypeName, MtopRequest mtopRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27752")) {
            return (MtopBusiness) ipChange.ipc$dispatch("27752", new Object[]{bizTypeName, mtopRequest});
        } else if ("buy".equals(bizTypeName) || "Trade".equals(bizTypeName)) {
            return MtopManager.buyBusiness(mtopRequest);
        } else {
            return MtopBusinessFactory.buildBusiness(mtopRequest);
        }
    }
}
