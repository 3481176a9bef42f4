/*
 * Base flow for sharing through an Eleme password. share() stores the callback and context and
 * parses share data, allowed channels and track parameters from the request. If the user is logged
 * in, it asks ShareEpwdApi to create a password with this object as the callback; if not, it
 * commits a not-logged-in failure and opens the login page. The API then calls onSuccess, which
 * validates and records the result and calls the subclass hook showResultWithTrack, or onFail,
 * which logs, toasts and commits the error code. The stat record is begun only once, in the
 * constructor.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.share.ShareCallback;
import me.ele.share.codeword.EPwdShareData;
import me.ele.share.codeword.ShareEpwdApi;
import me.ele.share.epwd.EpwdRecordUtils;
import me.ele.marketing.util.StatMonitor2;
import me.ele.log.LogUtil2;
import me.ele.marketing.util.LogUtils2;

public class EpwdShareBase extends ShareHandlerFactory.ShareHandler implements ALCreateCallBack {

    private static final String LOG_TAG = "BaseEpwdShare";

    private static final String GENERATE_FAIL_TEXT = "口令生成失败";

    /**
     * shareData, trackParams, context and channels are set by share() and read by the asynchronous
     * callbacks and subclass hooks, so they are null until share() runs.
     */
    protected EPwdShareData shareData;

    private final AccountFacade accountService;
    protected HashMap<String, String> trackParams;
    protected Context context;
    protected int channel;
    protected Set<String> channels;

    /**
     * Holds the callback from the latest share() call. onShareStarted is sent only before a
     * password request, and onShareFinished only after one of the API results.
     */
    private ShareCallback listener;

    public EpwdShareBase(int channel) {
        this.channel = channel;
        accountService = BaseApplication.getInstance(AccountFacade.class);

        // Beginning the record here rather than in share() lets a subclass's share override set
        // the sub-channel on this same record before calling super.share.
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.ELEME_PASSWORD);
    }

    @Override
    public void share(RouteRequest request, ShareCallback callback) {
        listener = callback;

        context = request.getContext();
        // A non-Activity context fails early, and the callback gets neither a start nor a finish.
        if (!(context instanceof Activity)) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.PARAM_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }
        shareData = EPwdShareData.build(request);
        channels = parseChannels(request);
        trackParams = parseTrackParams(request);

        // When logged out, no password is requested, and the listener hears neither start nor
        // finish.
        if (accountService.isLoggedIn()) {
            listener.onShareStarted();
            ShareEpwdApi.instance().createPassWord(shareData.buildALCreatePassWordModel(), this);
        } else {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.NOT_LOGGED_IN);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            goLogin();
        }
    }

    @Override
    public void onSuccess(Object result) {
        LogUtil2.logContent(
                "Share",
                LOG_TAG,
                Log.INFO,
                new StringBuffer("onSuccess").toString()
        );
        ALPassWordContentModel model = parseResult(result);
        if (model != null) {
            // Stores the current time and the password text before the subclass shows the result.
            EpwdRecordUtils.putRecord(new EpwdRecordUtils.Record(System.currentTimeMillis(), model.content));
            showResultWithTrack(model, trackParams);
        } else {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.DATA_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            NaiveToast.makeText(context, GENERATE_FAIL_TEXT, 1500).show();
        }

        if (listener != null) {
            listener.onShareFinished();
        }
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        LogUtil2.logContent(
                "Share",
                LOG_TAG,
                Log.INFO,
                new StringBuffer("onFail")
                        .append(" errorCode:").append(errorCode)
                        .append(" errorMessage:").append(errorMessage)
                        .toString()
        );
        NaiveToast.makeText(context, GENERATE_FAIL_TEXT, 1500).show();

        StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
        // Example: errorCode "X" becomes the cause "EPWD_X".
        StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.FailureCause.of("EPWD_"+errorCode));
        StatMonitor2.ShareStat.getInstance().getState().commit();

        // The code is compared case-insensitively. A missing-user-id error also sends the user to
        // login after the failure has been committed.
        if ("SHARE_USERID_ISNULL_ERROR".equalsIgnoreCase(errorCode)) {
            goLogin();
        }

        if (listener != null) {
            listener.onShareFinished();
        }
    }

    /**
     * Returns the result cast to ALPassWordContentModel only when it is non-null, of that type and
     * has non-empty content; otherwise returns null.
     */
    protected ALPassWordContentModel parseResult(Object result) {
        ALPassWordContentModel resultModel = null;
        if (result != null && result instanceof ALPassWordContentModel
                && StringUtils2.isNotEmpty(((ALPassWordContentModel) result).content)) {
            resultModel = (ALPassWordContentModel) result;
        }
        return resultModel;
    }

    /**
     * Empty hook for subclasses; the base flow itself only calls showResultWithTrack.
     */
    protected void showResult(ALPassWordContentModel model) {

    }

    protected void showResultWithTrack(ALPassWordContentModel model, HashMap<String, String> trackParams) {

    }

    /**
     * Requires context to be an Activity, which share() checks before any path can reach this
     * method.
     */
    protected void goLogin() {
        ActivitySchemeRequest.createFromUri((Activity) context, "eleme://login").launch();
    }

    @NonNull
    private static Set<String> parseChannels(RouteRequest request) {
        Set<String> result = new HashSet();
        String epwdInfo = request.getString("ePwdInfo");
        if (TextUtils.isEmpty(epwdInfo)) {
            return result;
        }

        JSONArray channelArray = null;
        try {
            JSONObject jObject = JSON.parseObject(epwdInfo);
            channelArray = jObject != null ? jObject.getJSONArray("ePwdChannels") : null;
            if (channelArray == null || channelArray.isEmpty()) {
                return result;
            }
            for (int i = 0; i < channelArray.size(); i++) {
                String channel = channelArray.getString(i);
                if (!TextUtils.isEmpty(channel)) {
                    result.add(channel);
                }
            }
        } catch (Throwable error) {
            logError("---[parseEPwdChannels]---error---" + error);
        }

        return result;
    }

    @NonNull
    private static HashMap<String, String> parseTrackParams(RouteRequest request) {
        String businessId = request.getString("businessId");
        String track_param = request.getString("trackParam");
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("businessId", String.valueOf(businessId));
        try {
            JSONObject jObject = JSON.parseObject(track_param);
            if (jObject != null) {
                Iterator<Map.Entry<String, Object>> iterator = jObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();

                    if (!TextUtils.isEmpty(key)) {
                        trackParams.put(key, String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (Throwable error) {
            logError("---[execute]---trackParam------------------" + track_param);
            logError("---[execute]---parseTrackParamJsonError----" + error);
        }

        return trackParams;
    }

    /**
     * Parse failures go only to debug logging.
     */
    private static void logError(@NonNull String message) {
        LogUtils2.debug(LOG_TAG, message);
    }
}
