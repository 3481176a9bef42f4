/*
 * Copies the signed-in user's nick from the account service into the crash reporter and into the
 * SendService instance, so crash and report data carry the same value each time attachUserNick is
 * called.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.tbrest.SendService;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportTaskBridge;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;

/**
 * 设置User nick
 */
public class UserNickTask extends AggregationTracer implements CrashReportTaskBridge {


    public UserNickTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void attachUserNick() {
        // The nick is read once and the same string goes to both targets; a null nick is passed on
        // as is.
        String nick = BaseApplication.getInstance(AccountBridge.class).getUserNick();
        MotuCrashReporter.getInstance().setUserNick(nick);
        SendService.getInstance().userNick = nick;
    }

    @Override
    public void onPostInit() {
    }
}
