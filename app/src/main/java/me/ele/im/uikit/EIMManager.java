/*
 * Static facade through which the UI layer sets up the IM SDK, logs users in and out, registers
 * listeners, and queries or changes conversations, members, reminders and search. Most methods
 * forward to EIMClient services or to ConversationHelper, NewConversationHelper, SearchHelper and
 * MessageUtils. Each wraps those calls so that an uninitialized SDK yields a failure callback, a
 * null result or only a log line, never a thrown SDKNotInitException. init must succeed first, in
 * the main process and with a non-null config; it sets the shared AppContext, the emoji manager,
 * the debug flag and the error and UT reporters that later calls rely on. The shared static state
 * is the debug flag, the file host, the reminder callback map and a main-looper Handler.
 */
package me.ele.im.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConfig;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.connect.EIM2LoginOption;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMGroupCallback;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.init.EIMInitCallBack;
import me.ele.im.base.init.EIMInitError;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.DeviceUtil;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.conversation.NewConversationHelper;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.LeftReminderMessageViewHolder;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.search.EIMSearchResult;
import me.ele.im.uikit.search.SearchHelper;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.imageurlmanager.FussEnvironment;
import me.ele.imageurlmanager.ImageUrl;

public class EIMManager {


    /**
     * Tag passed to LogUtil2 when init is given a null context.
     */
    public static final String TAG = EIMManager.class.getSimpleName();

    /**
     * Marked volatile so that a host written by setEfsHost on one thread is seen by getEfsHost on
     * any other thread without extra locking.
     */
    private static volatile String EFS_HOST = "http://efs.example";

    private static final String PIM_HOST = "ssl://eim.example:443";


    /**
     * Set to true by enableDebug, either directly or from init when the config enables debug;
     * nothing in this class sets it back to false.
     */
    public static boolean isDebug;

    // Reminder callbacks, keyed by message id
    public static Map<String, LeftReminderMessageViewHolder.ReminderCallback> reminderCallbackMap;

    /**
     * Bound to the main looper so that sendRemindMessage can show its toast even when it is called
     * from a background thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static String getEfsHost() {
        return EFS_HOST;
    }

    /**
     * Stores the host as given, with no check; a null value is stored too and then returned by
     * getEfsHost.
     */
    public static void setEfsHost(String host) {
        EFS_HOST = host;
    }



    /**
     * Changes the image URL environment globally through ImageUrl, then logs the host, or an empty
     * string when env is null.
     */
    public static void setImageEnv(FussEnvironment env) {
        ImageUrl.setEnvironment(env);
        EIMLogUtil.i(LogMsg.buildMsg("setImageEnv: " + (env != null ? env.getHost() : "")));
    }

    /**
     * The null check here only guards the log text; the env is passed to EIMClient.setIMEnv before
     * that check.
     */
    @Deprecated
    public static void setIMEnv(@NonNull EIMClient.EIMEnv env) {
        EIMClient.setIMEnv(env);
        EIMLogUtil.w(LogMsg.buildMsg("setIMEnv: " + (env != null ? env.name() : "")));
    }

    /**
     * ver must not be null, because the log line reads ver.version directly after the call to
     * EIMClient.
     */
    public static void setImVersion(@NonNull EIMSdkVer ver) {
        EIMClient.setImVersion(ver);
        EIMLogUtil.i(LogMsg.buildMsg("setImVersion: " + ver.version));
    }

    /**
     * Passes a null config, so a main-process call stops at init's null-config check after setting
     * AppContext and UI, and reports nothing because there is no callback.
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Passes no callback, so every failure path is visible only through logs or the ABI toast.
     */
    public static void init(Context context, EIMConfig config) {
        init(context, config, null);
    }

