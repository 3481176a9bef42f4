/*
 * Fetches the order list for a tab over MTOP and exposes each outcome as a PageResult through
 * LiveData. requestOrderPage drops overlapping calls, builds a monitoring point, and hands
 * queryOrderList a callback wrapped in QueryOrderListCallback so only the first of success,
 * failure or timeout is delivered. Both callback paths end in publishResult, which clears the
 * in-flight flag and folds login state, transport error and business code into one result code via
 * resolveErrorCode. The requesting flag is the shared state: it is set on entry and cleared only
 * by publishResult, so every path must reach publishResult or later requests are dropped.
 */
package me.ele.orderlist.ui.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.context.BlockInfo;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.o2oads.support.AdTracker;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.OrderListUtils;
import me.ele.orderlist.logging.StatMonitor2.ApiType;
import me.ele.orderlist.logging.StatMonitor2.BoolValue;
import me.ele.orderlist.logging.StatMonitor2.FirstFrameMonitor;
import me.ele.orderlist.logging.StatMonitor2.ServerApiMonitor;
import me.ele.orderlist.logging.StatMonitor2.ServerApiMonitor.FailureCause;
import me.ele.orderlist.logging.StatMonitor2.ServerApiMonitor.ResultCode2;
import me.ele.orderlist.mtop.MtopCallback2;
import me.ele.orderlist.mtop.bean.MtopQueryOrderListResponse;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class OrderPageViewModel extends ViewModel implements LifecycleObserver {

    private static final String TAG = "OrderPageViewModel";
    private static final boolean LOG_ENABLED = true;
    private static final boolean TRACE_ENABLED = true;
    /**
     * Holds the latest result; written only by publishResult with setValue, which LiveData
     * requires to be called on the main thread.
     */
    private final MutableLiveData<PageResult> pageLiveData = new MutableLiveData<>();
    /**
     * True while a request is in flight; a second call in that window is dropped rather than
     * queued.
     */
    private boolean requesting = false;
    /**
     * The account service is asked for login state both when a request starts and again when its
     * result is published.
     */
    protected final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    protected final AddressService locationService = BaseApplication.getInstance(AddressService.class);

    public LiveData<PageResult> getPageLiveData() {
        return pageLiveData;
    }

    /**
     * requestCode selects the result code on success (1, 2 and 3 pass through, anything else
     * becomes 0) and the error variant on failure (1 gets its own codes); 3 also marks the
     * monitoring point as load-more.
     */
    public void requestOrderPage(String bizId, String pageType, Map<String, Object> queryParams, int requestCode) {
        logInfo("---[request]---------------------------------------------------------------------------");
        logInfo("---[request]---bizId---------" + bizId);
        logInfo("---[request]---queryParams---" + queryParams);
        logInfo("---[request]---requestCode---" + requestCode);
        if (requesting) {
            // 请求中，直接过滤
            return;
        }
        // Set before the login check so the logged-out path, which publishes at once, also goes
        // through publishResult and resets the flag.
        requesting = true;
        // 未登录不拉取数据
        if (!accountService.isLoggedIn()) {
            // Publishes a null response; resolveErrorCode then yields 101 as long as the user is
            // still logged out.
            publishResult(null, 0, requestCode);
            return;
        }
        // 上报埋点
        final ServerApiMonitor.ServerApiPoint point = ServerApiMonitor.createPoint();
        point.setIsLoadmore(BoolValue.fromBoolean(3 == requestCode));
        point.setTabName(pageType);
        // Taken before the wrapping callback is built, so a timeout duration covers the full 10
        // second wait.
        final long startTime = System.currentTimeMillis();
        point.setApiType(ApiType.INSIDE);
        queryOrderList(bizId, queryParams,
                new QueryOrderListCallback(new MtopCallback2<PageModel2>() {
                    @Override
                    public void handleResultCode(final int errorCode) {
                        // 时间统计
                        final long end = System.currentTimeMillis();
                        final long duration = end - startTime;
                        point.setDuration(duration);
                        // 上报埋点
                        point.setResult(ResultCode2.FAILED);
                        point.setCause(FailureCause.fromCode(errorCode));
                        point.commit();
                        // 埋点及日志
                        logWarning("---[request.Callback.onF]----------------------------------------");
                        logWarning("---[request.Callback.onF]---code------------" + errorCode);
                        LogUtil2.error("OrderPageViewModel", String.valueOf(errorCode));
                        // 将网络错误转换为ViewModel异常码
                        int code = 0;
                        switch (errorCode) {
                            case 2:
                                code = -420;
                                break;
                            case 5:
                                code = 429;
                                break;
                            case 7:
                                code = -420;
                                break;
                        }
                        // pageResponse is null here, so bizCode becomes -1 and only the mapped
                        // code decides the result.
                        publishResult(null, code, requestCode);
                        // 上报埋点
                        reportBizError(bizId, code, queryParams);
                    }

                    @Override
                    public void handleData(@NonNull PageModel2 pageProtocolPO, String traceId) {
                        // 时间统计
                        final long end = System.currentTimeMillis();
                        final long duration = end - startTime;
                        // Only the success path updates the first-frame point, marking the data as
                        // fetched rather than taken from cache.
                        FirstFrameMonitor.getInstance().getCurrentPoint().setHitCache(false);
                        FirstFrameMonitor.getInstance().getCurrentPoint().setApiType(ApiType.INSIDE);
                        FirstFrameMonitor.getInstance().getCurrentPoint().setRequestDuration(duration);
                        point.setDuration(duration);
                        // 埋点及日志
                        logInfo("---[request.ViewModelBizCallback.onSuccess]----------------------------------------");
                        logInfo("---[request.ViewModelBizCallback.onSuccess]---pageProtocolPO---" + pageProtocolPO);
                        final String templateCode = OrderListUtils.getTemplateCode(pageProtocolPO);
                        final PageResponse pageResponse = new PageResponse();
                        // Non-zero when the model or its data map is missing (-200) or the
                        // template's block carries an error code (-100); the response is still
                        // published with that code and its data.
                        final int bizErrorCode = resolveBizCode(pageProtocolPO, templateCode);
                        pageResponse.code = bizErrorCode;
                        pageResponse.debugLogs = null;
                        pageResponse.ext = null;
                        pageResponse.message = null;
                        pageResponse.data = pageProtocolPO;
                        logInfo("getTransform3Page onS pageProtocolPO=" + pageProtocolPO);
                        // errorCode is passed as 0, so a non-zero bizErrorCode publishes 104 or
                        // 105 rather than a success code.
                        publishResult(pageResponse, 0, requestCode);
                        // 上报埋点
                        if (pageResponse.code == 0) {
                            point.setOrderCount(OrderListUtils.countItems(pageResponse, templateCode));
                            point.setResult(ResultCode2.SUCCEEDED);
                        } else {
                            point.setResult(ResultCode2.FAILED);
                            point.setCause(ServerApiMonitor.DATA_ERROR_CAUSE);
                        }
                        point.commit();
                        reportTraceId(traceId);
                    }

                    @Override
                    public PageModel2 parseData(BaseOutDo outDo) {
                        // Anything other than a PageModel2, including a null outDo, yields null.
                        Object data = outDo == null ? null : outDo.getData();
                        if (data instanceof PageModel2) {
                            return (PageModel2) data;
                        }
                        return null;
                    }
                }));
    }

    /**
     * Sends the tab id, the mapped error code and the raw query parameters as an "orderlist"
     * event; the second map is always empty.
     */
    private void reportBizError(String bizId, int bizErrorCode, Object queryParams) {
        if (TRACE_ENABLED) {
            HashMap<String, Object> arg1 = new HashMap<>();
            HashMap<String, String> arg2 = new HashMap<>();
            arg1.put("request", bizId);
            arg1.put("bizErrorCode", bizErrorCode);
            if (queryParams != null) {
                arg1.put("queryParams", queryParams);
            }
            AdTracker.getInstance().send("orderlist", 0L, arg1, arg2, "orderlist", null);
        }
    }

    /**
     * Runs after each successful response and sends its trace id as an "orderlist" event.
     */
    private void reportTraceId(String traceId) {
        if (TRACE_ENABLED) {
            HashMap<String, Object> arg1 = new HashMap<>();
            arg1.put("traceid", traceId);
            HashMap<String, String> arg2 = new HashMap<>();
            AdTracker.getInstance().reportEvent("orderlist", arg1, arg2, "orderlist");
        }
    }

    /**
     * A missing key for templateCode, a null block, a null error or an empty error code all count
     * as success (0).
     */
    private int resolveBizCode(PageModel2 pageProtocolPO, String templateCode) {
        if (pageProtocolPO == null || pageProtocolPO.data == null) {
            return -200;
        }
        if (pageProtocolPO.data.containsKey(templateCode)) {
            BlockInfo application = pageProtocolPO.data.get(templateCode);
            if (application != null && application.error != null) {
                if (StringUtils2.isNotEmpty(application.error.code)) {
                    return -100;
                }
            }
        }
        return 0;
    }

    /**
     * Every outcome of a request, including the logged-out one, ends here, which makes this the
     * single place the in-flight flag is cleared. Login state is read again rather than passed in.
     */
    private void publishResult(PageResponse pageResponse, int errorCode, int requestCode) {
        logSeparator("---[setDataValue]----------------------------------------------------------------------");
        requesting = false;
        final boolean loggedIn = accountService.isLoggedIn();
        // A missing response or missing data forces bizCode -1, so it never counts as success even
        // if pageResponse.code is 0.
        final int bizCode = pageResponse == null || pageResponse.data == null ? -1 : pageResponse.code;
        final int resolveErrorCode = resolveErrorCode(loggedIn, errorCode, bizCode, requestCode);
        final PageResult result = new PageResult(resolveErrorCode, pageResponse);
        pageLiveData.setValue(result);
    }

    /**
     * Public and usable with any callback; requestOrderPage always wraps its callback for the
     * timeout, but a direct caller gets no such guard.
     */
    public void queryOrderList(@NonNull final String bizId, final Map<String, Object> queryParams,
                               final MtopCallback2<PageModel2> callback) {
        logSeparator("---[getTransform3Page]------------------------------------------------------------------");
        logDetails("getTransform3Page", "bizId---------" + bizId, "queryParams---" + queryParams, "callback------" + callback);
        // 构建MTOP请求
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.personal.queryOrderList");
        request.setVersion("1.0");
        request.setNeedSession(true);
        request.setNeedEcode(true);
        // 获取经纬度
        double[] geoPoint = LocationUtils2.decodeGeoHash(locationService.getCityId());
        // 所有的参数值均为字符串
        Map<String, String> data = new HashMap<>();
        data.put("latitude", Double.toString(geoPoint[0]));
        data.put("longitude", Double.toString(geoPoint[1]));
        data.put("cityId", locationService.getAreaName());
        data.put("cityCode", locationService.getStreetName());
        data.put("tabCode", bizId);
        data.put("pageSize", "10");
        data.put("sourceFrom", "ELEME");
        // 附加查询参数
        if (queryParams != null) {
            // Applied after the defaults, so an entry with the same key wins, e.g. pageSize "5"
            // replaces "10"; entries with a null key or value are skipped and values are sent via
            // toString.
            for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    data.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        // The string map is serialized into the request's JSON data string.
        request.setData(ReflectUtil.convertMapToDataStr(data));
        // 依据配置选择网关
        final MtopBusiness business;
        // Only the exact value "1" from the remote config selects the inner gateway; a missing key
        // falls back to "0" and the guide gateway.
        if ("1".equals(OrangeConfig.getInstance().getConfig("OrderList", "isUseShopping", "0"))) {
            business = MtopManager.innerBusiness(request);
        } else {
            business = MtopManager.guideBusiness(request);
        }
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        // 执行 MTOP 协议请求
        MtopManager.asyncRequest(business, MtopQueryOrderListResponse.class, callback);
    }

    /**
     * All logging helpers below are gated by LOG_ENABLED, a compile-time constant.
     */
    private static void logDetails(String tag, String... msgs) {
        if (LOG_ENABLED) {
            LogUtils2.logTrace(TAG, tag, msgs);
        }
    }

    private static void logSeparator(@NonNull String title) {
        if (LOG_ENABLED) {
            logInfo("");
            logInfo(title);
        }
    }

    private static void logInfo(@NonNull String message) {
        if (LOG_ENABLED) {
            LogUtils2.logInfo(TAG, message);
        }
    }

    private static void logWarning(@NonNull String message) {
        if (LOG_ENABLED) {
            LogUtils2.logWarn(TAG, message);
        }
    }

    /**
     * Examples: logged in with bizCode 0 and requestCode 2 gives 2; bizCode -1 with errorCode -420
     * gives 103 for requestCode 1, else 102; errorCode 429 gives 107 or 106; anything else, such
     * as errorCode 0 with bizCode -100, gives 105 for requestCode 1 and 104 otherwise.
     */
    private int resolveErrorCode(boolean loggedIn, int errorCode, int bizCode, int requestCode) {
        if (loggedIn) {
            if (bizCode == 0) {
                switch (requestCode) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    default:
                        return 0;
                }
            } else if (errorCode < 0 && errorCode > -500) {
                return requestCode == 1 ? 103 : 102;
            } else if (errorCode == 429) {
                return requestCode == 1 ? 107 : 106;
            } else {
                return requestCode == 1 ? 105 : 104;
            }

        } else {
            // Being logged out outranks every error and business code.
            return 101;
        }
    }

}
