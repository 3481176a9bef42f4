/*
 * Login plugin, registered under "login", that either reports success at once or sends the user to
 * the login screen and reports the outcome later. When login is needed, the result is not given in
 * execute. It comes through onEvent, which receives UserWrapper events only while the plugin is
 * registered on the event bus between onCreate and onDestroy.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxcart.service.ServiceLocator;
import me.ele.base.EventBusManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.event.UserWrapper;

/**
 * login调用
 */
public class LoginAction2 extends BasePlugin {
    public static final String LOGIN_TYPE = "login";

    @Override
    public void execute(String event, JSONObject eventData) {
        if (ServiceLocator.getInstance().needLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
        } else {
            onSuccess(new Result2(null));
        }
        // The status is reported on both branches, before any login outcome is known.
        Logger2.reportStatus(1, "", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * A null user or an anonymous user counts as a failed login and produces an error with a toast
     * message.
     */
    public void onEvent(UserWrapper event) {
        if (event.getUser() != null && !event.getUser().isAnonymous()) {
            onSuccess(new Result2(null));
        } else {
            onError(Result2.newBuilder().withType("com.wm.xaas").withCode(-9999).putData("toast", "登录失败").build());
        }
    }

    @Override
    public String getName() {
        return LOGIN_TYPE;
    }
}
