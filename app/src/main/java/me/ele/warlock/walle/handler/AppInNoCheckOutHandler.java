/*
 * Sends a server notification request when a behavior event reports a user who entered the app but
 * did not check out. handleData is reached through the base class's onBehavior with a map of
 * location fields. It adds whether system notifications are enabled and passes the map as JSON to
 * sendPushRequest. That method posts it through Mtop only for a logged-in account, and the
 * response is only logged, with no retry.
 */
package me.ele.warlock.walle.handler;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class AppInNoCheckOutHandler extends BaseBehaviorXHandler {
    private static final String LOG_TAG = "AppInNoCheckOutHandler";
    private static final String QUESTIONNAIRE_API = "mtop.eleme.notify.questionnaire.questionnaireNotify";
    private static final String API_VERSION = "1.0";
    private static final boolean NEED_ECODE = true;
    private static final boolean NEED_SESSION = true;

    public AppInNoCheckOutHandler() {
        super();
    }

    @Override
    public void handleData(JSONObject behavior, HashMap<String, Object> baseInfo) {
        try {
            AppLogger.logInfo("ELMWalle", LOG_TAG, "停留未下单用户调用触达");
            // Reads the app's system-level notification permission so the server can tell whether
            // a push can be shown; it is stored under pushEnable as a Boolean value.
            boolean enable = NotificationManagerCompat.from(BaseApplication.get().getApplicationContext()).areNotificationsEnabled();
            baseInfo.put("pushEnable", enable);
            sendPushRequest(new JSONObject(baseInfo));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logErrorThrowable("ELMWalle", LOG_TAG, e, "handleData Exception");
        }
    }

    private void sendPushRequest(JSONObject jsonObject) {
        AppLogger.logInfo("ELMWalle", LOG_TAG, jsonObject.toJSONString());
        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        // Without an AccountFacade or a logged-in user the request is dropped and only a log line
        // is written.
        if (account != null && account.isLogin()) {
            String dataStr = jsonObject.toJSONString();
            AppLogger.logInfo("ELMWalle", LOG_TAG, dataStr);
            MtopRequest request = new MtopRequest();
            request.setApiName(QUESTIONNAIRE_API);
            request.setNeedEcode(NEED_ECODE);
            request.setNeedSession(NEED_SESSION);
            request.setVersion(API_VERSION);
            request.setData(dataStr);
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
            business.setCustomDomain("mtop.ele.me", "pre-mtop.ele.me", "daily-mtop.ele.me");
            // Keeps the request from opening a login screen if the session is rejected.
            business.showLoginUI(false);
            // The listener only logs the response on success or error; nothing is retried.
            business.registerListener(new IRemoteListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if (null != mtopResponse) {
                        AppLogger.logInfo("ELMWalle", LOG_TAG, mtopResponse.toString());
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    if (null != mtopResponse) {
                        AppLogger.logInfo("ELMWalle", LOG_TAG, mtopResponse.toString());
                    }
                }
            });
            business.startRequest();
            AppLogger.logInfo("ELMWalle", LOG_TAG, "requestForPush");
        } else {
            AppLogger.logInfo("ELMWalle", LOG_TAG, "user not login, discard requestForPush");
        }
    }
}
