/*
 * Implements the SDK's face adapter: it registers three view types, routes navigation through
 * SchemeDispatcher and supplies time and version. It also runs an optional server check before a
 * pop is shown. startPopCheckRequest reads the JSON popPreCheckParams of a HuDongPopRequest and
 * may delay by a random slice. sendUserCheckRequest then makes an asynchronous POST mtop call and
 * passes the result to the listener. requestRefs, keyed by the request's UUID, lets
 * cancelPopCheckRequest cancel a call and lets the finish callback ignore cancelled ones. Without
 * a server verdict, the listener gets !strictMode.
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

public class PopFaceAdapter implements IFaceAdapter {

    /**
     * Maps a request UUID to its in-flight ApiID. It is shared by the send, the finish callback
     * and the cancel, so it is a concurrent map.
     */
    private Map<String, WeakReference<ApiID>> requestRefs = new ConcurrentHashMap<>();

    @Override
    public void registerTrackViewTypes(Context context, PopLayer layer) {
        layer.registerViewType(PopLayerWebView.class);
        layer.registerViewType(PopLayerImageView.class);
        layer.registerViewType(PopLayerWeexView.class);
    }

    @Override
    public void navToUrl(Context context, String url) {
        SchemeDispatcher.dispatchUrl(context, url);
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        return System.currentTimeMillis();
    }

    @Override
    public String getCurAppVersion(Context context) {
        return AppConfig.versionName;
    }

    @Override
    public void preparePopCheckRequest(PopRequest popRequest) {

    }

    @Override
    public boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener checkRequestListener) {
        // A false return means no check was started, and the listener is not called on these early
        // paths.
        if (request == null || checkRequestListener == null) {
            return false;
        }

        if (!(request instanceof HuDongPopRequest)) {
            return false;
        }

        HuDongPopRequest huDongRequest = (HuDongPopRequest) request;
        String checkParameters = huDongRequest.getConfigItem().popPreCheckParams;
        if (TextUtils.isEmpty(checkParameters)) {
            return false;
        }

        JSONObject params = null;
        try {
            params = JSONObject.parseObject(checkParameters);
            // A missing sliceMs gives 0, which sends the request at once instead of scheduling it.
            long sliceMs = params.containsKey("sliceMs") ? params.getLong("sliceMs") : 0;
            final String apiName = params.containsKey("name") ? params.getString("name") : "";
            // With no API name there is nothing to call, so the listener answers at once. For
            // example, {"strictMode":true} yields false, while {} yields true.
            if (TextUtils.isEmpty(apiName)) {
                checkRequestListener.onFinished(!params.getBooleanValue("strictMode"), null, null);
                return true;
            }

            if (sliceMs > 0) {
                // spread the check requests randomly over the slice window
                long delayMs = Math.abs((new Random(System.nanoTime())).nextLong()) % sliceMs;
                final JSONObject finalParams = params;
                // The delayed send runs on the main looper, so the mtop call is built on the main
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendUserCheckRequest(apiName, finalParams, huDongRequest, checkRequestListener);
                    }
                }, delayMs);

                PopLayerLog.Logi("startPopCheckRequest.sliceMs=" + sliceMs + ".delayMs=" + delayMs);
            } else {
                sendUserCheckRequest(apiName, params, huDongRequest, checkRequestListener);
            }

            return true;
        } catch (Throwable e) {
            // If parsing itself failed, params is still null and the listener gets false. If a
            // later step failed, it gets !strictMode.
            checkRequestListener.onFinished((params != null && !params.getBooleanValue("strictMode")), "", null);
            PopLayerLog.dealException("startPopCheckRequest.error.", e);
            return true;
        }
    }

    private void sendUserCheckRequest(String apiName, JSONObject params, final HuDongPopRequest request, final IUserCheckRequestListener checkRequestListener) {
        try {
            // On this early return the listener is not called and no entry is added to
            // requestRefs.
            if (TextUtils.isEmpty(apiName) || params == null || request == null) {
                return;
            }

            // Defaults when a key is missing: version "1.0", timeoutMs 3000 and strictMode false.
            String apiVersion = params.containsKey("version") ? params.getString("version") : "1.0";
            String bizType = params.containsKey("bizType") ? params.getString("bizType") : "";
            int timeout = params.containsKey("timeoutMs") ? params.getInteger("timeoutMs") : 3000;
            final boolean strictMode = params.containsKey("strictMode") ? params.getBoolean("strictMode") : false;

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(apiName);
            mtopRequest.setVersion(apiVersion);
            mtopRequest.setNeedEcode(false);

            // The same UUID keys requestRefs here, in the finish callback and in
            // cancelPopCheckRequest.
            final String uuid = HuDongPopRequest.getUUID(request);
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(bizType)) {
                map.put("bizType", bizType);
            }

            // bizParam is serialized to a JSON string and nested as one value inside the data map.
            JSONObject userParam = new JSONObject();
            userParam.put("poplayerParams", request.mConfigItem.params);
            userParam.put("triggerUri", request.getEvent().uri);
            userParam.put("triggerParam", request.getEvent().param);
            userParam.put("uuid", uuid);

            map.put("bizParam", userParam.toJSONString());
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(map));

            Mtop mtopInstance = Mtop.instance("INNER", PopLayer.getReference().getApp());
            ApiID apiID = mtopInstance.build(mtopRequest, AppUtils2.getUserAgent())
                    .addListener(new MtopCallback.MtopFinishListener() {
                        @Override
                        public void onFinished(MtopFinishEvent event, Object arg) {
                            PopLayerLog.Logi("startPopCheckRequest.sendUserCheckRequest.onFinished.uuid=%s", uuid);
                            // a missing entry means the request was cancelled
                            if (!requestRefs.containsKey(uuid)) {
                                return;
                            }

                            // Removing the entry means a later cancel for this UUID finds nothing
                            // and returns false.
                            requestRefs.remove(uuid);
                            MtopResponse response = event.getMtopResponse();
                            Map<String, Object> extraInfo = new HashMap<>();

                            try {
                                if (response != null) {

                                    // extraInfo carries the return codes and the parsed body to
                                    // the listener on both the success and the failure branch.
                                    Map<String, Object> appendInfo = new HashMap<>();
                                    appendInfo.put("retCode", response.getRetCode());
                                    appendInfo.put("mappingCode", response.getMappingCode());
                                    appendInfo.put("responseCode", response.getResponseCode());
                                    extraInfo.put("appendInfo", new JSONObject(appendInfo));
                                    extraInfo.put("result", response.getBytedata() != null ? JSON.parseObject(new String(response.getBytedata())) : null);

                                    // Only a successful API call lets the server's isPop value
                                    // decide. Any other outcome falls back to !strictMode.
                                    if (response.isApiSuccess()) {
                                        UserCheckMtopResponce mtopResponse = (UserCheckMtopResponce) MtopConvert.jsonToOutputDO(response.getBytedata(), UserCheckMtopResponce.class);
                                        checkRequestListener.onFinished(((UserCheckMtopData) mtopResponse.getData()).isPop(), "", extraInfo);
                                    } else {
                                        checkRequestListener.onFinished(!strictMode, "", extraInfo);
                                    }
                                } else {
                                    checkRequestListener.onFinished(!strictMode, "", extraInfo);
                                }
                            } catch (Throwable e) {
                                PopLayerLog.dealException("startPopCheckRequest.asyncRequest.onFinished.error", e);
                                extraInfo.put("result", response != null && response.getBytedata() != null ? JSON.parseObject(new String(response.getBytedata())) : null);
                                checkRequestListener.onFinished(!strictMode, "", extraInfo);
                            }
                        }
                    })
                    .reqMethod(MethodEnum.POST)
                    .setConnectionTimeoutMilliSecond(3000)
                    .setSocketTimeoutMilliSecond(timeout)
                    .asyncRequest();

            // The map holds the ApiID weakly, so it does not keep the call alive. Once the ApiID
            // is collected, a cancel finds null and returns false.
            this.requestRefs.put(uuid, new WeakReference<>(apiID));
        } catch (Throwable e) {
            // Mirrors the fallback in startPopCheckRequest: false if params is null, otherwise
            // !strictMode.
            checkRequestListener.onFinished((params != null && !params.getBooleanValue("strictMode")), "", null);
            PopLayerLog.dealException("startPopCheckRequest.sendUserCheckRequest.error", e);
        }
    }

    @Override
    public boolean cancelPopCheckRequest(PopRequest popRequest) {
        try {
            final String uuid = HuDongPopRequest.getUUID(popRequest);
            PopLayerLog.Logi("startPopCheckRequest.cancelPopCheckRequest.uuid=%s", uuid);
            WeakReference<ApiID> apiIDWeakReference = this.requestRefs.get(uuid);
            // Returns the result of cancelApiCall and drops the entry, which makes the finish
            // callback return without calling the listener.
            if (apiIDWeakReference != null && apiIDWeakReference.get() != null) {
                boolean ans = apiIDWeakReference.get().cancelApiCall();
                this.requestRefs.remove(uuid);
                return ans;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("cancelPopCheckRequest.error", e);
        }
        return false;
    }

    @Override
    public void registerNavPreprocessor(Context context, PopLayer layer) {

    }

    @Override
    public boolean runNewRunnable(Runnable runnable) {
        // Always returns false without running the runnable.
        return false;
    }

    @Override
    public boolean doneConstraintMockRequest() {
        // Always reports true.
        return true;
    }
}
