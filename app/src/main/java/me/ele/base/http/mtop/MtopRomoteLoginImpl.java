/*
 * Bridges the MTOP network SDK's remote-login hooks to the login4android library, which is reached
 * only through reflection. getInstance builds one shared instance; its constructor looks up the
 * Login, LoginStatus and LoginBroadcastHelper methods and registers a receiver for login
 * broadcasts. When a request fails for an invalid session, setSessionInvalid stores a
 * SessionInvalidEvent in a thread-local. The next login call on that thread takes it, adds it as
 * JSON to the login Bundle, uploads it as a stat in the background and clears it before starting
 * login. The broadcast receiver then passes success, failure or cancel to the listener that the
 * latest login call supplied.
 */
package me.ele.base.http.mtop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.remotebusiness.login.IRemoteLoginSessionInvalid;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.LoginHandlerManager;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.network.NetworkLogger;
import me.ele.service.account.AccountBridge;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.stat.IUploadStats;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.xstate.XState;

import p.r.o.x.y.PrivacyApi;

/**
 * MtopSDK内部登录接口实现
 *
 */
@SuppressWarnings("all")
public final class MtopRomoteLoginImpl implements IRemoteLoginSessionInvalid {

    private static final String LOG_TAG = "mtopsdk.MtopRomoteLoginImpl";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile MtopRomoteLoginImpl instance = null;

    /**
     * A single LoginContext that getLoginContext refills and returns on every call, so callers all
     * share the same object.
     */
    private LoginContext loginContext = new LoginContext();
    protected BroadcastReceiver loginReceiver = null;
    /**
     * Written by login and read by the broadcast receiver, so each login result goes to the
     * listener of the most recent login call.
     */
    private onLoginListener loginListener;

    private Class<?> loginClass = null;
    private Method loginMethod = null;
    private Method checkSessionValidMethod = null;
    private Method getSidMethod = null;
    private Method getUserIdMethod = null;
    private Method getNickMethod = null;
    private Class<?> loginStatusClass = null;
    private Method isLoginingMethod = null;
    private Class<?> loginBroadcastHelperClass = null;
    private Method registerReceiverMethod = null;
    /**
     * Static because SessionInvalidEvent constructors read it to find the process name; it is set
     * both by getInstance and by the constructor.
     */
    static Context appContext;
    private static final String MONITOR_POINT = "SessionInvalid";
    private static final String MODULE_NAME = "mtoprb";
    private static final String API_REFERER_KEY = "apiReferer";

    /**
     * Makes the stats schema registration in login happen once per process, however many logins
     * are uploaded.
     */
    private static volatile AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Per-thread storage: an event set by setSessionInvalid is seen only by a login call made
     * later on the same thread.
     */
    private static ThreadLocal<SessionInvalidEvent> sessionInvalidEvent = new ThreadLocal<SessionInvalidEvent>();

    /**
     * Any missing class or method throws here, so getInstance catches the exception and leaves
     * instance null.
     */
    public MtopRomoteLoginImpl() throws ClassNotFoundException, NoSuchMethodException {
        loginClass = Class.forName("com.taobao.login4android.Login");
        loginMethod = loginClass.getDeclaredMethod("login", boolean.class, Bundle.class);
        checkSessionValidMethod = loginClass.getDeclaredMethod("checkSessionValid");
        getSidMethod = loginClass.getDeclaredMethod("getSid");
        getUserIdMethod = loginClass.getDeclaredMethod("getUserId");
        getNickMethod = loginClass.getDeclaredMethod("getNick");
        loginStatusClass = Class.forName("com.taobao.login4android.constants.LoginStatus");
        isLoginingMethod = loginStatusClass.getDeclaredMethod("isLogining");

        loginBroadcastHelperClass = Class.forName("com.taobao.login4android.broadcast.LoginBroadcastHelper");
        // Uses getMethod instead of getDeclaredMethod, so this public method may also be found on
        // a superclass.
        registerReceiverMethod = loginBroadcastHelperClass.getMethod("registerLoginReceiver", Context.class,
                BroadcastReceiver.class);
        // Replaces the context that getInstance stored just before with the application object
        // from BaseApplication.
        appContext = BaseApplication.get();
        registerReceiver();
        TBSdkLog.e(LOG_TAG, "register login event receiver");

    }

