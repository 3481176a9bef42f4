/*
 * Opens a URL for the native bridge: the first string argument is logged, rejected if empty, and
 * otherwise handed to SchemeDispatcher with the application context.
 */
package me.ele.warlock.walle.jni;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.AppLogger;

public class OpenUrl implements JniApi {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String NAME = "open_url";
    private static final String TAG = "OpenUrl";

    @Override
    public String[] call(Object[] objArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144922")) {
            return (String[]) ipChange.ipc$dispatch("144922", new Object[]{this, objArr});
        }
        String url = JniApi.firstString(objArr);
        // Logged before the emptiness check, so empty or missing URLs also show up in the log.
        AppLogger.logInfo("ELMWalle", TAG, url);
        if (TextUtils.isEmpty(url)) {
            return JniApi.resultWithMessage(false, "Url is empty.");
        }
        SchemeDispatcher.dispatchUrl(BaseApplication.get(), url);
        // Success here means only that dispatchUrl returned without throwing; its outcome is not
        // checked.
        return JniApi.resultWithMessage(true, "Success.");
    }
}
