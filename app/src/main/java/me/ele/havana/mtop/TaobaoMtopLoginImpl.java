/*
 * Bridges the network layer's remote-login interface to the member SDK's login and session
 * service. login wraps the caller's listener in a LoginCallback that reports success, cancel or
 * failure, records the new user id for analytics, and logs each outcome. It then starts a
 * reflectively located login entry point, either posted to the main looper or called on the
 * current thread, chosen per call by an experiment flag or a debuggable build. The session checks,
 * login context and user-id update all read the session that SessionService holds for the account
 * domain from getAccountDomain().
 */
package me.ele.havana.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.open.callback.LoginCallback;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.core.util.ReflectionUtils;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.utils.ElemeAccountTracker;
import me.ele.jvsabtest.JarvisTools;

public class TaobaoMtopLoginImpl implements IRemoteLogin {

    public static final String LOG_TAG = "ucc.taobaoMtopImpl";
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
     * login.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void login(final onLoginListener l, boolean autoLogin) {
        ElemeAccountTracker.logError("ElemeAccountMtopUccLogin", Log.WARN, "login:start");
        // The listener may be null; the callback still runs the tracking and logging steps in that
        // case.
        LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                if (l != null) {
                    l.onLoginSuccess();
                }
                // Runs after the listener is told of success and reads the session again, so the
                // analytics id comes from the session the SDK has just stored.
                updateUtTrackerUserId();
                ElemeAccountTracker.logError("ElemeAccountMtopUccLogin", Log.WARN, "login:success");
                ElemeAccountTracker.logInfo("ElemeAccountMtopUccLogin", "success");

            }

