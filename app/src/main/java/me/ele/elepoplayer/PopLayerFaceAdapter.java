/*
 * Connects the PopLayer framework to this app: it registers three view types, opens URLs through
 * SchemeDispatcher, supplies the clock and version, and runs a remote pre-check that decides
 * whether a pop request may show. startPopCheckRequest reads JSON settings from the request's
 * config item and may wait a random delay on the main looper. sendUserCheckRequest then posts an
 * mtop call whose outcome reaches the IUserCheckRequestListener. In-flight calls sit in
 * requestRefs, keyed by the request's UUID and shared by the finish callback and
 * cancelPopCheckRequest. Once cancel removes an entry, a later response returns without calling
 * the listener.
 */
package me.ele.elepoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.telescope.data.AppConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.elepoplayer.model.UserCheckMtopData;
import me.ele.elepoplayer.model.UserCheckMtopResponce;
import me.ele.elepoplayer.view.PopLayerImageView;
import me.ele.elepoplayer.view.PopLayerWebView;
import me.ele.elepoplayer.view.PopLayerWeexView;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

public class PopLayerFaceAdapter implements IFaceAdapter {
    /**
     * Shared by every method and both anonymous classes. When AndroidInstantRuntime.support
     * accepts it for a method's key, that method passes its arguments to ipc$dispatch and skips
     * its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Maps request UUID to a weak reference to the ApiID of its pending check. It is touched from
     * the caller, the main-looper runnable, the mtop finish callback and cancel, hence the
     * concurrent map. Because the reference is weak, cancel may find a cleared ApiID.
     */
    private Map<String, WeakReference<ApiID>> requestRefs = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(765743149);
        ReportUtil.addClassCallTime(-2131077938);
    }

    @Override
    public void registerTrackViewTypes(Context applicationContext, PopLayer popLayerInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103760")) {
            ipChange.ipc$dispatch("103760", new Object[]{this, applicationContext, popLayerInstance});
            return;
        }
        // All three view classes are registered with the given PopLayer instance.
        popLayerInstance.registerViewType(PopLayerWebView.class);
        popLayerInstance.registerViewType(PopLayerImageView.class);
        popLayerInstance.registerViewType(PopLayerWeexView.class);
    }

    @Override
    public void navToUrl(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103746")) {
            ipChange.ipc$dispatch("103746", new Object[]{this, context, url});
            return;
        }
        SchemeDispatcher.dispatchUrl(context, url);
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103738")) {
            return ((Long) ipChange.ipc$dispatch("103738", new Object[]{this, context})).longValue();
        }
        // Wall-clock milliseconds, so a change to the device clock shifts this value.
        return System.currentTimeMillis();
    }

    @Override
    public String getCurAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103732")) {
            return (String) ipChange.ipc$dispatch("103732", new Object[]{this, context});
        }
        //直接返回AppConfig.versionName
        return AppConfig.versionName;
    }

    /**
     * 开始远程的弹层预检请求。
     *
     * @param request           本次弹出请求
     * @param userCheckListener 远程校验结果回调
     * @return true：已处理（发送了预检请求或已回调结果），false：没有处理。
     */
    @Override
    public boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener userCheckListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103809")) {
            return ((Boolean) ipChange.ipc$dispatch("103809", new Object[]{this, request, userCheckListener})).booleanValue();
        }
        // Returning false reports the request as not handled, and the listener is not called.
        if (request == null || userCheckListener == null) {
            return false;
        }

        // Only HuDongPopRequest exposes the config item that holds popPreCheckParams.
        if (!(request instanceof HuDongPopRequest)) {
            return false;
        }

        final HuDongPopRequest hunDongRequest = (HuDongPopRequest) request;
        String paramsStr = hunDongRequest.getConfigItem().popPreCheckParams;
        // No pre-check settings means nothing to check, so the request is reported as not handled.
        if (TextUtils.isEmpty(paramsStr)) {
            return false;
        }
        // Declared outside the try so the catch block can tell whether parsing succeeded before
        // choosing its fallback.
        JSONObject params = null;
        try {
            // A malformed string throws here, leaving params null; the catch then calls
            // onFinished(false, ...), so the pop is refused.
            params = JSONObject.parseObject(paramsStr);

            //sliceMs默认为0
            long sliceMs = params.containsKey("sliceMs") ? params.getLong("sliceMs") : 0;
            String name = params.containsKey("name") ? params.getString("name") : "";

            if (!TextUtils.isEmpty(name)) {
                // A positive sliceMs spreads the check over a random delay below sliceMs instead
                // of sending it at once.
                if (sliceMs > 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    Random random = new Random(System.nanoTime());
                    // For example, sliceMs 1000 and a random long whose absolute value is
                    // 123456789 give 123456789 % 1000 = 789, a 789 ms delay.
                    long delayMs = Math.abs(random.nextLong()) % sliceMs;
                    // Copies into finals so the anonymous Runnable can capture them.
                    final String finalName = name;
                    final JSONObject finalParams = params;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "103599")) {
                                ipChange.ipc$dispatch("103599", new Object[]{this});
                                return;
                            }
                            sendUserCheckRequest(finalName, finalParams, hunDongRequest, userCheckListener);
                        }
                    }, delayMs);
                    PopLayerLog.Logi("startPopCheckRequest.sliceMs=" + sliceMs + ".delayMs=" + delayMs);
                } else {
                    // A zero or negative sliceMs sends the check straight away on the current
                    // thread.
                    sendUserCheckRequest(name, params, hunDongRequest, userCheckListener);
                }
                //经过了内部校验发送了远程请求
                return true;
            } else {//没有设置校验的名称
                // Without a name no request is sent: strictMode true yields false (do not pop),
                // while a missing or false strictMode yields true.
                userCheckListener.onFinished(!params.getBooleanValue("strictMode"), null, null);

                return true;
            }
        } catch (Throwable e) {
            //把异常通知给外部，走默认逻辑
            userCheckListener.onFinished(params != null && !params.getBooleanValue("strictMode"), "", null);
            //打印log
            PopLayerLog.dealException("startPopCheckRequest.error.", e);

            // Any exception still counts as handled, because the listener has already been given
            // the fallback result.
            return true;
        }
    }

    /**
     * @param apiName           预检请求的mtop接口名
     * @param params            结构：{
     *                          "version":{apiName的版本信息},
     *                          "bizType":{业务类型},
     *                          "timeoutMs":{请求的超时时间},
     *                          "strictMode":{严格模式，失败时不弹出}
     *                          }
     * @param request           本次弹出请求
     * @param userCheckListener 远程校验结果回调
     */
    private void sendUserCheckRequest(String apiName, final JSONObject params, final HuDongPopRequest request, final IUserCheckRequestListener userCheckListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103784")) {
            ipChange.ipc$dispatch("103784", new Object[]{this, apiName, params, request, userCheckListener});
            return;
        }
        try {
            // On this early return no request is sent and the listener is not called.
            if (TextUtils.isEmpty(apiName) || params == null || request == null) {
                return;
            }

            // Defaults when keys are absent: version "1.0", no bizType, a 3000 ms socket timeout
            // and non-strict mode.
            String apiVersion = params.containsKey("version") ? params.getString("version") : "1.0";
            String bizType = params.containsKey("bizType") ? params.getString("bizType") : "";
            int timeoutMs = params.containsKey("timeoutMs") ? params.getInteger("timeoutMs") : 3000;
            // Captured as final for the finish callback, which uses it for every fallback
            // decision.
            final boolean strictMode = params.containsKey("strictMode") ? params.getBoolean("strictMode") : false;

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(apiName);
            mtopRequest.setVersion(apiVersion);
            mtopRequest.setNeedEcode(false); //不需要登录

            // The same UUID is recomputed in cancelPopCheckRequest, which is how a cancel finds
            // this call in requestRefs.
            final String uuid = HuDongPopRequest.getUUID(request);
            Map<String, String> postMap = new HashMap<>();

            if (!TextUtils.isEmpty(bizType)) {
                postMap.put("bizType", bizType);
            }

            // Trigger context for the server: the config item's params, the event URI and
            // parameter, and the UUID. It is serialized as a JSON string under the bizParam key.
            JSONObject bizParam = new JSONObject();
            bizParam.put("poplayerParams", request.mConfigItem.params);
            bizParam.put("triggerUri", request.getEvent().uri);
            bizParam.put("triggerParam", request.getEvent().param);
            bizParam.put("uuid", uuid);

            postMap.put("bizParam", bizParam.toJSONString());
            // The string map becomes the request's data payload; bizType is included only when
            // non-empty.
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(postMap));

            // Built on the "INNER" Mtop instance with the PopLayer app context, sent as POST with
            // a fixed 3000 ms connection timeout and the configured socket timeout.
            ApiID id = Mtop.instance("INNER", PopLayer.getReference().getApp()).build(mtopRequest, AppUtils2.getUserAgent()).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "103648")) {
                        ipChange.ipc$dispatch("103648", new Object[]{this, mtopFinishEvent, o});
                        return;
                    }
                    PopLayerLog.Logi("startPopCheckRequest.sendUserCheckRequest.onFinished.uuid=%s", uuid);
                    // A missing entry means the check was cancelled, so the response is ignored.
                    // Otherwise the entry is removed so that a later cancel finds nothing to
                    // cancel.
                    if (!requestRefs.containsKey(uuid)) {
                        return;
                    } else {
                        requestRefs.remove(uuid);
                    }

                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    Map<String, Object> extraParams = new HashMap<>();
                    try {
                        // With no response object the result falls back to the strict-mode rule:
                        // pop unless strict.
                        if (response == null) {
                            userCheckListener.onFinished(!strictMode, "", extraParams);
                            return;
                        }
                        /**
                         * 1、把mtop的结构传递给开发方的结构中
                         * 2、把response.getBytedata()返回给bridge层
                         */
                        Map<String, Object> appendInfo = new HashMap<>();
                        // Raw mtop status codes, passed on so the listener can see why a call
                        // failed.
                        appendInfo.put("retCode", response.getRetCode());
                        appendInfo.put("mappingCode", response.getMappingCode());
                        appendInfo.put("responseCode", response.getResponseCode());
                        extraParams.put("appendInfo", new JSONObject(appendInfo));
                        // The body is decoded with the platform default charset and parsed as
                        // JSON; a missing body gives a null result.
                        extraParams.put("result", response.getBytedata() != null ? JSON.parseObject(new String(response.getBytedata())) : null);

                        // On API success the server's isPop alone decides and strictMode is
                        // ignored. On any API failure the strict-mode fallback applies.
                        if (response.isApiSuccess()) {
                            // If the body lacks data, data is null and isPop throws; the catch
                            // below then applies the fallback.
                            UserCheckMtopData data = (UserCheckMtopData) MtopConvert.jsonToOutputDO(response.getBytedata(), UserCheckMtopResponce.class).getData();
                            boolean isPop = data.isPop();
                            userCheckListener.onFinished(isPop, "", extraParams);
                        } else {
                            userCheckListener.onFinished(!strictMode, "", extraParams);
                        }
                    } catch (Throwable e) {
                        //打印log
                        PopLayerLog.dealException("startPopCheckRequest.asyncRequest.onFinished.error", e);

                        // Recomputed here because the exception may have come from the earlier
                        // parse, leaving result unset.
                        extraParams.put("result", response != null && response.getBytedata() != null ? JSON.parseObject(new String(response.getBytedata())) : null);

                        //protect.
                        userCheckListener.onFinished(!strictMode, "", extraParams);
                    }
                }
            }).reqMethod(MethodEnum.POST).setConnectionTimeoutMilliSecond(3000).setSocketTimeoutMilliSecond(timeoutMs).asyncRequest();
            // Stored after asyncRequest returns, so the entry exists for cancel and for the finish
            // callback's lookup.
            requestRefs.put(uuid, new WeakReference<>(id));
        } catch (Throwable e) {
            // Same fallback as in startPopCheckRequest: false when params is null or strictMode is
            // true, otherwise true.
            userCheckListener.onFinished(params != null && !params.getBooleanValue("strictMode"), "", null);

            //打印log
            PopLayerLog.dealException("startPopCheckRequest.sendUserCheckRequest.error", e);
        }
    }

    @Override
    public boolean cancelPopCheckRequest(PopRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103716")) {
            return ((Boolean) ipChange.ipc$dispatch("103716", new Object[]{this, request})).booleanValue();
        }
        try {
            String uuid = HuDongPopRequest.getUUID(request);
            PopLayerLog.Logi("startPopCheckRequest.cancelPopCheckRequest.uuid=%s", uuid);

            // Returns true only when the stored ApiID is still reachable and cancelApiCall
            // succeeds. An entry whose reference was cleared is left in the map and false is
            // returned.
            WeakReference<ApiID> ref = requestRefs.get(uuid);
            boolean result = false;
            if (ref != null && ref.get() != null) {
                result = ref.get().cancelApiCall();
                requestRefs.remove(uuid);
            }
            return result;
        } catch (Throwable e) {
            //打印log
            PopLayerLog.dealException("cancelPopCheckRequest.error", e);
        }
        return false;
    }

    @Override
    public boolean doneConstraintMockRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103724")) {
            return ((Boolean) ipChange.ipc$dispatch("103724", new Object[]{this})).booleanValue();
        }
        // Always reports the constraint mock request as done.
        return true;
    }

    @Override
    public void preparePopCheckRequest(PopRequest popRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103748")) {
            // Has no body beyond the dispatch check.
            ipChange.ipc$dispatch("103748", new Object[]{this, popRequest});
        }
    }

    @Override
    public void registerNavPreprocessor(Context applicationContext, PopLayer popLayerInstance) {
        IpChange ipChange = $ipChange;
        // Has no body beyond the dispatch check, so no navigation preprocessor is registered.
        if (AndroidInstantRuntime.support(ipChange, "103754")) {
            ipChange.ipc$dispatch("103754", new Object[]{this, applicationContext, popLayerInstance});
        }
    }

    @Override
    public boolean runNewRunnable(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103777")) {
            return ((Boolean) ipChange.ipc$dispatch("103777", new Object[]{this, runnable})).booleanValue();
        }
        // Always returns false without running the runnable.
        return false;
    }
}
