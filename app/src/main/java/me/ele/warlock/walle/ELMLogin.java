/*
 * Exposes the account service's login state to lwalle as a UserSession and watches login
 * broadcasts. Every login or logout broadcast notifies the registered listener. A login also
 * schedules a delayed home-page replenish launch the first time this instance sees that user id
 * logged in. The receiver is registered in the constructor, so creating an instance starts
 * listening.
 */
package me.ele.warlock.walle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.UserSession;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.biz.trigger.EnterApp;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.util.Switcher;

public class ELMLogin implements UserSession {
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Maps each user id to its recorded login status and is seeded with the current user at
     * construction; entries are only ever set to true and are not cleared on logout.
     */
    private final Map<String, Boolean> loginStatusMap = new HashMap<>();

    /**
     * Holds at most one listener: setting a new one replaces the old, and null stops
     * notifications.
     */
    private OnLoginChangedListener loginListener;

    public ELMLogin() {
        loginStatusMap.put(accountService.getUserId(), accountService.isLogin());
        LoginBroadcastHelper.registerLoginReceiver(BaseApplication.get(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (TextUtils.equals(action, LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                    if (loginListener != null) {
                        loginListener.onLoginChanged();
                    }
                    String userId = accountService.getUserId();
                    Boolean originLoginStatus = loginStatusMap.get(userId);
                    // A user id already marked true does not schedule again; e.g. logging out and
                    // back in as the same user only notifies the listener.
                    if (originLoginStatus == null || !originLoginStatus.booleanValue()) {
                        loginStatusMap.put(userId, true);
                        // The delay is read from the switcher at the moment of login, and the
                        // launch runs on the main handler.
                        MainHandler2.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EnterApp.get().loginReplenishLaunch(new Page("Page_Home", "11834692"));
                            }
                        }, Switcher.get().loginReplenishLaunchDelay());
                    }

                } else if (TextUtils.equals(action, LoginAction.NOTIFY_LOGOUT.name())) {
                    if (loginListener != null) {
                        loginListener.onLoginChanged();
                    }
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        return accountService != null && accountService.isLogin();
    }

    @Override
    public String getUserId() {
        return accountService == null ? "" : accountService.getUserId();
    }

    @Override
    public String getUserNick() {
        return accountService == null ? "" : accountService.getUserNick();
    }

    @Override
    public void setOnLoginChangedListener(OnLoginChangedListener listener) {
        loginListener = listener;
    }
}
