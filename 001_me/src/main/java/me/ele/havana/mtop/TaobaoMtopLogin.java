/*
 * Adapts the member SDK's UCC login to the mtop IRemoteLogin contract for the "taobao" account
 * type. login wraps the caller's listener in a LoginCallback that turns SDK results into success,
 * cancel or fail notifications and, on success, passes the session's hid to the UT tracker. The
 * remote login runs either posted to the main looper or on the calling thread, chosen per call by
 * a Jarvis flag or a debug build. isAccountSessionValid, getLoginContext and the tracker update
 * all read the SessionService session for getAccountType(), and isLogining always reports false.
 */
package me.ele.havana.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.user.open.callback.LoginCallback;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.ali.user.open.ucc.util.MtopRemoteLogin;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.AppUtils2;
import me.ele.havana.utils.AccountTracker;
import me.ele.jvsabtest.JarvisTools;

/**
 * 淘宝账号登录
 */
public class TaobaoMtopLogin implements IRemoteLogin {

    public static final String LOG_TAG = "ucc.taobaoMtopImpl";
    /**
     * Bound to the main looper and used only to post loginViaMtop when isUiThreadInvokeEnabled
     * returns true.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void login(final onLoginListener loginListener, final boolean refresh) {
        AccountTracker.logWithCode("ElemeAccountMtopUccLogin", 5, "login:start");
        // The listener may be null; tracking still runs either way, and on success the listener is
        // notified before the tracker user id is updated.
        final LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
                updateUTTrackerUserId();
                AccountTracker.logWithCode("ElemeAccountMtopUccLogin", 5, "login:success");
                AccountTracker.logDetail("ElemeAccountMtopUccLogin", "success");
            }

            @Override
            public void onFailure(int code, String msg) {
                if (loginListener != null) {
                    // 10003: the user cancelled the login
                    if (code == 10003) {
                        loginListener.onLoginCancel();
                    } else {
                        loginListener.onLoginFail();
                    }
                }
                // msg may be null, in which case the logged text ends in "null".
                AccountTracker.logWithCode("ElemeAccountMtopUccLogin", 5, "login:failure=" + msg);
                AccountTracker.logKeyed("ElemeAccountMtopUccLogin", msg, "failure");
            }
        };
        // The flag is evaluated on every call; when the login is posted, login returns before the
        // remote login starts, even if it was called on the main thread.
        if (isUiThreadInvokeEnabled()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loginViaMtop(refresh, callback);
                }
            });
        } else {
            loginViaMtop(refresh, callback);
        }
    }

    private static void loginViaMtop(boolean refresh, LoginCallback callback) {
        MtopRemoteLogin.login("taobao", refresh, callback);
    }

    /**
     * Whether the remote login is posted to the main thread; enabled by the Jarvis experiment or in debug builds.
     */
    private static boolean isUiThreadInvokeEnabled() {
        try {
            Map<String, Object> defaultValueMap = new HashMap<>(1);
            // Supplies "0" as the default for the single key read below.
            defaultValueMap.put("invokeMtopRemoteLoginInUIThread4Android", "0");
            Map jarvisConfig = JarvisTools.activatedExprimentByCode("havana_module_ucc_bugfix", defaultValueMap);
            // Only the exact string "1" enables posting; "0", a missing value or anything else
            // leaves it off.
            boolean jarvisEnable = "1".equals(jarvisConfig.get("invokeMtopRemoteLoginInUIThread4Android"));
            // Debug builds force posting on whatever the experiment returns.
            if (!jarvisEnable && AppUtils2.isDebuggable(BaseApplication.get())) {
                jarvisEnable = true;
                SDKLogger.i(LOG_TAG, "enableInvokeInUIThread, isDebug, set jarvisEnable true");
            }
            SDKLogger.i(LOG_TAG, "enableInvokeInUIThread, jarvisConfig: " + jarvisConfig + ", jarvisEnable: " + jarvisEnable);
            return jarvisEnable;
        } catch (Throwable e) {
            SDKLogger.e(LOG_TAG, "enableInvokeInUIThread occur error", e);
        }
        return false;
    }

    @Override
    public boolean isSessionValid() {
        return isAccountSessionValid(getAccountType());
    }

    public boolean isAccountSessionValid(String accountType) {
        // The argument only gates this empty check; the session lookup below always uses
        // getAccountType().
        if (TextUtils.isEmpty(accountType)) {
            return false;
        }
        SDKLogger.d(LOG_TAG, "func isSessionValid");
        SessionService service = AliMemberSDK.getService(SessionService.class);
        Session session = service.getSession(getAccountType());

        if (session == null || TextUtils.isEmpty(session.sid)) {
            SDKLogger.d(LOG_TAG, "isSessionValid()  session is null");
            return false;
        }

        // A session with zero loginTime or zero expireIn counts as invalid even when it has a sid.
        if (session.loginTime == 0 || session.expireIn == 0) {
            SDKLogger.d(LOG_TAG, "isSessionValid()  loginTime is 0 or expireIn is 0");
            return false;
        }

        SDKLogger.d(LOG_TAG, "isSessionValid()  " + (System.currentTimeMillis() / 1000 < session.expireIn));
        // expireIn is compared as epoch seconds: at 5,000,500 ms now is 5000, so expireIn 5001 is
        // valid and 5000 is not.
        return System.currentTimeMillis() / 1000 < session.expireIn;
    }

    @Override
    public LoginContext getLoginContext() {
        // Returned with its fields unset when there is no session or the lookup throws.
        LoginContext loginContext = new LoginContext();
        try {
            SessionService sessionService = AliMemberSDK.getService(SessionService.class);
            Session session = sessionService.getSession(getAccountType());
            if (session != null) {
                loginContext.nickname = session.nick;
                // The context's userId is filled from the session's hid.
                loginContext.userId = session.hid;
                loginContext.sid = session.sid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginContext;
    }

    /**
     * Runs only from the login success callback; exceptions are printed and swallowed so they
     * never reach the listener path.
     */
    private void updateUTTrackerUserId() {
        try {
            SessionService sessionService = AliMemberSDK.getService(SessionService.class);
            Session session = sessionService.getSession(getAccountType());
            // The tracker is left unchanged when the session or its hid is missing.
            if (session != null && !TextUtils.isEmpty(session.hid)) {
                SDKLogger.d(LOG_TAG, "setUTTrackerTaobaoUserId()  session is :" + session.hid);
                UTTrackerUtil.updateTaobaoUserId(session.hid);
                AccountTracker.logWithCode("ElemeAccountMtopUccLogin", 5, "login:taobaoid" + session.hid);
            } else {
                SDKLogger.d(LOG_TAG, "setUTTrackerTaobaoUserId()  session hid is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAccountType() {
        // Matches the account type passed to MtopRemoteLogin.login in loginViaMtop.
        return "taobao";
    }

    @Override
    public boolean isLogining() {
        // No in-progress state is tracked, so callers never see a login as running.
        return false;
    }
}
