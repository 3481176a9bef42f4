/*
 * Turns an MTOP call from the ability layer into a parameter map and sends it off the calling
 * thread. send checks and normalises MTOPRequestParams into jsParamMap on the caller's thread, and
 * if that fails it reports HY_PARAM_ERR through onFailure. Otherwise it submits a task to a
 * three-thread pool. That task either hands the map to a stream listener or, for ordinary calls,
 * attaches a MegaMtopBridgeListener to a matching pre-request cache entry that is still pending,
 * and sends through MtopJSBridge when no pending entry matches. Results reach the caller only
 * through the listener callbacks.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.ralrolia.android.fulltracing.LFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.taobao.android.tschedule.task.mtop.ALPerformanceData;
import com.taobao.android.tschedule.task.mtop.MtopScheduleManager;
import com.taobao.tao.remotebusiness.js.MtopJSBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import me.ele.android.abilityidl.ability.AbsMTOPAbility;
import me.ele.android.abilityidl.ability.IMTOPRequestDataEvents;
import me.ele.android.abilityidl.ability.MTOPRequestParams;
import me.ele.android.abilityidl.hub.inject.ELMLoggingImpl;
import me.ele.android.mega_kit.ability.mtop.DefaultThreadFactory;
import me.ele.android.mega_kit.ability.mtop.MegaMtopBridgeListener;
import me.ele.android.mega_kit.ability.mtop.MegaMtopBridgeSseListener;
import me.ele.android.mega_kit.ability.mtop.MegaMtopCache;
import me.ele.base.http.mtop.b.a_2;

import org.json.JSONObject;

public class ELMMTopAbility extends AbsMTOPAbility {
    private static final String TAG = "ELMMTopAbility";
    /**
     * One pool per instance, built in the constructor and used by every send call on it to run
     * dispatch off the caller's thread.
     */
    private final ScheduledExecutorService scheduledExecutorService;

    public ELMMTopAbility() {
        this.scheduledExecutorService = initScheduledExecutorService();
    }

    @Override
    public void send(@NonNull IAbilityContext abilityContext, @NonNull MTOPRequestParams mtopRequestParams, @NonNull final IMTOPRequestDataEvents imtopRequestDataEvents) {
        // Context stays null when the environment has none, and it is passed on as it is to the
        // trace page and to both listeners.
        Context pageContext = null;
        if (null != abilityContext.getEnv().getContext()) {
            pageContext = abilityContext.getEnv().getContext();
        }
        final Context context = pageContext;
        final Map<String, Object> jsParamMap = new HashMap<>();
        // Declared final outside the try so the submitted Runnable can capture it. Its pluginStart
        // records when send began. The same instance later goes to the listener and may receive
        // the cache's extraMap.
        final ALPerformanceData finalInitialPerformanceData;
        try {
            ALPerformanceData initialPerformanceData = new ALPerformanceData();
            initialPerformanceData.setPluginStart(System.currentTimeMillis());
            finalInitialPerformanceData = initialPerformanceData;
            jsParamMap.put("api", mtopRequestParams.api);
            jsParamMap.put("v", mtopRequestParams.v);
            if (mtopRequestParams.data != null) {
                JSONObject jsonObject = new JSONObject(mtopRequestParams.data);
                jsParamMap.put("data", jsonObject);
            }
            jsParamMap.put("instanceid", mtopRequestParams.instanceid == null ? "havana-instance-taobao" : mtopRequestParams.instanceid);
            // needLogin wins when it is set: 1 gives true and any other value gives false. Only
            // when it is null does ecode decide, so an ecode of "1" in any case also gives true.
            if (mtopRequestParams.needLogin != null) {
                jsParamMap.put("needLogin", mtopRequestParams.needLogin == 1);
            } else {
                jsParamMap.put("needLogin", "1".equalsIgnoreCase(mtopRequestParams.ecode));
            }
            jsParamMap.put("sessionOption", mtopRequestParams.sessionOption);
            jsParamMap.put("method", mtopRequestParams.method);
            // dataType falls back to type, and then to the empty string.
            jsParamMap.put("dataType", mtopRequestParams.dataType != null ? mtopRequestParams.dataType : (mtopRequestParams.type != null ? mtopRequestParams.type : ""));
            // When secType is null, isSec must be a numeric string. A null or non-numeric isSec
            // makes parseInt throw, which lands in the catch below and fails the whole call.
            jsParamMap.put("secType", mtopRequestParams.secType != null ? mtopRequestParams.secType : Integer.parseInt(mtopRequestParams.isSec));
            // timeout takes precedence over timer, and the default is 20000. A negative value
            // resets to 20000 and anything above 60000 is capped, so a timer of 90000 becomes
            // 60000, while 0 passes through unchanged.
            int timeout = 20000;
            if (mtopRequestParams.timeout != null) {
                timeout = mtopRequestParams.timeout;
            } else if (mtopRequestParams.timer != null) {
                timeout = mtopRequestParams.timer;
            }
            if (timeout < 0) {
                timeout = 20000;
            } else if (timeout > 60000) {
                timeout = 60000;
            }
            jsParamMap.put("timeout", timeout);
            jsParamMap.put("ext_headers", mtopRequestParams.ext_headers != null ? new JSONObject(mtopRequestParams.ext_headers) : null);
            jsParamMap.put("user-agent", mtopRequestParams.ua != null ? mtopRequestParams.ua : "");
            jsParamMap.put("ttid", mtopRequestParams.ttid != null ? mtopRequestParams.ttid : "");
            jsParamMap.put("pageUrl", mtopRequestParams.pageUrl != null ? mtopRequestParams.pageUrl : "");
            jsParamMap.put("ext_querys", mtopRequestParams.ext_querys != null ? new JSONObject(mtopRequestParams.ext_querys) : null);
            jsParamMap.put("mpHost", mtopRequestParams.mpHost != null ? mtopRequestParams.mpHost : "");
            // x-ua carries the same ua value as user-agent, and both become "" when ua is null.
            jsParamMap.put("x-ua", mtopRequestParams.ua != null ? mtopRequestParams.ua : "");
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "send", "jsParamMap invalid. params:" + mtopRequestParams.toString());
            Map<String, Object> errorMap = new HashMap<>();
            errorMap.put("ret", "HY_PARAM_ERR");
            errorMap.put("code", "ELMMTopAbility sendMtopRequest failed.");
            imtopRequestDataEvents.onFailure(errorMap);
            return;
        }
        // Everything below runs on a pool thread, so send returns before any request is issued.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {

                // A call counts as streaming only when jsParamMap holds Boolean true under
                // streamMode. Every other call takes this ordinary path.
                if (!isStreamMode(jsParamMap)) {
                    ITracePage page = LFullTracer.createTracePage(context);
                    String apiName = String.valueOf(jsParamMap.get("api"));
                    MegaMtopBridgeListener mtopBridgeListener = new MegaMtopBridgeListener(context, jsParamMap, finalInitialPerformanceData, imtopRequestDataEvents);
                    Map<String, Object> initialExceptionData = new HashMap<>();
                    try {
                        Object requestParams = jsParamMap.get("data");
                        // Only a JSONObject payload is recorded, as its string form. A missing
                        // data entry yields null.
                        String dataParams = requestParams instanceof JSONObject ? requestParams.toString() : null;
                        initialExceptionData.put("requestParams", dataParams);
                    } catch (Exception e) {

                    }

                    // 命中预请求缓存：响应未返回时由缓存回调此监听
                    if (!TextUtils.isEmpty(mtopRequestParams.ua)) {
                        // Only calls with a non-empty ua consult the pre-request cache. The lookup
                        // uses the api name and the current map, before the trace tag is added to
                        // that map.
                        MegaMtopCache megaMtopCache = (MegaMtopCache) MtopScheduleManager.instance().findAndCompareCache(apiName, jsParamMap);
                        if (megaMtopCache != null) {
                            megaMtopCache.matchedRequest = true;
                            if (null != megaMtopCache.extraMap) {
                                finalInitialPerformanceData.setExtraMap(megaMtopCache.extraMap);
                            }
                            // If the cached call already has a response, this block is skipped and
                            // execution falls through to send a new request with the same
                            // listener.
                            if (megaMtopCache.mtopResponse == null) {
                                megaMtopCache.mtopBridgeListener = mtopBridgeListener;
                                if (megaMtopCache.mtopBusiness != null) {
                                    if (page != null) {
                                        megaMtopCache.mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", page);
                                    }
                                }
                                // Returning here issues no second network request, so the outcome
                                // depends entirely on the cache invoking the stored listener.
                                return;
                            }
                        }
                    }

                    // The trace page travels inside jsParamMap under the same tag key that the
                    // cached business context uses.
                    if (page != null) {
                        jsParamMap.put("__FULL_TRACING_PAGE_TAG__", page);
                    }
                    MtopJSBridge.sendMtopRequest(jsParamMap, mtopBridgeListener);
                } else {
                    MegaMtopBridgeSseListener mtopBridgeListener = new MegaMtopBridgeSseListener(context, jsParamMap, finalInitialPerformanceData, imtopRequestDataEvents);
                    // Streaming calls skip both the cache and the trace page, and pass the map to
                    // a_2.a with the stream listener instead.
                    a_2.a(jsParamMap, mtopBridgeListener);
                }
            }
        });
    }

    /**
     * Three core threads are named through the MegaMtopBridge factory. allowCoreThreadTimeOut
     * throws IllegalArgumentException when the keep-alive time is zero. In that case the catch
     * still returns the pool, with core threads that do not time out.
     */
    public ScheduledExecutorService initScheduledExecutorService() {
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(3, new DefaultThreadFactory("MegaMtopBridge"));
        try {
            scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return scheduledThreadPoolExecutor;
    }

    /**
     * A null map, a missing key or a non-Boolean value all count as non-streaming.
     */
    private boolean isStreamMode(Map<String, Object> jsParamMap) {
        if (jsParamMap != null && jsParamMap.containsKey("streamMode")) {
            Object streamObj = jsParamMap.get("streamMode");
            return streamObj instanceof Boolean && (Boolean) streamObj;
        }
        return false;
    }
}
