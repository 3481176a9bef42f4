/*
 * Holds process-wide APM state in one lazily created singleton: the application Context, a
 * business key, and a background Handler. ApmInitializer sets the business key. RemoteConfig reads
 * the Context to reach SharedPreferences and posts its config work to the Handler. The Context
 * must be supplied through setContext before that preference access does anything.
 */
package me.ele.apm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The singleton lives for the whole process and keeps a Context, which the static-field-leak lint
 * check would otherwise flag.
 */
@SuppressLint({"StaticFieldLeak"})
public class AppEnvironment {
    private static transient /* synthetic */ IpChange $ipChange;
    private Context context;
    @Nullable
    private String bizKey;
    private Handler handler;

    static {
        ReportUtil.addClassCallTime(835038464);
    }

    // The instance is built when this nested class is first loaded, that is on the first
    // getInstance call. Class initialization makes that creation happen once.
    private static class AppEnvironmentHolder {
        private static final AppEnvironment INSTANCE;

        static {
            ReportUtil.addClassCallTime(1516177594);
            INSTANCE = new AppEnvironment();
        }
    }

    public static AppEnvironment getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "73521") ? (AppEnvironment) ipChange.ipc$dispatch("73521", new Object[0]) : AppEnvironmentHolder.INSTANCE;
    }

    private AppEnvironment() {
    }

    public void setBizKey(@NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73566")) {
            ipChange.ipc$dispatch("73566", new Object[]{this, key});
            return;
        }
        this.bizKey = key;
    }

    @Nullable
    public String getBizKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "73500") ? (String) ipChange.ipc$dispatch("73500", new Object[]{this}) : this.bizKey;
    }

    // The first call starts a HandlerThread and binds a Handler to its looper. Later calls return
    // that same handler, so posted work runs in order on one thread. Nothing in this class quits
    // the thread.
    public Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73515")) {
            return (Handler) ipChange.ipc$dispatch("73515", new Object[]{this});
        }
        if (this.handler == null) {
            HandlerThread handlerThread = new HandlerThread("APM-ELE-Biz");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }
        return this.handler;
    }

    public void setContext(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73546")) {
            ipChange.ipc$dispatch("73546", new Object[]{this, context});
            return;
        }
        this.context = context;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "73496") ? (Context) ipChange.ipc$dispatch("73496", new Object[]{this}) : this.context;
    }
}