    /**
     * Initializes the SDK; failures are reported through the callback.
     */
    public static void init(Context context, EIMConfig initOpts, EIMInitCallBack callBack) {
        // Failure codes used by init: 1 for a null context or config, 2 for a call outside the
        // main process, and 3 for an unsupported ABI. The callback is optional on every path.
        if (context == null) {
            LogUtil2.error(TAG, "init context cannot be null!");
            if (callBack != null) {
                callBack.onFailed(new EIMInitError(1, "init context cannot be null!"));
            }
            return;
        }

        // Only the main process is set up. Any other process gets code 2, and none of the shared
        // state below is touched.
        if (isMainProcess(context)) {
            // AppContext is set before the ABI and config checks, so later calls that read
            // AppContext.singleton().getContext(), such as the reminder toasts, still have a
            // context even when init returns early.
            AppContext.singleton().setContext(context);
            UI.init();

            // On an unsupported ABI, the callback gets code 3 first and the user then sees a
            // toast. EIMClient is not initialized in this case.
            boolean checkAbiValid = DeviceUtil.checkAbiValid();
            if (!checkAbiValid) {
                if (callBack != null) {
                    callBack.onFailed(new EIMInitError(3, "This phone does not support this function "));
                }
                UI.showToast(context, "\u672c\u673a\u578b\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
                return;
            }

            // The config is checked only after AppContext and UI are set up, so a null config
            // still leaves those two initialized.
            if (initOpts == null) {
                if (callBack != null) {
                    callBack.onFailed(new EIMInitError(1, "init EIMConfig cannot be null!"));
                }
                return;
            }

            // enableDebug runs before EIMClient.init, so the client is already in debug mode when
            // it starts.
            if (initOpts.isDebugEnable()) {
                enableDebug();
            }
            EmojiMananger.INT().init(context);

            // The minimum detail log level is applied before EIMClient.init runs.
            EIMLogUtil.minDetailLogLevel = initOpts.getMinDebugLogLevel();
            // The callback is passed into EIMClient.init, so on a false return this method adds no
            // failure call of its own. It also skips registering the reporters and never calls
            // onSuccess.
            if (!EIMClient.init(context, initOpts, callBack)) {
                return;
            }
            // Reporters and the UT tracker are registered only once the client has initialized,
            // and before the caller hears of success.
            EIMLogManager.getInstance().registerIMErrorReporter(initOpts.getErrorReporter());
            EIMUTManager.getInstance().registerIMUTTracker(initOpts.getSpma(), initOpts.getUtTracker());

            if (callBack != null) {
                callBack.onSuccess();
            }
        } else {
            if (callBack != null) {
                callBack.onFailed(new EIMInitError(2, "current process is not main process"));
            }
        }
    }

    /**
     * Forwards the check to EIMClient for the given IM2 user id.
     */
    public static boolean isLogin(String im2UserId) {
        return EIMClient.isLogin(im2UserId);
    }

    /**
     * Synchronized on the class, so concurrent callers run the setup steps one at a time. The
     * login itself is asynchronous, so only the submission is serialized, not the network result.
     * A null callback makes the method return silently, with nothing logged.
     */
    public static synchronized void loginIM2(final Context context, EIM2LoginOption option, final EIMRequestCallback<String> callback, final boolean isCheckMainProcess) {
        if (callback == null) {
            return;
        }
        // A null option fails with code "-1" before any process check or SDK access.
        if (option == null) {
            callback.onFailed("-1", "EIM2LoginOption is null");
            return;
        }
        // The process check is optional. When it fails, the caller gets "-1" and a LoginFail count
        // of type 1 is logged, carrying the context's package name, or "contextNull", plus the
        // current process name.
        if (isCheckMainProcess && !isMainProcess(context)) {
            if (callback != null) {
                callback.onFailed(String.valueOf(-1), "loginIM2 should run on main process");
            }
            // Double-brace initialization creates an anonymous HashMap subclass that captures the
            // final context for the process tag.
            Apf2Utils.logCountError("LoginFail", new HashMap<String, String>() {{
                String contextProcess = "contextNull";
                if (context != null) {
                    contextProcess = context.getPackageName();
                }
                put("type", "1");
                put("contextProcess", contextProcess);
                put("currentProcess", AppUtils.getCurrentProcessName());
            }}, new HashMap<String, Object>() {{
                put("msg", "loginIM2 should run on main process");
                put("version", EIMSdkVer.SDK_2_0.version);
            }});

            return;
        }

        try {
            // The token callback is replaced only when the option carries one; otherwise this
            // method leaves the one EIMClient already holds.
            if (option.getCallback() != null) {
                EIMClient.setIM2AuthTokenCallback(option.getCallback());
            }

            // Start time is captured once; both result branches subtract it to report login_cost
            // in milliseconds.
            final long startTime = System.currentTimeMillis();
            final HashMap<String, String> tags = new HashMap<>();
            tags.put("opentype", "1");
            // The role tag is the first two characters of the user id, added only for ids longer
            // than three characters. For example, "10abcd" gives role "10", while "10a" gets no
            // role tag.
            if (option != null && !TextUtils.isEmpty(option.getIm2UserId()) && option.getIm2UserId().length() > 3) {
                tags.put("role", option.getIm2UserId().substring(0, 2));
            }
            // Both result branches first forward to the caller's callback, then log a limoo_login
            // event with login_status 1 or 0, the cost, and the shared tags. A failure also logs
            // the error code and message.
            EIMClient.getIM2ConnectService().login(option, new EIMRequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    callback.onSuccess(data);
                    Apf2Utils.logCustomAddTags("limoo_login", new HashMap<String, Number>() {{
                        put("login_status", 1);
                        put("login_cost", System.currentTimeMillis() - startTime);
                    }}, tags, new HashMap<String, Object>() {{
                        put("detail", "Login succeed");
                    }});
                }

                @Override
                public void onFailed(String error, String msg) {
                    callback.onFailed(error, msg);
                    Apf2Utils.logCustomAddTags("limoo_login", new HashMap<String, Number>() {{
                        put("login_status", 0);
                        put("login_cost", System.currentTimeMillis() - startTime);
                    }}, tags, new HashMap<String, Object>() {{
                        put("detail", "Login failed");
                        put("code", error);
                        put("msg", msg);
                    }});
                }
            });
        } catch (final Exception e) {
            // Catches exceptions thrown synchronously while setting the token callback or starting
            // the login, such as an SDK that is not initialized. The caller gets "-1" with the
            // exception message, and a LoginFail count of type 0 is logged with the user id.
            callback.onFailed("-1", "EIMManager.login occur exception:" + e.getMessage());
            Apf2Utils.logCountError("LoginFail", new HashMap<String, String>() {{
                put("type", "0");
            }}, new HashMap<String, Object>() {{
                put("msg", "EIMManager.login occur exception");
                put("exception", e.toString());
                put("version", EIMSdkVer.SDK_2_0.version);
                put("userId", option.getIm2UserId());
            }});
        }
    }

    /**
     * Forwards to EIMClient for the device id.
     */
    public static String getDeviceId() {
        return EIMClient.getDeviceId();
    }

    /**
     * Reads the same key that sendRemindMessage fills, taken here from the message's remote ext.
     * It returns an empty string when the key is absent.
     */
    public static String getRemoteSelfName(EIMMessage message) {
        return message.getRemoteExt("imsdk_self_show_name", "");
    }

    public static String getRemoteOtherName(EIMMessage message) {
        return message.getRemoteExt("imsdk_other_show_name", "");
    }

    /**
     * Returns an empty string when the message has no role name in its remote ext.
     */
    public static String getRemoteRoleName(EIMMessage message) {
        return message.getRemoteExt("imsdk_role_name", "");
    }

    /**
     * Reads tracking_id from the conversation's remote ext, defaulting to an empty string.
     */
    public static String getTrackingId(EIMConversation conv) {
        return conv.getRemoteExt("tracking_id", "");
    }

    /**
     * Always removes the conversation as MULTI type. On SDKNotInitException, the failure is
     * reported to EIMLogManager and counted as DeleteConvFail with the id. The callback is not
     * called in that case, unlike removeConversationByIds.
     */
    public static void removeConversationById(String imUserId, @NonNull String conversationId, @NonNull EIMSdkVer imVersion, final EIMRequestCallback<Void> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("removeConversationById:" + conversationId + imVersion));
        try {
            EIMClient.getConversationService().removeConversation(imUserId, EIMConversationTypeEnum.MULTI, conversationId, imVersion).setCallback(callback);
        } catch (final SDKNotInitException e) {
            e.printStackTrace();
            EIMLogManager.getInstance().reportIMError("delete conversation failed: " + conversationId, e);
            Apf2Utils.logCountError("DeleteConvFail", null, new HashMap<String, Object>() {{
                put("msg", "delete conversation failed");
                put("exception", e.toString());
                put("convId", conversationId);
            }});
        }
    }

    public static void removeConversationByIds(String imUserId, @NonNull final ArrayList<String> conversationIds, @NonNull EIMSdkVer imVersion, final EIMRequestCallback<Void> callback) {
        // A null or empty list succeeds at once with onSuccess(null) and never reaches the SDK.
        if (conversationIds == null || conversationIds.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(null);
            }

        } else {
            // The id list is turned into one string up front, for example "[a, b]". That string is
            // reused in the log, the failure message and the metric.
            final String ids = conversationIds.toString();
            try {
                EIMLogUtil.i(LogMsg.buildMsg("removeConversationById:" + ids + " version:" + imVersion));
                // Deletes all listed ids in one service call as MULTI type; the callback gets the
                // async result.
                EIMClient.getConversationService().removeConversations(imUserId, EIMConversationTypeEnum.MULTI, conversationIds, imVersion).setCallback(callback);
            } catch (final SDKNotInitException e) {
                e.printStackTrace();
                // Unlike the single-id variant, this path tells the caller about an uninitialized
                // SDK, using error code "DeleteConvFail".
                if (callback != null) {
                    callback.onFailed("DeleteConvFail", "delete conversation failed: " + ids);
                }
                EIMLogManager.getInstance().reportIMError("delete conversation failed: " + ids, e);
                Apf2Utils.logCountError("DeleteConvFail", null, new HashMap<String, Object>() {{
                    put("msg", "delete conversation failed");
                    put("exception", e.toString());
                    put("convIds", ids);
                }});
            }
        }

    }

    /**
     * On SDKNotInitException only a stack trace is printed and the callback is never called.
     */
    public static void removeAllConversation(String imUserId, final EIMRequestCallback<Void> callback) {
        try {
            EIMClient.getConversationService().removeAllConversation(imUserId).setCallback(callback);
        } catch (final SDKNotInitException e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentUserId() {
        return EIMUserManager.INT().getCurrentUserId();
    }

    /**
     * Returns false on any exception, so false can mean either a closed connection or an SDK that
     * is not ready.
     */
    public static boolean isServiceConnected(EIMUserId userId) {
        try {
            return EIMClient.getIM2ConnectService().isConnected(userId);
        } catch (Exception e) {
            LogMsg.buildMsg("isIM2ServiceConnected", e).e().submit();
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only IM2 initialization is checked.
     */
    public static boolean checkInitFinished() {
        return checkIM2InitFinished();
    }

    private static boolean checkIM2InitFinished() {
        return EIMClient.checkIM2InitFinished();
    }

    /**
     * True as soon as EIMClient lists any user id; it says nothing about whether that user's
     * connection is open.
     */
    @Deprecated
    public static boolean isIM2Login() {
        List<EIMUserId> userIds = EIMClient.getEIMUserIds();
        return (userIds != null && userIds.size() > 0);
    }

    /**
     * Unlike loginIM2, the main-process check here is always applied. A failure is reported as
     * "-1" before the SDK is touched.
     */
    public static void disconnectIM2(EIMUserId userId, Context context, EIMRequestCallback<Void> callback) {
        if (!isMainProcess(context)) {
            if (callback != null) {
                callback.onFailed("-1", "is not main process");
            }
            return;
        }

        // Logout is asynchronous and its result goes to the same callback. Any exception thrown
        // synchronously is turned into a "-1" failure, and a null callback is tolerated.
        try {
            EIMClient.getIM2ConnectService().logout(userId, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed("-1", "disconnectIM2.error:" + e.getMessage());
            }
        }
    }

    /**
     * Registers with IM2 every time, whatever the gray config says.
     */
    public static void addConnectStatusListener(EIMConnectStatusListener connectStatusListener) {
        addIM2ConnectStatusListener(connectStatusListener);
    }

    public static void addIM2ConnectStatusListener(EIMConnectStatusListener connectStatusListener) {
        try {
            EIMClient.getIM2ConnectService().addConnectStatusListener(connectStatusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal from the IM2 service happens only while EIMGrayConfig.useIM2() is true, whereas
     * addConnectStatusListener registers unconditionally. Keep the two in step when changing
     * either.
     */
    public static void removeConnectStatusListener(EIMConnectStatusListener connectStatusListener) {
        EIMLogUtil.i(LogMsg.buildMsg("removeConnectStatusListener"));
        if (EIMGrayConfig.useIM1()) {
            removeIM1ConnectStatusListener(connectStatusListener);

        }

        if (EIMGrayConfig.useIM2()) {
            removeIM2ConnectStatusListener(connectStatusListener);
        }

    }

    /**
     * On SDKNotInitException the failure is logged, reported to EIMLogManager, and counted as
     * InitError. Nothing is returned to the caller.
     */
    public static void removeIM2ConnectStatusListener(EIMConnectStatusListener connectStatusListener) {
        try {
            EIMClient.getIM2ConnectService().removeConnectStatusListener(connectStatusListener);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
            LogMsg.buildMsg("removeIM2ConnectStatusListener", e).e().submit();
            EIMLogManager.getInstance().reportIMError("IM2 init occur exception", e);
            Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {{
                put("msg", "IM2 init occur exception");
                put("exception", e.toString());

            }});
        }
    }

    /**
     * Always goes through IM2; there is no gray-config branch on the add side.
     */
    public static void addAuthStatusListener(EIMAuthStatusListener authStatusListener) {
        EIMLogUtil.i(LogMsg.buildMsg("addAuthStatusListener"));
        addIM2AuthStatusListener(authStatusListener);
    }

    /**
     * Only SDKNotInitException is caught; any other exception from the service reaches the caller.
     */
    public static void addIM2AuthStatusListener(EIMAuthStatusListener authStatusListener) {
        try {
            EIMClient.getIM2ConnectService().addAuthStatusListener(authStatusListener);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
            LogMsg.buildMsg("addIM2AuthStatusListener", e).e().submit();
        }
    }


    public static void addIM1AuthStatusListener(EIMAuthStatusListener connectStatusListener) {

    }


    /**
     * Returns false without touching the SDK when IM2 is disabled by gray config.
     */
    public static boolean removeAuthStatusListener(EIMAuthStatusListener authStatusListener) {
        EIMLogUtil.i(LogMsg.buildMsg("removeAuthStatusListener"));
        if (EIMGrayConfig.useIM2()) {
            return removeIM2AuthStatusListener(authStatusListener);
        }
        return false;
    }

    /**
     * Returns true when the service call returns normally and false only on SDKNotInitException;
     * other exceptions propagate.
     */
    public static boolean removeIM2AuthStatusListener(EIMAuthStatusListener authStatusListener) {
        try {
            EIMClient.getIM2ConnectService().removeAuthStatusListener(authStatusListener);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
            LogMsg.buildMsg("removeIM2AuthStatusListener", e).e().submit();

            return false;
        }
        return true;
    }


    private static void removeIM1ConnectStatusListener(EIMConnectStatusListener connectStatusListener) {

    }

    /**
     * Listeners are registered per user id, but removal takes only the listener. Any exception,
     * not just SDKNotInitException, is logged and swallowed.
     */
    public static void addMessageStatusListener(String userId, EIMMessageListener eimMessageListener) {
        try {
            EIMLogUtil.i(LogMsg.buildMsg("addMessageStatusListener"));
            EIMClient.getMessageService().addMessageListener(userId, eimMessageListener);
        } catch (Exception e) {
            LogMsg.buildMsg("addMessageStatusListener", e).e().submit();
        }

    }

    /**
     * True when the service accepted the removal; false only when the SDK is not initialized.
     */
    public static boolean removeMessageStatusListener(EIMMessageListener eimMessageListener) {
        try {
            EIMClient.getMessageService().removeMessageListener(eimMessageListener);
            return true;
        } catch (SDKNotInitException e) {
            LogMsg.buildMsg("removeMessageStatusListener", e).e().submit();
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Turns on debug in EIMClient before setting the local flag; init calls this when the config
     * enables debug.
     */
    public static void enableDebug() {
        EIMClient.enableDebug();
        isDebug = true;
    }


    /**
     * Fire-and-forget: there is no callback, and an uninitialized SDK leaves the count unchanged
     * with only a stack trace.
     */
    public static void clearConversationUnReadCount(String imUserId, String convId, EIMConversationTypeEnum conversationType) {
        try {
            EIMClient.getConversationService().clearUnreadCount(imUserId, convId, conversationType);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counting and filtering are done in ConversationHelper; this method only logs the timestamp.
     */
    public static void getConversationListCountAfterTimestamp(String userId, long timestamp, EIMCallback<Integer> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getConversationListCountAfterTimestamp", timestamp));
        ConversationHelper.getConversationListCountAfterTimeStamp(userId, timestamp, callback);

    }

    /**
     * The conversation list is attached to the log detail before being handed on for counting.
     */
    public static void getConversationListCount(List<Conversation> conversations, EIMCallback<Integer> callback) {
        LogMsg.buildMsg("getConversationListCount").addDetail(conversations).submit();
        ConversationHelper.getConversationListCount(conversations, callback);
    }

    public static void getConversationList(String userId, final EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getConversationList"));
        ConversationHelper.getConversationList(userId, callback);
    }

    /**
     * The callback must not be null, because it is called on every path. Both a service failure
     * and an uninitialized SDK deliver null, and the error code and message are dropped.
     */
    public static void getConversationList(String imUserId, final ArrayList<String> conversationIds, final EIMCallback<List<EIMConversation>> callback) {
        try {
            EIMClient.getConversationService().getConversationList(imUserId, conversationIds, new EIMRequestCallback<List<EIMConversation>>() {
                @Override
                public void onSuccess(List<EIMConversation> data) {
                    callback.onResult(data);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onResult(null);
                }
            });
        } catch (SDKNotInitException e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }

    @Deprecated
    public static void getAllConversationList(String userId, final EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getAllConversationList"));
        ConversationHelper.getAllConversationList(userId, callback);
    }

    public static void getEIMConversationList(String imUserId, final EIMCallback<List<EIMConversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getEIMConversationList"));
        // Uses the same helper path as the deprecated getConversationListAfterTimestamp2, with the
        // timestamp fixed at -1.
        ConversationHelper.getConversationListAfterTimestamp2(imUserId, -1, callback);
    }

    @Deprecated
    public static void getConversationListAfterTimestamp(String userId, long timestamp, EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListAfterTimestamp", timestamp));
        ConversationHelper.getConversationListAfterTimestamp(userId, timestamp, callback);
    }

    @Deprecated
    public static void getConversationListAfterTimestamp2(String userId, long timestamp, EIMCallback<List<EIMConversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListAfterTimestamp2", timestamp));
        ConversationHelper.getConversationListAfterTimestamp2(userId, timestamp, callback);
    }

    @Deprecated
    public static void getConversationListAfterTimestamp3(String userId, long timestamp, EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListAfterTimestamp3", timestamp));
        ConversationHelper.getConversationListAfterTimestamp3(userId, timestamp, callback);
    }

    public static void getConversationListAfterTimestamp3(long timestamp, EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListAfterTimestamp3", timestamp));
        // Resolves the user through EIMClient.getEIMUserIdFromRole with the role string "10",
        // instead of taking a user id from the caller.
        ConversationHelper.getConversationListAfterTimestamp3(EIMClient.getEIMUserIdFromRole("10"), timestamp, callback);
    }

    /**
     * Uses NewConversationHelper's update-time query instead of ConversationHelper.
     */
    public static void getConversationListAfterTimestampForDeliver(String userId, long timestamp, EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListAfterTimestampForDeliver", timestamp));
        NewConversationHelper.getConversationWithUpdateTime(userId, timestamp, callback);
    }

    public static void getConversationListAfterTimestamp3ForDeliver(String userId, long timestamp, EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListAfterTimestamp3ForDeliver", timestamp));
        NewConversationHelper.getConversationWithUpdateTime3(userId, timestamp, callback);
    }

    /**
     * lastCount is passed unchanged to ConversationHelper and only logged here.
     */
    public static void getConversationListByCount(String userId, int lastCount, EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.w(LogMsg.buildMsg("getConversationListByCount", lastCount));
        ConversationHelper.getConversationListByCount(userId, lastCount, callback);
    }

    /**
     * Filters through the predicate overload, keeping only conversations whose unread count is
     * above zero. A null callback is tolerated, and the query still runs.
     */
    public static void getUnreadConversationList(String userId, final EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getUnreadConversationList"));
        getConversationList(userId, new Predicate<Conversation>() {
            @Override
            public boolean test(Conversation conversation) throws Exception {
                return conversation.getUnreadCount() > 0;
            }
        }, new EIMCallback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Same unread filter as getUnreadConversationList, after which each Conversation is unwrapped
     * to its raw EIMConversation.
     */
    public static void getUnreadEIMConversationList(String userId, final EIMCallback<List<EIMConversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getUnreadEIMConversationList"));
        getConversationList(userId, new Predicate<Conversation>() {
            @Override
            public boolean test(Conversation conversation) throws Exception {
                return conversation.getUnreadCount() > 0;
            }
        }, new EIMCallback<List<Conversation>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(List<Conversation> result) {
                if (callback != null) {
                    // With no schedulers set, the map and toList run synchronously on the thread
                    // that delivered the result. The Disposable can therefore be ignored, which is
                    // why CheckResult is suppressed. Observable.fromIterable rejects a null list,
                    // so the helper must deliver a non-null one.
                    Observable.fromIterable(result).map(new io.reactivex.functions.Function<Conversation, EIMConversation>() {
                        @Override
                        public EIMConversation apply(Conversation conversation) throws Exception {
                            return conversation.getRawConversation();
                        }
                    }).toList().subscribe(new Consumer<List<EIMConversation>>() {
                        @Override
                        public void accept(List<EIMConversation> eimConversations) throws Exception {
                            callback.onResult(eimConversations);
                        }
                    });
                }
            }
        });
    }

    /**
     * The raw Predicate is passed through unchecked, with -1 and true as the helper's other
     * arguments; the predicate must accept Conversation objects.
     */
    public static void getConversationList(String userId, Predicate predicate, final EIMCallback<List<Conversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getConversationList Predicate"));
        ConversationHelper.getConversationList(userId, -1, predicate, true, callback);
    }

    /**
     * Same query as the predicate overload of getConversationList, with the result unwrapped to
     * raw EIMConversation objects synchronously on the delivering thread.
     */
    public static void getEIMConversationList(String userId, Predicate predicate, final EIMCallback<List<EIMConversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getEIMConversationList Predicate"));
        ConversationHelper.getConversationList(userId, -1, predicate, true, new EIMCallback<List<Conversation>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(List<Conversation> result) {
                if (callback != null) {
                    Observable.fromIterable(result).map(new io.reactivex.functions.Function<Conversation, EIMConversation>() {
                        @Override
                        public EIMConversation apply(Conversation conversation) throws Exception {
                            return conversation.getRawConversation();
                        }
                    }).toList().subscribe(new Consumer<List<EIMConversation>>() {
                        @Override
                        public void accept(List<EIMConversation> eimConversations) throws Exception {
                            callback.onResult(eimConversations);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as getEIMConversationList with a predicate, except that the caller's limit replaces -1
     * and the query goes through getConversationListEx.
     */
    public static void getEIMConversationListEx(String userId, int limit, Predicate predicate, final EIMCallback<List<EIMConversation>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getEIMConversationList Predicate"));
        ConversationHelper.getConversationListEx(userId, limit, predicate, true, new EIMCallback<List<Conversation>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(List<Conversation> result) {
                if (callback != null) {
                    Observable.fromIterable(result).map(new io.reactivex.functions.Function<Conversation, EIMConversation>() {
                        @Override
                        public EIMConversation apply(Conversation conversation) throws Exception {
                            return conversation.getRawConversation();
                        }
                    }).toList().subscribe(new Consumer<List<EIMConversation>>() {
                        @Override
                        public void accept(List<EIMConversation> eimConversations) throws Exception {
                            callback.onResult(eimConversations);
                        }
                    });
                }
            }
        });
    }


    /**
     * Forwards the query to ConversationHelper.queryConversationInfo.
     */
    public static void getConversation(String mUserId, String convId, EIMCallback<Conversation> callback) {
        ConversationHelper.queryConversationInfo(mUserId, convId, callback);
    }

    /**
     * Only the local copy is removed through ConversationHelper; the result comes back as a
     * Boolean through the callback.
     */
    public static void removeLocalConversation(String userId, final String convId, EIMCallback<Boolean> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("leaveConversation ", convId));
        ConversationHelper.removeLocalConversation(userId, convId, callback);
    }

    public static void leaveConversation(String userId, final String convId, EIMCallback<Boolean> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("leaveConversation ", convId));
        ConversationHelper.leaveConversation(userId, convId, callback);
    }

    /**
     * offsetTime is passed unchanged to ConversationHelper for paging.
     */
    public static void listAllMembersByConversationId(String mUserId, final String convId, final int offsetTime, final EIMCallback<List<EIMGroupMember>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("listAllMembersByConversationId ", convId));
        ConversationHelper.listAllMembersByConversationId(mUserId, convId, offsetTime, callback);
    }

    public static void listAllMembers(String mUserId, final String convId, final EIMGroupCallback<List<EIMGroupMember>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("listAllMembers ", convId));
        ConversationHelper.listAllMembers(mUserId, convId, callback);
    }

    /**
     * offset and limit page through members held locally for the conversation.
     */
    public static void listLocalMembersByConversationId(String mUserId, final String convId, final int offset, final int limit, EIMCallback<List<EIMGroupMember>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("listLocalMembersByConversationId ", convId));
        ConversationHelper.listLocalMembersByConversationId(mUserId, convId, offset, limit, callback);
    }

    /**
     * Looks up only the members whose uids are listed.
     */
    public static void listMembersByUids(String mUserId, final String convId, final ArrayList<String> uids, EIMCallback<List<EIMGroupMember>> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("listMembersByUids ", convId));
        ConversationHelper.listMembersByUids(mUserId, convId, uids, callback);
    }

    /**
     * Logs the conversation id, then hands the mute flag to ConversationHelper.
     */
    public static void setConversationMute(String mUserId, final String convId, final boolean isMute, EIMCallback<Boolean> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("setConversationMute ", convId));
        ConversationHelper.setConversationMute(mUserId, convId, isMute, callback);
    }

    /**
     * Gets the announcement of a conversation.
     *
     * @param mUserId
     * @param conversationId
     * @param callback
     */
    public static void getConversationAnnouncement(String mUserId, final String conversationId, EIMCallback<EIMGroupAnnouncement> callback) {
        EIMLogUtil.i(LogMsg.buildMsg("getAnnouncement ", conversationId));
        ConversationHelper.getConversationAnnouncement(mUserId, conversationId, callback);
    }

    /**
     * Returns the raw SDK conversation, whereas getConversation returns the UI-side Conversation.
     */
    public static void getEIMConversation(String mUserId, String convId, EIMCallback<EIMConversation> callback) {
        ConversationHelper.getEIMConversationById(mUserId, convId, callback);
    }

    /**
     * Builds the UI-side Conversation on the io scheduler and delivers it on the main thread. Any
     * error delivers null, so the callback must be non-null and ready for a null result.
     */
    public static void convertEIMConversation2Conversation(String mUserId, EIMConversation conversation, final EIMCallback<Conversation> callback) {
        LogMsg.buildMsg("convertEIMConversation2Conversation").addDetail(conversation).submit();
        ConversationHelper.getConversation(mUserId, conversation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Conversation>() {
            @Override
            public void accept(Conversation conversation) throws Exception {
                callback.onResult(conversation);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                callback.onResult(null);
            }
        });
    }

    /**
     * A null listener is ignored without a log entry. Any exception from registration only prints
     * a stack trace.
     */
    public static void addConversationListener(String userId, EIMConversationListener eimConversationListener) {
        EIMLogUtil.i(LogMsg.buildMsg("addConversationListener"));
        if (eimConversationListener != null) {
            try {
                EIMClient.getConversationService().addConversationListener(userId, eimConversationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null listener returns at once. Exceptions are logged and swallowed, so the caller cannot
     * tell whether removal happened.
     */
    public static void removeConversationListener(EIMConversationListener eimConversationListener) {
        if (eimConversationListener == null) {
            return;
        }

        try {
            EIMClient.getConversationService().removeConversationListener(eimConversationListener);

        } catch (Exception e) {
            LogMsg.buildMsg("removeConversationListener", e).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Sends a reminder message in the given conversation.
     *
     * @param conversation the conversation to remind
     * @param targetStatus names and reminder state carried by the message
     */
    public static void sendRemindMessage(String userId, EIMConversation conversation, final ReminderMessageBean targetStatus) {
        EIMLogUtil.i(LogMsg.buildMsg("sendRemindMessage"));
        // On an unsupported ABI no message is sent. The toast is posted through the main-looper
        // handler because this method may run off the main thread.
        final boolean checkAbiValid = DeviceUtil.checkAbiValid();
        if (!checkAbiValid) {
            // Show the toast on the main thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UI.showToast(AppContext.singleton().getContext(), "\u672c\u673a\u578b\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
                }
            });
            return;
        }


        // The show-name and role-name entries go into the message's local ext only when the
        // conversation already has a last message; otherwise an empty map is sent.
        Map<String, String> local = new HashMap<>();
        EIMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            local.put("imsdk_self_show_name", targetStatus.selfName);
            local.put("imsdk_other_show_name", targetStatus.otherName);
            local.put("imsdk_role_name", targetStatus.roleName);
        }

        // For a replied reminder, store the last message's update time as the remind time
        if (targetStatus != null && targetStatus.isRepled && lastMessage != null) {
            Map<String, String> update = new HashMap<>();
            // The update time becomes its decimal string, for example 12345 becomes "12345".
            update.put("remind_time", lastMessage.getUpdateTime() + "");
            try {
                EIMClient.getConversationService().updateLocalExt(conversation, update);
                EIMClient.getConversationService().updateRemotePrivateExt(conversation, update);
            } catch (Exception e) {

            }
        }

        // The reminder is always sent as a MULTI conversation with the conversation's own IM
        // version. The bean's map is the second ext argument after the local map.
        MessageUtils.sendReminder(userId, conversation.getId(), EIMConversationTypeEnum.MULTI, conversation.getImVersion(), local, targetStatus.getMap());
    }

    /**
     * Records a reply to a reminder message and notifies the view holder's callback registered
     * under that message's id.
     */
    public static void reminderCallback(String userId, Message message, boolean hasResponse) {
        EIMLogUtil.i(LogMsg.buildMsg("reminderCallback"));

        final boolean checkAbiValid = DeviceUtil.checkAbiValid();
        // Unlike sendRemindMessage, this toast is shown directly on the calling thread, so this
        // method should be called on the main thread.
        if (!checkAbiValid) {
            UI.showToast(AppContext.singleton().getContext(), "\u672c\u673a\u578b\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
            return;
        }
        // With no callback map or no message, nothing is marked and nothing is notified.
        if (reminderCallbackMap == null || message == null) {
            return;
        }
        // Mark the reminder message as replied
        Map<String, String> localExt = new HashMap<>();
        // Presence of the replied key marks the message as replied, so an empty value is enough.
        // The local ext is updated before the callback lookup, even if no callback is registered.
        localExt.put("replied", "");
        try {
            EIMClient.getMessageService().updateLocalExt(userId, message.getRawMessage(), localExt);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }

        // Only a callback registered under the message id is told the outcome. hasResponse chooses
        // between repliedSuccess and repliedFailed.
        if (reminderCallbackMap.containsKey(message.getId())) {
            LeftReminderMessageViewHolder.ReminderCallback value = reminderCallbackMap.get(message.getId());
            if (hasResponse) {
                value.repliedSuccess();
            } else {
                value.repliedFailed();
            }
        }
    }

    /**
     * The EIMAPI switch picks between the older and newer process checks in AppUtils. Every
     * process-gated method here (init, loginIM2 and disconnectIM2) depends on it.
     */
    private static boolean isMainProcess(Context context) {
        if (EIMAPI.enableUseOldProcessJudge()) {
            return AppUtils.isOldMainProcess(context);
        } else {
            return AppUtils.isNewMainProcess(context);
        }
    }

    /**
     * The offet parameter is passed as the offset argument of
     * SearchHelper.searchMsgInConversation.
     */
    public static void searchMsgInConversation(String key, String convId, String keyWord, int offet, int limit, EIMCallback<EIMSearchResult> callback) {
        SearchHelper.searchMsgInConversation(key, convId, keyWord, offet, limit, callback);
    }

    /**
     * Paging arguments are handed to SearchHelper unchanged; results arrive as a list through the
     * callback.
     */
    public static void searchChatByKeyword(String key, String keyWord, int offset, int limit, EIMCallback<List<EIMSearchResult>> callback) {
        SearchHelper.searchChatByKeyword(key, keyWord, offset, limit, callback);
    }

    /**
     * The callback must be non-null, because an uninitialized SDK is reported through it with
     * "-1"; otherwise the service delivers the result.
     */
    public static void setTop(String userId, String conversationId, boolean top, EIMRequestCallback<Long> callback) {
        try {
            EIMClient.getConversationService().setTop(userId, conversationId, top, callback);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
            callback.onFailed("-1", "SDK is not init");
        }

    }
}
