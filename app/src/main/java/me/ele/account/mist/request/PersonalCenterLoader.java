/*
 * Sends the personal-center request over MTOP and returns the parsed JSON object, or an error
 * code, to a PersonalDataCallback. requestPersonalData first asks isMainappUrlEnabled, which reads
 * an experiment switch, and sets the request's API name from the answer. It then fires the call
 * asynchronously. The finish listener reposts its work to MainHandler, so every callback and its
 * logging runs on that handler's thread. Each outcome is logged and also recorded as a tracking
 * event under a separate tag.
 */
package me.ele.account.mist.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.ele.account.utils.PersonalCenterTracker;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.jvsabtest.JarvisTools;
import me.ele.log.LogFacade;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class PersonalCenterLoader {
    private static final String LOG_TAG = "MtopDataLoader";
    /**
     * Tag for tracking events ("success", "failed", "exception"), kept apart from the plain log
     * tag.
     */
    private static final String LOG_POINT_TAG = "MtopDataLoader_point";
    private static final String MAINAPP_API_NAME = "mtop.eleme.mainapp.personal.center";
    private static final String LEGACY_API_NAME = "mtop.eleme.personal.center";

    public static void requestPersonalData(PersonalCenterRequest request, PersonalDataCallback callback) {
        // A null request returns before any callback is invoked, so the caller is never notified.
        if (request == null) {
            PersonalCenterTracker.logError(LOG_TAG, "[requestPersonalData] request == null");
            return;
        }

        PersonalCenterTracker.logInfo(LOG_TAG, "[requestPersonalData] latitude=" + request.latitude + ", longitude=" + request.longitude + ", userAgent=" + request.userAgent + ", userId=" + request.userId);

        // API_NAME is rewritten on every call, so a reused request object always follows the
        // current experiment value.
        if (isMainappUrlEnabled()) {
            request.API_NAME = MAINAPP_API_NAME;
        } else {
            request.API_NAME = LEGACY_API_NAME;
        }

        MtopManager.getMtopInstance().build(request, AppUtils2.getUserAgent()).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                PersonalCenterTracker.logInfo(LOG_TAG, "[requestPersonalData.onFinished] enter");
                // Reposting means the callback never runs on the thread that delivers onFinished.
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PersonalCenterTracker.logInfo(LOG_TAG, "[requestPersonalData.onFinished] UI.HANDLER run");
                        // A null callback is checked only after the request has completed, so the
                        // network call still happens without a consumer.
                        if (callback == null) {
                            return;
                        }

                        if (mtopFinishEvent == null) {
                            // No MTOP return code exists when the event or response is missing, so
                            // an empty string is passed instead.
                            callback.onError("");
                            PersonalCenterTracker.logErrorRemote(LOG_TAG, "mtopFinishEvent is null");
                            PersonalCenterTracker.logEventWithExtra(LOG_POINT_TAG, "failed", "mtopFinishEvent is null");
                            return;
                        }
                        MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                        if (mtopResponse == null) {
                            callback.onError("");
                            PersonalCenterTracker.logErrorRemote(LOG_TAG, "response is null");
                            PersonalCenterTracker.logEventWithExtra(LOG_POINT_TAG, "failed", "response is null");
                            return;
                        }
                        if (mtopResponse.isApiSuccess()) {
                            // Parsing fails here if the body bytes are null or the top-level JSON
                            // is not an object, for example an array. The cast then throws, and
                            // the server's return code is reported through onError.
                            try {
                                byte[] data = mtopResponse.getBytedata();
                                String dataString = new String(data, StandardCharsets.UTF_8);
                                JSONObject dataInfo = (JSONObject) JSON.parse(dataString);

                                callback.onSuccess(dataInfo);
                                PersonalCenterTracker.logWarnRemote(LOG_TAG, "response is ok");
                                PersonalCenterTracker.logEvent(LOG_POINT_TAG, "success");
                            } catch (Exception e) {
                                callback.onError(mtopResponse.getRetCode());
                                PersonalCenterTracker.logErrorRemote(LOG_TAG, LogFacade.formatErrorMessage("exception", e));
                                PersonalCenterTracker.logEventWithExtra(LOG_POINT_TAG, "exception", LogFacade.formatStackTrace(e));
                            }
                        } else {
                            // A business failure sends the return code to the caller and the
                            // return message only to the logs.
                            callback.onError(mtopResponse.getRetCode());
                            PersonalCenterTracker.logErrorRemote(LOG_TAG, mtopResponse.getRetMsg());
                            PersonalCenterTracker.logEventWithExtra(LOG_POINT_TAG, "failed", mtopResponse.getRetMsg());
                        }
                    }
                });
            }
        }).asyncRequest();
    }

    // 根据实验配置决定是否使用 mainapp 接口
    public static boolean isMainappUrlEnabled() {
        // The default map holds urlMainapp "1" and is handed to JarvisTools.
        Map<String, Object> defVariations = new HashMap<>();
        defVariations.put("urlMainapp", "1");

        Map activeVariations = JarvisTools.activatedExprimentByCode("url_new_personalcenter", defVariations);
        // The value is compared as a string, so Integer 1 and "1" both enable mainapp. For
        // example, urlMainapp = 0 becomes "0", returns false and selects LEGACY_API_NAME. A
        // missing key falls through to true.
        if (activeVariations.get("urlMainapp") != null) {
            TLog.logd("account", LOG_TAG, "Javis get memory config urlMainapp " + activeVariations.get("urlMainapp"));
            return TextUtils.equals(String.valueOf(activeVariations.get("urlMainapp")), "1");
        }

        // 默认迁移
        return true;
    }
}
