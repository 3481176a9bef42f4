/*
 * Bridges native stream-engine scene triggers into Java. Native code calls onScenes with a scene
 * name, which is looked up in StreamEngine and either answered locally or checked with the server
 * through an mtop request. Both paths end in handleOnSuccess, which on a background thread
 * activates AB-test tracks, reports analytics, dispatches the action when asked, and saves the
 * result and removes the scene once it is done or tired. Each instance holds a native handle taken
 * at construction and released in finalize.
 */
package com.tmall.android.dai.stream;

import android.os.Looper;
import android.support.annotation.Keep;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.internal.datachannel.DataSender;
import com.tmall.android.dai.internal.datachannel.MtopApi;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Keep
public class StreamListener {

    /**
     * Opaque handle from the native side; it is set to 0 once finalize has released it.
     */
    private long nativeHandle = 0;

    public StreamListener() {
        // Passes this object to native code, which returns the handle later given back to
        // nativeFinalize.
        nativeHandle = nativeGetNativeHandle(this);
    }

    @Override
    public void finalize() {
        Log.e("DAI-native", "StreamListener [finalize]");

        // The native side is released first, then the field is cleared so the old handle is not
        // kept.
        nativeFinalize(nativeHandle);
        nativeHandle = 0;

        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * the trigger scene callback
     *
     * @param scene
     */
    @Keep
    public void onScenes(String scene) {
        // Everything runs inside a catch-all, so any failure here is only printed and never thrown
        // back to the caller.
        try {
            LogUtil.logD("StreamListener", "[onScenes]");

            Analytics.commitUT("DAI", 19999, "Stream_Engine", scene, "onScene", null);
            Scene sceneObj = StreamEngine.getInstance().getScene(scene);
            if (sceneObj != null) {
                // The scene's serverCheck flag chooses between asking the server and acting at
                // once on local data.
                if (sceneObj.serverCheck) {
                    doServerCheck(scene, sceneObj);
                } else {
                    doLocalAction(scene, sceneObj);
                }
            } else {
                LogUtil.logE("StreamListener", "scene is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a response with needTrigger true and isTired false, so handleOnSuccess always
     * dispatches, and the scene is saved and removed only if dispatch succeeds.
     */
    private void doLocalAction(String scene, Scene sceneObj) {
        DoActionResponseData response = new DoActionResponseData();
        response.action = StreamEngine.getInstance().getActionType(scene);
        response.bizData = sceneObj.bizData;
        response.isTired = false;
        response.needTrigger = true;
        response.scene = scene;
        handleOnSuccess(scene, response);
    }

    private void doServerCheck(final String scene, Scene sceneObj) {
        Map<String, Object> args = sceneObj.bizData;

        Map<String, String> param = new HashMap<>();
        param.put("scene", scene);
        param.put("action", StreamEngine.getInstance().getActionType(scene));
        param.put("bizKey", StreamEngine.getInstance().getBizKey(scene));
        // bizData is sent as a JSON string, or left out of the request when the scene has none.
        if (args != null) {
            param.put("bizData", JSON.toJSONString(args));
        }
        // The flag is set on the shared static API object before every send.
        DO_ACTION.setUseWua(true);
        DataSender.getInstance().sendMtopData(DO_ACTION, param, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                LogUtil.logD("StreamListener", "[onSuccess] " + baseOutDo);
                if (baseOutDo != null && baseOutDo.getData() != null) {
                    // Data of any other type is ignored without a log entry, so nothing is
                    // dispatched.
                    if (baseOutDo.getData() instanceof DoActionResponseData) {
                        DoActionResponseData response = (DoActionResponseData) baseOutDo.getData();
                        handleOnSuccess(scene, response);
                    }
                } else {
                    // response error
                    LogUtil.logW("StreamListener", "mtop response error");
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.logD("StreamListener", "[onError] " + i);
                // Failures are only reported to analytics; the scene is not removed and can
                // trigger again.
                Map<String, String> param = new HashMap<>();
                if (mtopResponse != null) {
                    param.put("errorMsg", mtopResponse.getRetMsg());
                    param.put("errorCode", mtopResponse.getRetCode());
                }
                Analytics.commitUT("DAI", 19999, "Stream_Engine", scene, "onResponse_Error", param);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.logD("StreamListener", "[onSystemError] " + i);
                Map<String, String> param = new HashMap<>();
                if (mtopResponse != null) {
                    param.put("errorMsg", mtopResponse.getRetMsg());
                    param.put("errorCode", mtopResponse.getRetCode());
                }
                Analytics.commitUT("DAI", 19999, "Stream_Engine", scene, "onResponse_SystemError", param);
            }
        });
    }

    private void handleOnSuccess(final String scene, final DoActionResponseData response) {
        // The work is always moved to a background thread, whether it comes from the mtop callback
        // or directly from onScenes.
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                LogUtil.logD("StreamListener", "[handleOnSuccess]  threadId:" + Thread.currentThread().getId() + " mainthread:" + (Looper.myLooper() == Looper.getMainLooper() ? "yes" : "no"));
                if (response != null) {
                    // A dataTracks entry is handed to the AB-test SDK as a string, and any error
                    // from it is dropped so the rest still runs.
                    if (response.bizData != null && response.bizData.containsKey("dataTracks")) {
                        try {
                            UTABTest.activateServer("" + response.bizData.get("dataTracks"));
                        } catch (Throwable e) {
                        }
                    }
                    Map<String, String> param = new HashMap<>();
                    param.put("success", "1");
                    param.put("needTrigger", response.needTrigger ? "1" : "0");
                    param.put("action", response.action);
                    Analytics.commitUT("DAI", 19999, "Stream_Engine", scene, "onResponse_Success", param);

                    boolean triggerSuccess = false;
                    if (response.needTrigger) {
                        // dispatch the action
                        triggerSuccess = StreamEngine.getInstance().dispatchAction(scene, response.action, response.bizData);
                        Map<String, String> paramTrigger = new HashMap<>();
                        paramTrigger.put("action", response.action);
                        paramTrigger.put("success", triggerSuccess ? "1" : "0");
                        Analytics.commitUT("DAI", 19999, "Stream_Engine", scene, "onDoAction", paramTrigger);
                    }

                    // Cases: needTrigger with a failed dispatch keeps the scene; no needTrigger
                    // with isTired saves the result and removes the scene; no needTrigger and not
                    // tired does nothing.
                    if (response.needTrigger && triggerSuccess || !response.needTrigger && response.isTired) {
                        // {do action successfully} or {scene is tired}
                        // save the result and remove the scene
                        new SceneActionResult(scene, response.action).save();
                        StreamEngine.getInstance().checkSceneAndRemove(scene);
                    }
                }
            }
        });
    }

    /**
     * Shared request definition for the doAction API, whose response is parsed into
     * DoActionResponse, the type whose data onSuccess checks for.
     */
    private static MtopApi DO_ACTION = new MtopApi(
            "mtop.taobao.yuntai.doAction",
            "1.0",
            false,
            false,
            null, DoActionResponse.class);

    private static native long nativeGetNativeHandle(StreamListener listener);

    private static native void nativeFinalize(long nativeHandle);
}
