/*
 * Bridges the remote-business login interface to the member SDK session. login builds a callback
 * that relays success, cancel or failure to the caller's listener and logs each outcome. It then
 * starts the SDK login through reflection, either posted to the main looper or run on the calling
 * thread, depending on an experiment flag. The session queries, validity and login context, read
 * the session stored under the single site name that getSiteName returns. After a successful login
 * the session's hid is pushed to the tracker.
 */
package me.ele.havana.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.user.open.callback.LoginCallback;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.core.util.ReflectionUtils;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import p.r.o.x.y.PrivacyApi;

public class MtopUccLoginImpl implements IRemoteLogin {
    /**
     * Shared by every method here: when the runtime reports support for a method's id string, the
     * call and its arguments go to this dispatcher and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String LOG_TAG = "ucc.taobaoMtopImpl";
    /**
     * Bound to the main looper once per instance; login uses it to post the reflective call onto
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override // com.taobao.tao.remotebusiness.login.IRemoteLogin
    public void login(final onLoginListener onLoginListener, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56637")) {
            ipChange.ipc$dispatch("56637", new Object[]{this, onLoginListener, Boolean.valueOf(z)});
            return;
        }
        AccountTracker.logMessage("ElemeAccountMtopUccLogin", 5, "login:start");
        // The callback is built before the thread is chosen, so the same instance reaches
        // loginViaReflection on either path. The listener it captures may be null, in which case
        // only logging happens.
        final LoginCallback loginCallback = new LoginCallback() {
            private static transient IpChange $ipChange;

            public void onSuccess(Session session) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "56464")) {
                    onLoginListener onloginsuccess = onLoginListener;
                    if (onloginsuccess != null) {
                        onloginsuccess.onLoginSuccess();
                    }
                    // The tracker id is updated after the listener hears of success, from whatever
                    // session the service holds at that moment.
                    MtopUccLoginImpl.this.updateUtTrackerUserId();
                    AccountTracker.logMessage("ElemeAccountMtopUccLogin", 5, "login:success");
                    AccountTracker.logDetail("ElemeAccountMtopUccLogin", "success");
                    return;
                }
                ipChange.ipc$dispatch("56464", new Object[]{this, session});
            }

            public void onFailure(int i, String str) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "56447")) {
                    if (onLoginListener != null) {
                        // Code 10003 is reported as a cancel; every other code, including unknown
                        // ones, counts as a failure. The message str is logged and is also the key
                        // passed to logKeyed.
                        if (i == 10003) {
                            onLoginListener.onLoginCancel();
                        } else {
                            onLoginListener.onLoginFail();
                        }
                    }
                    AccountTracker.logMessage("ElemeAccountMtopUccLogin", 5, "login:failure=" + str);
                    AccountTracker.logKeyed("ElemeAccountMtopUccLogin", str, "failure");
                    return;
                }
                ipChange.ipc$dispatch("56447", new Object[]{this, Integer.valueOf(i), str});
            }
        };
        // When the flag is on, the login starts asynchronously, so login returns before the SDK is
        // even called; otherwise it runs on the caller's thread.
        if (isUiThreadInvokeEnabled()) {
            this.mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "56352")) {
                        MtopUccLoginImpl.loginViaReflection(loginCallback);
                    } else {
                        ipChange.ipc$dispatch("56352", new Object[]{this});
                    }
                }
            });
        } else {
            loginViaReflection(loginCallback);
        }
    }

    private static void loginViaReflection(LoginCallback loginCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56557")) {
            ipChange.ipc$dispatch("56557", new Object[]{loginCallback});
            return;
        }
        // The outer catch swallows everything, including a missing fallback class. In that case
        // the callback is never invoked and the listener receives no result at all.
        try {
            try {
                // The target is a static method, hence the null receiver. Any throwable here, such
                // as the class being absent, falls through to the fallback below.
                PrivacyApi.invoke(Class.forName("com.ali.user.open.ucc.util.MtopRemoteLogin").getMethod("login", Class.forName("com.ali.user.open.callback.LoginCallback")), null, loginCallback);
            } catch (Throwable unused) {
                Class<?> cls = Class.forName("com.ali.user.open.tbauth.TbAuthServiceImpl");
                // The fallback creates a fresh service instance through its no-argument
                // constructor and calls auth with the same callback.
                ReflectionUtils.invoke("com.ali.user.open.tbauth.TbAuthServiceImpl", "auth", new String[]{"com.ali.user.open.callback.LoginCallback"}, cls.newInstance(), new Object[]{loginCallback});
            }
        } catch (Throwable unused2) {
        }
    }

    private static boolean isUiThreadInvokeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56487")) {
            return ((Boolean) ipChange.ipc$dispatch("56487", new Object[0])).booleanValue();
        }
        try {
            // The map supplies a default of "0" for the key, so the flag stays off unless the
            // experiment returns exactly "1". For example, a value of "true" also reads as off.
            Map<String, Object> hashMap = new HashMap<>(1);
            hashMap.put("invokeMtopRemoteLoginInUIThread4Android", "0");
            Map activatedExprimentByCode = JarvisTools.activatedExprimentByCode("havana_module_ucc_bugfix", hashMap);
            boolean equals = "1".equals(activatedExprimentByCode.get("invokeMtopRemoteLoginInUIThread4Android"));
            // Debuggable builds force the flag on, whatever the experiment returned.
            if (!equals && AppUtils2.isDebuggable(BaseApplication.get())) {
                SDKLogger.i("ucc.taobaoMtopImpl", "enableInvokeInUIThread, isDebug, set jarvisEnable true");
                equals = true;
            }
            SDKLogger.i("ucc.taobaoMtopImpl", "enableInvokeInUIThread, jarvisConfig: " + activatedExprimentByCode + ", jarvisEnable: " + equals);
            return equals;
        } catch (Throwable th) {
            SDKLogger.e("ucc.taobaoMtopImpl", "enableInvokeInUIThread occur error", th);
            return false;
        }
    }

    @Override // com.taobao.tao.remotebusiness.login.IRemoteLogin
    public boolean isSessionValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56604")) {
            return ((Boolean) ipChange.ipc$dispatch("56604", new Object[]{this})).booleanValue();
        }
        return isSessionValidFor(getSiteName());
    }

    public boolean isSessionValidFor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56624")) {
            return ((Boolean) ipChange.ipc$dispatch("56624", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            SDKLogger.d("ucc.taobaoMtopImpl", "func isSessionValid");
            // The lookup uses getSiteName() rather than str, so str only decides the empty check
            // above.
            Session session = AliMemberSDK.getService(SessionService.class).getSession(getSiteName());
            if (session == null || TextUtils.isEmpty(session.sid)) {
                SDKLogger.d("ucc.taobaoMtopImpl", "isSessionValid()  session is null");
                return false;
            } else if (session.loginTime == 0 || session.expireIn == 0) {
                SDKLogger.d("ucc.taobaoMtopImpl", "isSessionValid()  loginTime is 0 or expireIn is 0");
                return false;
            } else {
                SDKLogger.d("ucc.taobaoMtopImpl", "isSessionValid()  " + ((System.currentTimeMillis() / 1000) < session.expireIn));
                // The current time is taken in whole seconds and compared with expireIn as an
                // absolute expiry. For example, at 1000500 ms the time is 1000 s, so an expireIn
                // of 1001 is valid and one of 1000 is not.
                return (System.currentTimeMillis() / 1000) < session.expireIn;
            }
        }
    }

    @Override // com.taobao.tao.remotebusiness.login.IRemoteLogin
    public LoginContext getLoginContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56501")) {
            return (LoginContext) ipChange.ipc$dispatch("56501", new Object[]{this});
        }
        // A LoginContext is always returned. Its fields keep their defaults if there is no session
        // or if the lookup throws.
        LoginContext loginContext = new LoginContext();
        try {
            Session session = AliMemberSDK.getService(SessionService.class).getSession(getSiteName());
            if (session != null) {
                loginContext.nickname = session.nick;
                // userId is filled from the session's hid.
                loginContext.userId = session.hid;
                loginContext.sid = session.sid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginContext;
    }

    private void updateUtTrackerUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56640")) {
            ipChange.ipc$dispatch("56640", new Object[]{this});
            return;
        }
        try {
            Session session = AliMemberSDK.getService(SessionService.class).getSession(getSiteName());
            // Without a non-empty hid, the tracker id is left unchanged.
            if (session == null || TextUtils.isEmpty(session.hid)) {
                SDKLogger.d("ucc.taobaoMtopImpl", "setUTTrackerTaobaoUserId()  session hid is null");
                return;
            }
            SDKLogger.d("ucc.taobaoMtopImpl", "setUTTrackerTaobaoUserId()  session is :" + session.hid);
            UTTrackerUtil.updateTaobaoUserId(session.hid);
            AccountTracker.logMessage("ElemeAccountMtopUccLogin", 5, "login:taobaoid" + session.hid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSiteName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56550")) {
            return (String) ipChange.ipc$dispatch("56550", new Object[]{this});
        }
        // Fixed site name used for every session lookup in this class.
        return "taobao";
    }

    @Override // com.taobao.tao.remotebusiness.login.IRemoteLogin
    public boolean isLogining() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56593")) {
            return ((Boolean) ipChange.ipc$dispatch("56593", new Object[]{this})).booleanValue();
        }
        // No in-progress flag is kept, so repeated login calls each start their own SDK login.
        return false;
    }
}
