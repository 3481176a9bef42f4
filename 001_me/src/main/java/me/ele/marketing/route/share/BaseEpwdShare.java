package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;
import me.ele.marketing.util.LogUtils2;
import me.ele.marketing.util.StatMonitor;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Request2;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.service.account.AccountBridge;
import me.ele.service.share.ShareCallback;
import me.ele.share.codeword.EPwdShareData;
import me.ele.share.codeword.ShareEpwdApi;
import me.ele.share.epwd.EpwdRecordUtils;

/**
 * Requests an e-password, then hands it to a subclass to show. The stat point for the password
 * channel is begun in the constructor and committed once per outcome.
 */
public class BaseEpwdShare extends ShareFactory.ShareHandler implements ALCreateCallBack {
    private static final String TAG = "BaseEpwdShare";
    private static final String FAILED_TOAST_TEXT = "饿口令生成失败";
    protected HashMap<String, String> trackParams;
    protected int shareType;
    @Nullable
    protected EPwdShareData shareData;

    @Nullable
    protected Context context;
    private ShareCallback listener;
    private final AccountBridge accountService;

    /**
     * The stat point is begun here, so subclasses can add a sub-channel in share() before the base
     * flow commits it.
     */
    public BaseEpwdShare(int shareType) {
        this.shareType = shareType;
        accountService = BaseApplication.getInstance(AccountBridge.class);
        StatMonitor.ShareMonitor.getInstance().getPoint().begin();
        StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.ELEME_PASSWORD);
    }

    @Override
    public void share(Request2 request2, ShareCallback shareListener) {
        this.listener = shareListener;
        this.context = request2.getContext();
        // A context that is not an Activity fails early, because login routing and the result UI
        // cast it to Activity. The listener is not notified on this path.
        if (!(context instanceof Activity)) {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.PARAM_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }
        this.shareData = EPwdShareData.build(request2);
        this.trackParams = buildTrackParams(request2);

        // 判断用户是否已登录
        if (accountService.isLoggedIn()) {
            // 用户登录成功生成短口令
            listener.onShareStarted();
            // onShareStarted fires only when a request is sent. onSuccess and onFail then call
            // onShareFinished.
            ShareEpwdApi.instance().createPassWord(shareData.buildALCreatePassWordModel(), this);
        } else {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_LOGGED_IN);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            // Not being logged in is committed as a failure. No password is requested and the
            // listener gets no callbacks.
            gotoLogin();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        LogFacade.log("Share", TAG, 4, "onSuccess");
        ALPassWordContentModel passwordModel = toPasswordModel(obj);
        if (null != passwordModel) {
            // The record is stored before display, stamped with the current time and the non-empty
            // content.
            EpwdRecordUtils.putRecord(new EpwdRecordUtils.Record(System.currentTimeMillis(), passwordModel.content));
            showPasswordWithTrack(passwordModel, trackParams);
        } else {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.DATA_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            NaiveToast.makeText(context, FAILED_TOAST_TEXT, 1500).show();
        }
        if (null != listener) {
            listener.onShareFinished();
        }
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        LogFacade.log("Share", TAG, 4, "onFail errorCode:" + errorCode + " errorMessage:" + errorMessage);
        NaiveToast.makeText(context, FAILED_TOAST_TEXT, 1500).show();
        StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
        // The cause carries the raw code. For example, "SHARE_USERID_ISNULL_ERROR" becomes
        // "EPWD_SHARE_USERID_ISNULL_ERROR", and a null code gives "EPWD_null".
        StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.ErrorCause.of("EPWD_" + errorCode));
        StatMonitor.ShareMonitor.getInstance().getPoint().commit();
        // The match ignores case. This code also sends the user to login after the failure toast.
        if ("SHARE_USERID_ISNULL_ERROR".equalsIgnoreCase(errorCode)) {
            gotoLogin();
        }
        if (null != listener) {
            listener.onShareFinished();
        }
    }

    @Nullable
    protected ALPassWordContentModel toPasswordModel(Object object) {
        // Returns null unless the object is a password model with non-empty content, so callers
        // can treat null as a data error.
        ALPassWordContentModel model = null;
        if (null != object && object instanceof ALPassWordContentModel) {
            ALPassWordContentModel passwordModel = (ALPassWordContentModel) object;
            if (StringUtils2.isNotEmpty(passwordModel.content)) {
                model = passwordModel;
            }
        }
        return model;
    }

    protected void showPassword(ALPassWordContentModel passwordModel) {
        // 此方法供子类具体实现,具体返回给用户的是什么形式
    }

    /**
     * Display hook that onSuccess calls with the parsed tracking params. The base does nothing.
     */
    protected void showPasswordWithTrack(ALPassWordContentModel passwordModel, HashMap<String, String> trackParams) {
        // 此方法供子类具体实现,具体返回给用户的是什么形式
    }

    protected void gotoLogin() {
        // The cast holds because share() only goes on, and only requests a password, when the
        // context is an Activity.
        ActivityRouteBuilder.of((Activity) context, "eleme://login").start();
    }

    @NonNull
    private static HashMap<String, String> buildTrackParams(Request2 request2) {
        String businessId = request2.getString("businessId");
        String jsonString = request2.getString("trackParam");
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("businessId", String.valueOf(businessId));
        try {
            JSONObject paramJsonObject = JSON.parseObject(jsonString);
            if (paramJsonObject != null) {
                for (Map.Entry<String, Object> entry : paramJsonObject.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        resultMap.put(key, String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (Throwable throwable) {
            // 解析异常时只记录日志
            logDebug("---[execute]---trackParam------------------" + jsonString);
            logDebug("---[execute]---parseTrackParamJsonError----" + throwable);
        }
        return resultMap;
    }

    private static void logDebug(@NonNull String text) {
        LogUtils2.warn("BaseEpwdShare", text);
    }
}