    /**
     * 获取实例
     */
    public static MtopRomoteLoginImpl getInstance(@NonNull Context context) {
        // Double-checked locking: the unsynchronized check keeps the common path lock-free and the
        // second check stops two threads from both building an instance.
        if (instance == null) {
            synchronized (MtopRomoteLoginImpl.class) {
                if (instance == null) {
                    try {
                        // When no context is passed, tries MtopUtils first and then the context of
                        // the "INNER" Mtop instance.
                        if (context == null) {
                            context = MtopUtils.getContext();
                            if (context == null) {
                                TBSdkLog.e(LOG_TAG,
                                        "[getMtopRomoteLoginImpl]context can't be null.reflect context is still null.");
                                Mtop mtopInner = Mtop.instance("INNER", null);
                                if (mtopInner.getMtopConfig().context == null) {
                                    TBSdkLog.e(LOG_TAG,
                                            "[getMtopRomoteLoginImpl]context can't be null.wait INNER mtopInstance init.");
                                    // Blocks until the INNER instance has finished initialising,
                                    // so that its config context can be read on the next line.
                                    mtopInner.checkMtopSDKInit();//waiting the INNER mtopInstance init,to make sure settings of context is available.
                                }
                                context = mtopInner.getMtopConfig().context;
                                if (context == null) {
                                    TBSdkLog.e(LOG_TAG,
                                            "[getMtopRomoteLoginImpl]context can't be null.wait INNER mtopInstance init finish,context is still null");
                                    // Returns null with nothing cached, so a later call tries the
                                    // whole lookup again.
                                    return instance;
                                }
                                TBSdkLog.e(LOG_TAG,
                                        "[getMtopRomoteLoginImpl]context can't be null.wait INNER mtopInstance init finish.context="
                                                + context);
                            }

                        }
                        appContext = context;
                        instance = new MtopRomoteLoginImpl();
                    } catch (Exception e) {
                        // Reflection failures from the constructor land here, and the method then
                        // returns a null instance.
                        TBSdkLog.e(LOG_TAG, "[getMtopRomoteLoginImpl]get MtopRomoteLoginImpl instance error", e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 注册登录事件广播接收器
     */
    private void registerReceiver() {
        // Runs from the constructor and again on each login, so a registration that failed earlier
        // for lack of a context is retried later; the second check under the lock stops a double
        // registration.
        if (loginReceiver == null) {
            if (appContext == null) {
                TBSdkLog.e(LOG_TAG, "[registerReceiver]Context is null, register receiver fail.");
                return;
            }
            synchronized (MtopRomoteLoginImpl.class) {
                if (loginReceiver == null) {
                    loginReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent == null) {
                                return;
                            }
                            String action = intent.getAction();
                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                                TBSdkLog.e(LOG_TAG, "[onReceive]Login Broadcast Received. action=" + action);
                            }
                            String tag;
                            // When login has never been called, falls back to the handler that
                            // LoginHandlerManager keeps under "DEFAULT".
                            if (loginListener == null) {
                                loginListener = LoginHandlerManager.getLoginHandler("DEFAULT");
                                tag = "loginListener is null, instantiate loginListener, ";
                            } else {
                                tag = "loginListener is not null, ";
                            }
                            NetworkLogger.reportCount("Mtop", "RemoteLogin", tag + "loginListener = " + loginListener.getClass().getName());
                            // Switches on the action string; actions other than the three login
                            // notifications are ignored.
                            switch (action) {
                                case "NOTIFY_LOGIN_SUCCESS":
                                    if (loginListener != null) {
                                        loginListener.onLoginSuccess();
                                    }
                                    break;
                                case "NOTIFY_LOGIN_FAILED":
                                    if (loginListener != null) {
                                        loginListener.onLoginFail();
                                    }
                                    break;
                                case "NOTIFY_LOGIN_CANCEL":
                                    if (loginListener != null) {
                                        loginListener.onLoginCancel();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    // Registers through LoginBroadcastHelper.registerLoginReceiver(Context,
                    // BroadcastReceiver) using the application context.
                    invokeMethod(registerReceiverMethod, appContext, loginReceiver);
                }
            }
        }
    }


    @Override
    public void setSessionInvalid(Object o) {

        // Only MtopResponse, MtopRequest and MtopBuilder are recorded; any other object, including
        // null, leaves the thread-local as it was, and a new event replaces an older one.
        if (o instanceof MtopResponse) {
            MtopResponse response = (MtopResponse) o;
            // Only the response form also records the current nick, read through the reflected
            // getNick.
            SessionInvalidEvent event = new SessionInvalidEvent(response, (String) invokeMethod(getNickMethod));
            sessionInvalidEvent.set(event);
        } else if (o instanceof MtopRequest) {
            SessionInvalidEvent event = new SessionInvalidEvent((MtopRequest) o);
            sessionInvalidEvent.set(event);
        } else if (o instanceof MtopBuilder) {
            SessionInvalidEvent event = new SessionInvalidEvent((MtopBuilder) o);
            sessionInvalidEvent.set(event);
        }
    }


    /**
     * Returns null when the method is null or the call throws, so each caller must allow for null;
     * the unchecked cast means a wrong T only fails at the caller's use.
     */
    private <T> T invokeMethod(Method method, Object... args) {
        T t = null;
        if (method != null) {
            try {
                // Passes loginClass as the target object; every looked-up Login and LoginStatus
                // method is called this way.
                t = (T) PrivacyApi.invoke(method, loginClass, args);
            } catch (Exception e) {
                TBSdkLog.e(LOG_TAG, "[invokeMethod]invokeMethod error,method:" + method, e);
            }
        }

        return t;
    }

    @Override
    public void login(onLoginListener loginListener, boolean isStable) {
        // When OrangeConfig2 reports it is not ready, login returns at once: no listener is stored
        // and no login starts.
        if (!OrangeConfig2.ensureReadyFor("mtopRomoteLoginImpl->login")) {
            return;
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
            TBSdkLog.e(LOG_TAG, "[login]call login,showLoginUI:" + isStable + " , listener:" + loginListener);
        }
        AccountLogger.logAtLevel("ElemeAccountMtopEleLogin", 5, "login:start");
        // Stored before login is invoked so that the receiver can deliver the result to this
        // listener.
        this.loginListener = loginListener;
        Bundle bundle = new Bundle();
        // Takes the event that setSessionInvalid stored on this same thread, if there is one.
        SessionInvalidEvent event = sessionInvalidEvent.get();
        if (event != null) {
            try {
                String key = event.toJSONString();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                    TBSdkLog.e(LOG_TAG, "[login]apiRefer=" + key);
                }
                // The event's JSON goes into the Bundle under "apiReferer" and is passed to
                // Login.login.
                bundle.putString(API_REFERER_KEY, key);
                Mtop mtopInstance = Mtop.instance(appContext);
                IUploadStats upload = mtopInstance.getMtopConfig().uploadStats;
                if (upload != null) {
                    // The stats upload runs on the MTOP SDK thread pool so that building and
                    // committing the measures does not hold up login; the task captures event and
                    // upload.
                    MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the first task in the process to win compareAndSet
                                // registers the module, monitor point and seven measure names;
                                // later tasks skip straight to committing.
                                if (registered.compareAndSet(false, true)) {
                                    Set<String> measureSet = new HashSet<String>();
                                    measureSet.add("long_nick");
                                    measureSet.add("apiName");
                                    measureSet.add("apiV");
                                    measureSet.add("msgCode");
                                    measureSet.add("S_STATUS");
                                    measureSet.add("processName");
                                    measureSet.add("appBackGround");
                                    if (upload != null) {
                                        upload.onRegister(MODULE_NAME, MONITOR_POINT, measureSet, null, false);
                                    }
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                                        TBSdkLog.e(LOG_TAG,
                                                "onRegister called. module=" + MODULE_NAME + ",monitorPoint=" + MONITOR_POINT);
                                    }
                                }
                                // The keys must match the measure names registered above; fields
                                // an event never set are put as null.
                                Map<String, String> measure = new HashMap<String, String>();
                                measure.put("long_nick", event.longNick);
                                measure.put("apiName", event.apiName);
                                measure.put("apiV", event.v);
                                measure.put("msgCode", event.msgCode);
                                measure.put("S_STATUS", event.sStatus);
                                measure.put("processName", event.processName);
                                // The boolean is sent as "1" for background and "0" for
                                // foreground.
                                measure.put("appBackGround", event.appBackGround ? "1" : "0");
                                AccountLogger.logAtLevel("ElemeAccountMtopEleLogin", 5, "login:success" + event);
                                AccountLogger.logDebug("ElemeAccountMtopEleLogin", "success");
                                if (upload != null) {
                                    upload.onCommit(MODULE_NAME, MONITOR_POINT, measure, null);
                                }
                            } catch (Exception e) {
                                TBSdkLog.e(LOG_TAG, "upload  SessionInvalid Stats error.", e);
                                AccountLogger.logAtLevel("ElemeAccountMtopEleLogin", 5, "login:error" + e.toString());
                                AccountLogger.logEvent("ElemeAccountMtopEleLogin", e.toString(), "failure");
                            }
                        }
                    });
                } else {
                    return;
                }
            } catch (Exception e) {
                TBSdkLog.e(LOG_TAG, "[login]  login extra bundle error.", e);
            } finally {
                // Clears the thread-local whatever happens above, so a stale event is never
                // attached to a later login on this thread.
                sessionInvalidEvent.remove();
            }

        }
        // Registers again in case the constructor could not, because the context was null then.
        registerReceiver();
        bundle.putString("pageLoginType", "pageOnekeyLogin");
        bundle.putString("autoLoginType", "mtopAutoLogin");
        reportHavanaLogin(isStable);
        // Calls Login.login(boolean, Bundle) by reflection; isStable is passed as the first
        // argument, the flag the logs call showLoginUI.
        invokeMethod(loginMethod, isStable, bundle);

    }

