/*
 * Lifecycle hook that prompts the user to turn on notifications when the system reports them
 * disabled. On attach it prompts if the app version has risen since the last prompt or enough time
 * has passed. On detach only a version rise triggers a prompt. Both paths save the current version
 * and time before showing anything, so later checks measure from this prompt. PushGuideSwitch
 * decides whether the prompt is a dialog or a guide screen.
 */
package me.ele.message.mcenter;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.AppUtils2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.im.base.utils.SharedPreferencesUtils;
import me.ele.message.push.PushGuideSwitch;
import me.ele.message.ui.MessagePushNoticeDialog;
import me.ele.message.ui.PushGuideActivity;
import me.ele.service.tracking.LifecycleHook;

@ImplementsModule(implementation = LifecycleHook.class)
public class PushNoticeManager implements LifecycleHook {
    /**
     * Passed as the key argument to every SharedPreferencesUtils call in this class. The stored
     * version and time are told apart by the names "appVersion" and "noticeTime".
     */
    private static final String SP_NAME = "msg_mcenter_sp";
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2022098185);
        ReportUtil.addClassCallTime(-1124548476);
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46236")) {
            ipChange.ipc$dispatch("46236", new Object[]{this, context});
        } else if (!isNotificationEnabled()) {
            int version = getIntValue(SP_NAME);
            long time = getLongValue(SP_NAME);
            int curVersion = AppUtils2.getVersionCode(context);
            long curTime = System.currentTimeMillis();
            // show again on a new app version or after 14 days
            if (version < curVersion || curTime - time >= 1209600000) {
                putIntValue(SP_NAME, curVersion);
                putLongValue(SP_NAME, curTime);
                showNoticeDialog(context);
            }
        }
    }

    private void showNoticeDialog(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46230")) {
            ipChange.ipc$dispatch("46230", new Object[]{this, context});
        } else if (PushGuideSwitch.getInstance().isPushGuideEnabled()) {
            MessagePushNoticeDialog.show(context);
        } else {
            PushGuideActivity.showGuide(context);
        }
    }

    @Override
    public void onDetach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46238")) {
            ipChange.ipc$dispatch("46238", new Object[]{this, context});
        } else if (!isNotificationEnabled()) {
            int version = getIntValue(SP_NAME);
            int curVersion = AppUtils2.getVersionCode(context);
            long curTime = System.currentTimeMillis();
            // Unlike onAttach, elapsed time is ignored here. The time is still saved, so
            // onAttach's window restarts from this prompt.
            if (version < curVersion) {
                putIntValue(SP_NAME, curVersion);
                putLongValue(SP_NAME, curTime);
                showNoticeDialog(context);
            }
        }
    }

    private boolean isNotificationEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46208")) {
            return ((Boolean) ipChange.ipc$dispatch("46208", new Object[]{this})).booleanValue();
        }
        try {
            // Any exception counts as notifications disabled, which leads both callers toward
            // prompting.
            return NotificationManagerCompat.from(AppUtils2.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    private int getIntValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46202")) {
            return ((Integer) ipChange.ipc$dispatch("46202", new Object[]{this, key})).intValue();
        }
        // Passes 0 as the fallback, so a missing value compares as older than any real version
        // code.
        return SharedPreferencesUtils.getInt(AppUtils2.getApplication(), key, "appVersion", 0);
    }

    private void putIntValue(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46222")) {
            ipChange.ipc$dispatch("46222", new Object[]{this, key, Integer.valueOf(value)});
        } else {
            SharedPreferencesUtils.putInt(AppUtils2.getApplication(), key, "appVersion", value);
        }
    }

    private long getLongValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46189")) {
            return ((Long) ipChange.ipc$dispatch("46189", new Object[]{this, key})).longValue();
        }
        return SharedPreferencesUtils.getLong(AppUtils2.getApplication(), key, "noticeTime", 0L);
    }

    private void putLongValue(String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46212")) {
            ipChange.ipc$dispatch("46212", new Object[]{this, key, Long.valueOf(value)});
        } else {
            SharedPreferencesUtils.putLong(AppUtils2.getApplication(), key, "noticeTime", value);
        }
    }
}