            @Override
            public void onFailure(int i, String s) {
                if (l != null) {
                    // 10003 is reported when the user cancels the login
                    if (i == 10003) {
                        l.onLoginCancel();
                    } else {
                        l.onLoginFail();
                    }
                }
                ElemeAccountTracker.logError("ElemeAccountMtopUccLogin", Log.WARN, "login:failure=" + s);
                ElemeAccountTracker.logEvent("ElemeAccountMtopUccLogin", s, "failure");
            }
        };

        // Read on every login call rather than cached, so a changed experiment value applies to
        // the next login.
        boolean invokeInUiThreadEnabled = TaobaoMtopLoginImpl.isInvokeInUiThreadEnabled();
        if (invokeInUiThreadEnabled) {
            // When posted, login returns before the remote login starts, and the listener hears
            // back only when the SDK later fires the callback.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TaobaoMtopLoginImpl.invokeRemoteLogin(loginCallback);
                }
            });
        } else {
            TaobaoMtopLoginImpl.invokeRemoteLogin(loginCallback);
        }
    }


    private static void invokeRemoteLogin(LoginCallback loginCallback) {
        try {
            // The target is a static login(LoginCallback), which is why invoke gets a null
            // receiver.
            Class clz = Class.forName("com.ali.user.open.ucc.util.MtopRemoteLogin");
            Method method = clz.getMethod("login", Class.forName("com.ali.user.open.callback.LoginCallback"));
            method.invoke(null, loginCallback);
        } catch (Throwable e1) {
            // fall back to the Taobao auth service when MtopRemoteLogin is not available
            try {
                // Used only when the first lookup or call throws; this path builds an instance
                // with the no-argument constructor and calls its auth method with the same
                // callback.
                Class clz = Class.forName("com.ali.user.open.tbauth.TbAuthServiceImpl");
                ReflectionUtils.invoke("com.ali.user.open.tbauth.TbAuthServiceImpl", "auth",
                    new String[]{"com.ali.user.open.callback.LoginCallback"}, clz.newInstance(), new Object[]{loginCallback});
            } catch (Throwable e2) {
            }
        }
    }

    private static boolean isInvokeInUiThreadEnabled() {
        try {
            Map<String, Object> jarvisParam = new HashMap<>(1);
            // The key defaults to "0", and only a returned value of exactly "1" turns the flag on.
            jarvisParam.put("invokeMtopRemoteLoginInUIThread4Android", "0");
            Map jarvisConfig = JarvisTools.activatedExprimentByCode("havana_module_ucc_bugfix", jarvisParam);
            boolean jarvisEnable = "1".equals(jarvisConfig.get("invokeMtopRemoteLoginInUIThread4Android"));
            // debug builds always invoke on the UI thread
            if (!jarvisEnable && AppUtils2.isDebuggable(BaseApplication.get())) {
                SDKLogger.i(LOG_TAG, "enableInvokeInUIThread, isDebug, set jarvisEnable true");
                jarvisEnable = true;
            }
            SDKLogger.i(LOG_TAG, "enableInvokeInUIThread, jarvisConfig: " + jarvisConfig + ", jarvisEnable: " + jarvisEnable);
            return jarvisEnable;
        } catch (Throwable t) {
            SDKLogger.e(LOG_TAG, "enableInvokeInUIThread occur error", t);
        }
        return false;
    }

    @Override
    public boolean isSessionValid() {
        return checkSessionValid(getAccountDomain());
    }

    public boolean checkSessionValid(String accountDomain) {
        // A null or empty domain returns false before the SDK is queried.
        if (TextUtils.isEmpty(accountDomain)) {
            return false;
        }

        SDKLogger.d(LOG_TAG, "func isSessionValid");
        SessionService service = AliMemberSDK.getService(SessionService.class);
        Session session = service.getSession(getAccountDomain());
        if (session != null && !TextUtils.isEmpty(session.sid)) {
            // A zero loginTime or expireIn counts as an unset session and is reported invalid.
            if (session.loginTime == 0 || session.expireIn == 0) {
                SDKLogger.d(LOG_TAG, "isSessionValid()  loginTime is 0 or expireIn is 0");
                return false;
            } else {
                long systemDate = System.currentTimeMillis();
                SDKLogger.d(LOG_TAG, "isSessionValid()  " + (systemDate / 1000 < session.expireIn));
                // expireIn is compared with the current time in whole seconds: at 5,000,999 ms the
                // time is 5,000 s, so expireIn 5,001 is valid and 5,000 is not.
                return systemDate / 1000 < session.expireIn;
            }
        } else {
            SDKLogger.d(LOG_TAG, "isSessionValid()  session is null");
            return false;
        }
    }

    @Override
    public LoginContext getLoginContext() {
        // Never returns null; with no session or on an exception, the context keeps its default
        // fields.
        LoginContext loginContext = new LoginContext();
        try {
            SessionService service = AliMemberSDK.getService(SessionService.class);
            Session session = service.getSession(getAccountDomain());
            if (session != null) {
                loginContext.nickname = session.nick;
                // The user id is the session's hid, the same value later passed to the analytics
                // tracker.
                loginContext.userId = session.hid;
                loginContext.sid = session.sid;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return loginContext;
    }

    private void updateUtTrackerUserId() {
        try {
            SessionService service = AliMemberSDK.getService(SessionService.class);
            Session session = service.getSession(getAccountDomain());
            // An empty hid skips the tracker update, so the previous analytics id stays in place.
            if (session != null && !TextUtils.isEmpty(session.hid)) {
                SDKLogger.d(LOG_TAG, "setUTTrackerTaobaoUserId()  session is :" + session.hid);
                UTTrackerUtil.updateTaobaoUserId(session.hid);
                ElemeAccountTracker.logError("ElemeAccountMtopUccLogin", Log.WARN, "login:taobaoid" + session.hid);
            } else {
                SDKLogger.d(LOG_TAG, "setUTTrackerTaobaoUserId()  session hid is null");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fixed domain used by every session lookup in this class.
     */
    public String getAccountDomain() {
        return "taobao";
    }

    @Override
    public boolean isLogining() {
        // Always false, so callers never see a login as in progress.
        return false;
    }
}