    /**
     * Reports one timing record with whether the app account and the login session are both logged
     * in; any exception, including a missing AccountBridge, is swallowed so that reporting never
     * stops login.
     */
    private void reportHavanaLogin(boolean isStable) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("loginType", "netLogin");
            AccountBridge bridge = BaseApplication.getInstance(AccountBridge.class);
            HashMap<String, Object> values = new HashMap<>();
            values.put("type", "mtopAutoLogin");
            values.put("showLoginUI", isStable);
            values.put("isEleLogin", bridge.isLogin());
            // Calls isSessionValid, so the OrangeConfig2 check there also applies to this value.
            values.put("isHavanaLogin", isSessionValid());
            APFAnswers.getInstance().recordTimingWithModifier("ELEHavanaLogin", 1L, values, tags, "Havana", LogLevel2.Info);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isSessionValid() {
        if (!OrangeConfig2.ensureReadyFor("mtopRomoteLoginImpl->isSessionValid")) {
            return false;
        }
        // Unlike the other queries, asks SessionManager directly rather than going through
        // reflection.
        return SessionManager.getInstance(BaseApplication.get()).checkSessionValid();
    }

    @Override
    public boolean isLogining() {
        if (!OrangeConfig2.ensureReadyFor("mtopRomoteLoginImpl->isLogining")) {
            return false;
        }
        // A null result, from a failed reflective call, is treated as not logging in.
        Boolean result = invokeMethod(isLoginingMethod);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    @Override
    public LoginContext getLoginContext() {
        // Each field is read fresh by reflection and becomes null if that call fails.
        loginContext.sid = invokeMethod(getSidMethod);
        loginContext.userId = invokeMethod(getUserIdMethod);
        loginContext.nickname = invokeMethod(getNickMethod);
        return loginContext;
    }

    /**
     * Describes one session-invalid failure; fastjson serialises its public fields for the
     * apiReferer extra and for the stat measures.
     */
    public static class SessionInvalidEvent {
        private static final String HEADER_KEY = "S";
        public String eventName;
        public String longNick;
        public String msgCode;
        //header S字段
        public String sStatus;
        //自定义处理是请求的api和版本信息
        public String apiName;
        public String v;
        public String processName;
        public boolean appBackGround;

        public String eagleeyeId;
        public String fcMainAction;
        public long fcSubAction;

        /**
         * Reads API name, version, return code and the "S" and "x-eagleeye-id" headers from the
         * failed response.
         */
        public SessionInvalidEvent(MtopResponse mtopResponse, String longNick) {
            eventName = "SESSION_INVALID";
            this.longNick = longNick;
            this.apiName = mtopResponse.getApi();
            this.v = mtopResponse.getV();
            this.msgCode = mtopResponse.getRetCode();
            this.sStatus = HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), "S");
            this.processName = MtopUtils.getCurrentProcessName(appContext);
            this.eagleeyeId = HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), "x-eagleeye-id");
            this.appBackGround = XState.isAppBackground();
        }

        /**
         * The request form has no response, so eventName, msgCode and sStatus stay null here.
         */
        public SessionInvalidEvent(MtopRequest mtopRequest) {
            this.apiName = mtopRequest.getApiName();
            this.v = mtopRequest.getVersion();
            this.processName = MtopUtils.getCurrentProcessName(appContext);
            this.appBackGround = XState.isAppBackground();
        }

        /**
         * Reads the return code and "S" header from the response in the builder's MTOP context, so
         * that response must already be set; it also copies the builder's fcMainAction and
         * fcSubAction.
         */
        public SessionInvalidEvent(MtopBuilder mtopBuidler) {
            this.eventName = "SESSION_INVALID";
            this.apiName = mtopBuidler.request.getApiName();
            this.v = mtopBuidler.request.getVersion();
            this.msgCode = mtopBuidler.getMtopContext().mtopResponse.getRetCode();
            this.sStatus = HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopBuidler.getMtopContext().mtopResponse.getHeaderFields(), "S");
            this.processName = MtopUtils.getCurrentProcessName(appContext);
            this.appBackGround = XState.isAppBackground();

            this.fcMainAction = mtopBuidler.fcMainAction;
            this.fcSubAction = mtopBuidler.fcSubAction;
        }

        /**
         * Static constants are left out by fastjson, so only the instance fields appear in the
         * JSON.
         */
        public String toJSONString() {
            return JSON.toJSONString(this);
        }
    }
}
