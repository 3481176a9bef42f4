/*
 * Keeps the SPWorker user id in step with account state. Once register has subscribed the
 * singleton to EventBusWrapper's default bus, a LoginEvent pushes the current AccountFacade user
 * id and a LogoutEvent pushes an empty string.
 */
package me.ele.base.utils;

import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.quicksparrow.SPWorker;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;

public class SparrowUserIdSync {

    private volatile static Context appContext;
    private volatile static SparrowUserIdSync instance;
    private AccountFacade accountService;

    private SparrowUserIdSync(Context context) {
        appContext = context;
    }

    /**
     * Double-checked locking on the volatile instance; a null context on the first call leaves
     * instance unset and returns null, and only the first non-null context is kept.
     */
    public static SparrowUserIdSync getInstance(Context context) {
        if (instance == null) {
            synchronized (SparrowUserIdSync.class) {
                if (instance == null && context != null) {
                    appContext = context;
                    instance = new SparrowUserIdSync(context);
                }
            }
        }
        return instance;
    }

    public void register() {
        EventBusWrapper.getDefault().register(this);
    }

    public void unregister() {
        EventBusWrapper.getDefault().unregister(this);
    }

    public void onEvent(LoginEvent event) {
        // AccountFacade is looked up lazily on the first login event and reused afterwards.
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        SPWorker.getInstance(appContext).updateUserId(accountService.getUserId());
    }

    public void onEvent(LogoutEvent event) {
        SPWorker.getInstance(appContext).updateUserId("");
    }
}
