/*
 * Launch task whose run asks the shared Paganini instance for its umid token, using the stored
 * Application, and discards the returned value. getInstance lazily creates one instance named
 * InitPaganini and returns it on every later call.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.paganini.Paganini;

public class InitPaganiniTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitPaganiniTask instance;

    static {
        ReportUtil.addClassCallTime(717924715);
    }

    public static InitPaganiniTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method id, the lookup goes through
        // ipc$dispatch and the lazy singleton logic below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "108347")) {
            return (InitPaganiniTask) ipChange.ipc$dispatch("108347", new Object[]{application});
        }
        if (instance == null) {
            instance = new InitPaganiniTask(application, "InitPaganini");
        }
        return instance;
    }

    private InitPaganiniTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108354")) {
            ipChange.ipc$dispatch("108354", new Object[]{this});
            return;
        }
        // The returned token is discarded. Any Exception thrown while getting it is caught and
        // ignored, so doTask returns normally either way.
        try {
            Paganini.getInstance(this.application).getUmidToken();
        } catch (Exception e) {
        }
    }

}
