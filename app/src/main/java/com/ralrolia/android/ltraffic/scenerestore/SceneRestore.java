/*
 * Restores a scene when the app is opened from a push or a supported link. It reads the clipboard,
 * keeps the text only when it starts with a configured prefix, and asks a server which page or
 * popup to open. handleSceneRestore gates on a config switch and on the IRestoreContext set
 * through setRestoreContext, then either restores at once or waits until an activity resumes,
 * which setRestoreContext's lifecycle callback detects. restoreInner posts startRestore on a named
 * SubHandler after a delay; startRestore collects the user id, and executeRestore sends the query
 * and routes the reply through IRestoreContext.executeUrl, sending one tracking point per outcome.
 * The single enum instance holds this state across all calls.
 */
package com.ralrolia.android.ltraffic.scenerestore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.thread.SubHandler;
import com.ralrolia.android.ltraffic.adapter.IRestoreContext;
import com.ralrolia.android.ltraffic.scenerestore.data.RestoreData;
import com.ralrolia.android.ltraffic.scenerestore.data.RestoreDataDo;
import com.ralrolia.android.ltraffic.util.ClipUtil;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.ralrolia.android.ltraffic.util.OrangeUtil;
import com.taobao.flowcustoms.afc.listener.ILoginListener;
import com.taobao.flowcustoms.afc.utils.AfcTracker;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public enum SceneRestore {
    instance;
    private final String LOG_TAG = SceneRestore.class.getSimpleName();
    /**
     * Result of the last handleSceneRestore check. startRestore reads it again, so a later call
     * that fails the check makes an already posted restore return early.
     */
    private boolean canRestore;
    private Context context;
    private IRestoreContext restoreContext;
    /**
     * Set once any activity resumes after setRestoreContext registered its callback, and never
     * cleared afterwards.
     */
    private boolean restoreReady;
    private SubHandler restoreHandler;
    /**
     * True while a restore requested before any resume is waiting for onActivityResumed.
     */
    private boolean waitingRestore;
    /**
     * Sent as reqCount. initRestoreData resets it to 1, and each executeRestore sends the value
     * then increments it, so a second query for the same link, for example after onUserLogined,
     * sends 2.
     */
    private int reqCount;
    private Uri linkUri;
    /**
     * 1000<<9 is 512,000; clipboard text longer than this many bytes is tracked as too large and
     * never sent to the server.
     */
    private final long URL_MAX_LENGTH = 1000<<9;
    /**
     * Delay passed to SubHandler.post before startRestore runs.
     */
    private final int CLIP_BOARD_DELAY = 1000;

    public void handleSceneRestore(Context mContext, Uri mUri, boolean fromPush) {
        // Both the config switch and checkNeedRestore must pass; otherwise the method returns
        // without touching the stored link or any task already posted.
        canRestore = OrangeUtil.isLTrafficEnable("ltraffic_switch_clip") && checkNeedRestore(mContext, mUri, fromPush);
        if(!canRestore) {
            return;
        }
        context = mContext;
        // initRestoreData clears the handler before the new link is stored, so a task posted for
        // an earlier link is dropped.
        initRestoreData(mUri);

        if (restoreReady) {//已有Activity resume过，直接还原，否则等待resume
            restoreInner();
        } else {
            waitingRestore = true;
        }
    }

    private void restoreInner() {
        // The handler is created lazily on first use and cleared before each post, so repeated
        // calls do not stack up extra queued startRestore tasks.
        if (null == restoreHandler) {
            restoreHandler = SubHandler.get("SceneRestore");
        }
        restoreHandler.clear();
        // 延迟后开始还原
        restoreHandler.post(new Runnable() {
            @Override
            public void run() {
                startRestore();
            }
        }, CLIP_BOARD_DELAY);
    }

    private void startRestore(){
        // Runs on the handler after the delay. The user id is the logged-in id, or empty when
        // there is no login listener or nobody is logged in. In the not-logged-in case the restore
        // context is notified first, but the query is still sent without a userId.
        waitingRestore = false;
        if(!canRestore) {
            return;
        }
        String clipStr = getClipBoard(context);
        ILoginListener userInfoListener = LTrafficUtil.getLTrafficContext().getUserInfoListener();
        String userId;
        if (null != userInfoListener) {
            if (userInfoListener.isLogin()) {
                userId = userInfoListener.getUserId();
            } else {
                if (null != restoreContext) {
                    restoreContext.onRestoreStartedWhenNoLogined();
                }
                userId = "";
            }
        } else {
            userId = "";
        }
        executeRestore(context, clipStr, userId);
    }

    public void onUserLogined() {
        // Reuses the stored link and the already incremented reqCount; canRestore is not checked
        // here but in startRestore.
        restoreInner();
    }

    /**
     * 初始化SceneRestore
     * @param restoreContext 还原所用的外部上下文
     */
    public void setRestoreContext(final IRestoreContext restoreContext) {
        // Must be called before handleSceneRestore, because checkNeedRestore returns false while
        // the restore context is null.
        this.restoreContext = restoreContext;
        if (null != LTrafficUtil.getApplication()) {
            // The callback is registered only when an Application is available, and each call
            // registers a new one.
            LTrafficUtil.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // A waiting restore makes the callback unregister itself and run; otherwise it
                    // stays registered and only marks readiness.
                    if (waitingRestore) {
                        LTrafficUtil.getApplication().unregisterActivityLifecycleCallbacks(this);
                        restoreInner();
                    }
                    // Set after the check, so the first resume both starts any waiting restore and
                    // lets later handleSceneRestore calls restore directly.
                    restoreReady = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    private void initRestoreData(Uri mUri) {
        if (restoreHandler != null) restoreHandler.clear();
        waitingRestore = false;
        reqCount = 1;
        linkUri = mUri;
    }

    /**
     * 获取剪切板数据，并做相关过滤
     *
     * @return 返回相应的剪切板数据，可能为空字符串
     */
    private String getClipBoard(Context context) {
        // Only clipboard text matching a configured prefix is tracked, cleared from the clipboard
        // and possibly returned; any other text is left in place and the result is an empty
        // string.
        String clipboardStr = ClipUtil.readClipBoard(context);
        FlowCustomLog.d(LOG_TAG, "场景还原 === handleSceneRestore === 读取到的剪切板数据：" + clipboardStr);
        Map<String, String> afcExtra = new HashMap<>();
        String restoreStr = "";
        if (isRestoreClip(clipboardStr)) {//剪贴板需要还原
            // Size is counted in bytes of the default charset, not in characters. Text that is too
            // large is still cleared, but an empty string is returned.
            if (clipboardStr.getBytes().length > URL_MAX_LENGTH) {// 如果剪切板数据太大，那么只记录log而不繁殖浪费流量。
                afcExtra.put("clipContent", "toolarge");
                AfcTracker.sendAfcPoint("afc_reduction_pastboard", "", "", afcExtra);
            } else {
                afcExtra.put("clipContent", clipboardStr);
                AfcTracker.sendAfcPoint("afc_reduction_pastboard", "", "", afcExtra);
                restoreStr = clipboardStr;
            }
            ClipUtil.clearClipBoard(context);
        }
        return restoreStr;
    }

    private static boolean isRestoreClip(String clipboardStr) {
        if (StringUtils.isNotBlank(clipboardStr)) {
            // Prefixes come from the JSON array in ltraffic_switch_clip_prefix. Blank entries are
            // skipped and any match returns true; for example, the prefix "X" matches "X123".
            JSONArray prefixArray = JSON.parseArray(OrangeUtil.getStringValue("ltraffic_switch_clip_prefix"));
            for (int i=0; i<prefixArray.size(); i++) {
                if(StringUtils.isNotBlank(prefixArray.getString(i)) && clipboardStr.startsWith(prefixArray.getString(i))) {//如果是支持还原的Clip
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkNeedRestore(Context context, Uri mUri, boolean fromPush){
        // A push open needs no link check; any other open needs a Uri that the restore context
        // accepts.
        return null != context && null != restoreContext && (fromPush || isUriSupportRestore(mUri));
    }

    private boolean isUriSupportRestore(Uri mUri) {
        return null != mUri && null != restoreContext && restoreContext.isSupportRestore(mUri);
    }

    /**
     * 执行场景还原逻辑
     */
    private void executeRestore(final Context context, final String clipboardStr, String userId) {
        // The body always carries reqCount, and adds userId and clientParams only when they are
        // non-blank.
        MtopRequest apiRequest = new MtopRequest();
        apiRequest.setApiName("mtop.ele.alsc.growth.crab.scene.restore.query");
        apiRequest.setVersion("1.0");

        JSONObject bodyObj = new JSONObject();
        if (StringUtils.isNotBlank(userId)) {
            bodyObj.put("userId", userId);
        }
        bodyObj.put("reqCount", reqCount++);
        if (StringUtils.isNotBlank(clipboardStr)) {
            bodyObj.put("clientParams", clipboardStr);
        }

        // Link fields are sent only when the stored link is supported, so a push open with a null
        // or unsupported link sends only user and clipboard data.
        if (isUriSupportRestore(linkUri)) {
            bodyObj.put("restoreId", linkUri.getQueryParameter("restoreId"));
            bodyObj.put("hitItemId", linkUri.getQueryParameter("hitItemId"));
            bodyObj.put("openScheme", linkUri.toString());
        }

        apiRequest.setData(bodyObj.toJSONString());
        // Without an LTraffic context the request is skipped and no tracking point is sent,
        // although reqCount has already been incremented.
        if (null != LTrafficUtil.getLTrafficContext()) {
            LTrafficUtil.getLTrafficContext().asyncMtopRequest(apiRequest, RestoreDataDo.class, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
                    // Every path sends exactly one tracking point that carries the clipboard text.
                    // It is afc_reduction_success when executeUrl returns true, and
                    // afc_reduction_domainout otherwise, with a reason naming the step that
                    // failed.
                    Map<String, String> afcExtra = new HashMap<>();
                    afcExtra.put("clipContent", clipboardStr);
                    if (baseOutDo == null) {
                        afcExtra.put("reason", "noresponse");
                        AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                    } else {
                        RestoreData data = (RestoreData) baseOutDo.getData();
                        // A restore is acted on only when the response wraps inner data whose
                        // hasPop is true; otherwise the reason is norestoredata.
                        if(data != null && data.data != null && data.data.hasPop) {
                            afcExtra.put("actionCover", data.data.actionCover);
                            afcExtra.put("actionUrl", data.data.actionUrl);
                            afcExtra.put("restoreType", data.data.restoreType);
                            afcExtra.put("restoreId", data.data.restoreId);
                            afcExtra.put("popScheme", data.data.popScheme);
                            if (StringUtils.isNotBlank(data.data.restoreType)) {
                                // "pop" opens popScheme and "jump" opens actionUrl, each requiring
                                // a non-blank URL and a restore context. Any other non-blank type
                                // is reported as restoretype_error.
                                switch (data.data.restoreType) {
                                    case "pop":
                                        if (StringUtils.isNotBlank(data.data.popScheme)) {
                                            if (null != restoreContext) {
                                                if (restoreContext.executeUrl(context, data.data.popScheme)) {
                                                    AfcTracker.sendAfcPoint("afc_reduction_success", "", "", afcExtra);
                                                } else {
                                                    afcExtra.put("reason", "hasnoroute");
                                                    AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                                }
                                            } else {
                                                afcExtra.put("reason", "nosetdelegate");
                                                AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                            }
                                        } else {
                                            afcExtra.put("reason", "nopopscheme");
                                            AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                        }
                                        break;
                                    case "jump":
                                        if (StringUtils.isNotBlank(data.data.actionUrl)) {
                                            if (null != restoreContext) {
                                                if (restoreContext.executeUrl(context, data.data.actionUrl)) {
                                                    AfcTracker.sendAfcPoint("afc_reduction_success", "", "", afcExtra);
                                                } else {
                                                    afcExtra.put("reason", "hasnoroute");
                                                    AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                                }
                                            } else {
                                                afcExtra.put("reason", "nosetdelegate");
                                                AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                            }
                                        } else {
                                            afcExtra.put("reason", "noactionurl");
                                            AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                        }
                                        break;
                                    default:
                                        afcExtra.put("reason", "restoretype_error");
                                        AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                                        break;
                                }
                            } else {
                                afcExtra.put("reason", "norestoretype");
                                AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                            }
                        } else {
                            afcExtra.put("reason", "norestoredata");
                            AfcTracker.sendAfcPoint("afc_reduction_domainout", "", "", afcExtra);
                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object object) {
                    // Errors and system errors are tracked identically, adding the response code,
                    // ret code and trace id when a response object exists.
                    Map<String, String> afcExtra = new HashMap<>();
                    afcExtra.put("clipContent", clipboardStr);
                    afcExtra.put("reason","request-failed");
                    if (null != mtopResponse) {
                        afcExtra.put("responseCode", String.valueOf(mtopResponse.getResponseCode()));
                        afcExtra.put("retCode", mtopResponse.getRetCode());
                        afcExtra.put("requestId", getEagleeyeTraceid(mtopResponse));
                    }
                    AfcTracker.sendAfcPoint("afc_reduction_domainout","","",afcExtra);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object object) {
                    Map<String, String> afcExtra = new HashMap<>();
                    afcExtra.put("clipContent", clipboardStr);
                    afcExtra.put("reason","request-failed");
                    if (null != mtopResponse) {
                        afcExtra.put("responseCode", String.valueOf(mtopResponse.getResponseCode()));
                        afcExtra.put("retCode", mtopResponse.getRetCode());
                        afcExtra.put("requestId", getEagleeyeTraceid(mtopResponse));
                    }
                    AfcTracker.sendAfcPoint("afc_reduction_domainout","","",afcExtra);
                }
            });
        }
    }

    private String getEagleeyeTraceid(MtopResponse response){
        // Looks up the trace id under the lower-case header name first, then the mixed-case one,
        // and takes the first non-empty value. It returns an empty string when neither header has
        // one.
        String eagleeyeTraceid = "";
        if(response != null && response.getHeaderFields() != null){
            Map<String,List<String>> headerFields = response.getHeaderFields();
            if( headerFields.get("eagleeye-traceid") != null
                    && headerFields.get("eagleeye-traceid").size() > 0
                    && !TextUtils.isEmpty(headerFields.get("eagleeye-traceid").get(0))){
                eagleeyeTraceid = headerFields.get("eagleeye-traceid").get(0);
            }else if(headerFields.get("EagleEye-TraceId") != null
                    && headerFields.get("EagleEye-TraceId").size() > 0
                    && !TextUtils.isEmpty(headerFields.get("EagleEye-TraceId").get(0))){
                eagleeyeTraceid = headerFields.get("EagleEye-TraceId").get(0);
            }
        }

        return eagleeyeTraceid;
    }
}
