/*
 * Gives scripts user-account methods (getUserInfo, login, logout), each answering through a
 * MUSCallback with a fastjson object. login either answers at once or keeps the callback in
 * mLogcallbacks until a LoginEvent or LoginFailEvent arrives over the event bus. Each such event
 * answers every kept callback with success or failed and then empties the set. onModuleCreate
 * subscribes to the bus, and onModuleDestroy unsubscribes and drops pending callbacks. The static
 * getCurUserInfo fills the login flag and user fields, and JSApiCachePoint uses it too.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.concurrent.CopyOnWriteArraySet;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.router.Router;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.wrapper.LoginFailEvent;

@SuppressLint({"RestrictedApi"})
public class WeexUserModule extends MUSModule {
    private static transient IpChange $ipChange;
    // Callbacks waiting for a login result. Set semantics ignore a second add of the same callback
    // object, and the copy-on-write iteration in onEvent tolerates adds made during the loop.
    private CopyOnWriteArraySet<MUSCallback> mLogcallbacks = new CopyOnWriteArraySet<>();
    // Looked up once when the module is built; when it is null, getUserInfo and login send no
    // answer.
    private final AccountService mUserService = BaseApplication.getInstance(AccountFacade.class);

    public WeexUserModule(String ref, MUSDKInstance musdkInstance) {
        super(ref, musdkInstance);
    }

    @MUSMethod(uiThread = true)
    public void getUserInfo(MUSCallback callback) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method, the call and its arguments go to
        // ipChange and the body here is skipped; every method in this class starts this way.
        if (AndroidInstantRuntime.support(ipChange, "62575")) {
            ipChange.ipc$dispatch("62575", new Object[]{this, callback});
        } else if (callback != null && this.mUserService != null) {
            JSONObject jsonObject = new JSONObject();
            getCurUserInfo(jsonObject, this.mUserService);
            callback.invoke(jsonObject);
        }
    }

    // If isNewUser() is true, the call is answered at once. Otherwise the login page is opened and
    // the callback waits for LoginEvent or LoginFailEvent.
    @MUSMethod(uiThread = true)
    public void login(MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62580")) {
            ipChange.ipc$dispatch("62580", new Object[]{this, callback});
        } else if (callback != null && this.mUserService != null) {
            if (this.mUserService.isNewUser()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", (Object) "success");
                getCurUserInfo(jsonObject, this.mUserService);
                callback.invoke(jsonObject);
                return;
            }
            // Several login calls made before the result arrives are all kept and all answered by
            // the same event.
            Router.open(getInstance().getUIContext(), "eleme://login");
            this.mLogcallbacks.add(callback);
        }
    }

    @MUSMethod(uiThread = true)
    public void logout(final MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62585")) {
            ipChange.ipc$dispatch("62585", new Object[]{this, callback});
        } else if (this.mUserService != null) {
            // A new LogoutListener is added on each call, and the success reply is sent from its
            // onLogout, not from here.
            this.mUserService.addLogoutListener(new AccountService.LogoutListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLogout() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62626")) {
                        ipChange.ipc$dispatch("62626", new Object[]{this});
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", (Object) "success");
                    callback.invoke(jsonObject);
                }
            });
        } else {
            // A missing account service gives an immediate failed reply.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", (Object) "failed");
            callback.invoke(jsonObject);
        }
    }

    @Keep
    public void onEvent(LoginEvent loginEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62590")) {
            ipChange.ipc$dispatch("62590", new Object[]{this, loginEvent});
        } else if (!this.mLogcallbacks.isEmpty()) {
            // Each kept callback gets its own object holding status=success plus the current user
            // fields. The set is cleared afterwards, so every callback is answered only once.
            for (MUSCallback loginCallback : this.mLogcallbacks) {
                JSONObject object = new JSONObject();
                object.put("status", (Object) "success");
                getCurUserInfo(object, this.mUserService);
                loginCallback.invoke(object);
            }
            this.mLogcallbacks.clear();
        }
    }

    @Keep
    public void onEvent(LoginFailEvent loginFailedEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62597")) {
            ipChange.ipc$dispatch("62597", new Object[]{this, loginFailedEvent});
        } else if (!this.mLogcallbacks.isEmpty()) {
            for (MUSCallback loginCallback : this.mLogcallbacks) {
                // A failed reply carries only the status, with no user fields.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", (Object) "failed");
                loginCallback.invoke(jsonObject);
            }
            this.mLogcallbacks.clear();
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62604")) {
            ipChange.ipc$dispatch("62604", new Object[]{this, module});
            return;
        }
        super.onModuleDestroy(module);
        // After this, no login events reach the module, and pending login callbacks are dropped
        // without an answer.
        EventBusWrapper.getDefault().unregister(this);
        this.mLogcallbacks.clear();
    }

    @Override
    protected void onModuleCreate(MUSModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62601")) {
            ipChange.ipc$dispatch("62601", new Object[]{this, module});
            return;
        }
        super.onModuleCreate(module);
        // Both onEvent handlers depend on this registration; without it, login would open the page
        // but never answer.
        EventBusWrapper.getDefault().register(this);
    }

    public static void getCurUserInfo(JSONObject result, AccountService userService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62567")) {
            ipChange.ipc$dispatch("62567", new Object[]{result, userService});
        } else if (userService != null && result != null) {
            if (userService.isNewUser()) {
                result.put("isLogin", "true");
                result.put("nick", (Object) userService.getEmail());
                result.put("userId", (Object) userService.getNickname());
                JSONObject userInfo = new JSONObject();
                userInfo.put("nick", (Object) userService.getEmail());
                userInfo.put("userId", (Object) userService.getNickname());
                result.put("info", (Object) userInfo);
                return;
            }
            result.put("isLogin", "false");
        }
    }
}
