/*
 * Base handler for eleme password shares. share checks the context, parses the share data and
 * tracking parameters, then either asks ShareEpwdApi to create a password with this object as the
 * callback or records a not-logged-in failure and opens login. onSuccess and onFail receive the
 * result, update the statistics point begun in the constructor and tell the listener the share
 * finished. Subclasses act on the ready password by overriding onPasswordReadyWithTrack.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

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
import me.ele.router.RouteRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.share.ShareCallback;
import me.ele.share.codeword.EPwdShareData;
import me.ele.share.codeword.ShareEpwdApi;
import me.ele.share.epwd.EpwdRecordUtils;

public class EpwdShareHandler extends ShareHandlerFactory.ShareHandler implements ALCreateCallBack {
    private static final String LOG_TAG = "BaseEpwdShare";

    private final AccountFacade accountService;

    /**
     * Set in share and read in the later asynchronous callbacks; those callbacks check it for null
     * before use.
     */
    private ShareCallback listener;

    protected int shareType;

    protected EPwdShareData shareData;

    /**
     * Taken from the request in share; navigateToLogin casts it to Activity, which holds on every
     * path because share returns early otherwise.
     */
    protected Context context;

    /**
     * Filled in share before the password is requested, so it is ready when onSuccess hands it to
     * the hook.
     */
    protected HashMap<String, String> trackParams;

    private static final String PASSWORD_FAILED_TOAST = "饿口令生成失败";

    public EpwdShareHandler(int shareType) {
        this.shareType = shareType;
        accountService = BaseApplication.getInstance(AccountFacade.class);
        // The statistics point is begun at construction, before share runs, so subclasses can add
        // to it in their own share before calling super.
        StatMonitor.ShareMonitor.getInstance().getPoint().begin();
        StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.ELEME_PASSWORD);
    }

    @Override
    public void share(RouteRequest uriRequest, ShareCallback listener) {
        this.listener = listener;
        this.context = uriRequest.getContext();
        // A non-Activity context fails with a parameter error and no listener call, because the
        // login page and the later callbacks need an Activity.
        if (!(context instanceof Activity)) {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.PARAM_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }
        shareData = EPwdShareData.build(uriRequest);
        trackParams = parseTrackParams(uriRequest);
        if (accountService.isLogin()) {
            this.listener.onShareStarted();
            // Passing this registers onSuccess and onFail as the result callbacks; onShareStarted
            // is called first so the listener sees start before finish.
            ShareEpwdApi.instance().createPassWord(shareData.buildALCreatePassWordModel(), this);
        } else {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_LOGGED_IN);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            // A logged-out user gets a committed failure and is sent to login, with no password
            // request made.
            navigateToLogin();
        }
    }

    @Override
    public void onSuccess(Object o) {
        LogFacade.logText("Share", LOG_TAG, Log.INFO, new StringBuffer("onSuccess").toString());
        // A result that is not a content model or has empty text counts as missing and falls to
        // the data-error branch.
        ALPassWordContentModel contentModel = extractContentModel(o);
        if (null != contentModel) {
            // Each created password is recorded with the current time before the subclass hook
            // runs.
            EpwdRecordUtils.putRecord(new EpwdRecordUtils.Record(System.currentTimeMillis(), contentModel.content));
            // Only the tracked hook is called here; onPasswordReady is not reached from this
            // class.
            onPasswordReadyWithTrack(contentModel, trackParams);
        } else {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.DATA_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            NaiveToast.makeText(context, PASSWORD_FAILED_TOAST, 1500).show();
        }
        // The listener is told the share finished on both the success and the data-error branches.
        if (null != listener) {
            listener.onShareFinished();
        }
    }

    @Override
    public void onFail(String s, String s1) {
        LogFacade.logText("Share", LOG_TAG, Log.INFO, new StringBuffer("onFail errorCode:").append(s).append(" errorMessage:").append(s1).toString());
        NaiveToast.makeText(context, PASSWORD_FAILED_TOAST, 1500).show();
        StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
        // The API error code becomes the cause with a prefix, e.g. code "X" gives cause "EPWD_X".
        StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.ErrorCause.of("EPWD_" + s));
        StatMonitor.ShareMonitor.getInstance().getPoint().commit();

        // 客户端没登录
        if ("SHARE_USERID_ISNULL_ERROR".equalsIgnoreCase(s)) {
            // This error code means the server saw no user, so login is opened after the failure
            // is committed.
            navigateToLogin();
        }
        if (null != listener) {
            listener.onShareFinished();
        }
    }

    /**
     * Returns the model only when it is non-null, of the right type and has non-empty content;
     * otherwise null.
     */
    protected ALPassWordContentModel extractContentModel(Object o) {
        ALPassWordContentModel content = null;
        if (null != o && o instanceof ALPassWordContentModel) {
            ALPassWordContentModel t = (ALPassWordContentModel) o;
            if (StringUtils2.isNotEmpty(t.content)) {
                content = t;
            }
        }
        return content;
    }

    protected void navigateToLogin() {
        SchemeRequest.newBuilder((Activity) context, "eleme://login").open();
    }


    @NonNull
    private static HashMap<String, String> parseTrackParams(RouteRequest uriRequest) {
        String businessId = uriRequest.getString("businessId");
        String trackParam = uriRequest.getString("trackParam");

        final HashMap<String, String> trackParams = new HashMap<>();
        // businessId is always present; a missing value is stored as the string "null" by
        // String.valueOf.
        trackParams.put("businessId", String.valueOf(businessId));
        try {
            JSONObject extra = JSON.parseObject(trackParam);
            if (extra != null) {
                // Each non-empty key is copied with its value turned into a string, e.g.
                // {"a":1,"":2} adds a="1" and skips the empty key; a "businessId" key here
                // replaces the one stored above.
                for (Map.Entry<String, Object> nextEntry : extra.entrySet()) {
                    String key = nextEntry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        Object innerValue = nextEntry.getValue();
                        trackParams.put(key, String.valueOf(innerValue));
                    }
                }
            }
        } catch (Throwable e) {
            //ignore parse error!
            logDebug("---[execute]---trackParam------------------" + trackParam);
            // A parse error is only logged; the map keeps businessId and any entries added before
            // the error.
            logDebug("---[execute]---parseTrackParamJsonError----" + e);
        }
        return trackParams;
    }

    private static void logDebug(@NonNull String content) {
        LogUtils2.warn(LOG_TAG, content);
    }


    /**
     * Hook left empty for subclasses; nothing in this class calls it.
     */
    protected void onPasswordReady(ALPassWordContentModel model) {
        //rewrite when needed!
    }

    /**
     * Called from onSuccess with a non-empty password model and the parsed tracking parameters.
     */
    protected void onPasswordReadyWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {
        //rewrite when needed!
    }
}
