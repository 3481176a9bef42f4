/*
 * Launch task that obtains the SpdyAgent instance for the stored Application with SPDY3 and
 * NONE_SESSION, and discards the returned agent. getInstance lazily creates a single instance
 * named InitSpdyAgent.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

public class InitSpdyAgentTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitSpdyAgentTask instance;

    static {
        ReportUtil.addClassCallTime(195094789);
    }

    public static InitSpdyAgentTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108358")) {
            return (InitSpdyAgentTask) ipChange.ipc$dispatch("108358", new Object[]{application});
        }
        // The first call fixes the Application; later calls return this same object unchanged.
        if (instance == null) {
            instance = new InitSpdyAgentTask(application, "InitSpdyAgent");
        }
        return instance;
    }

    private InitSpdyAgentTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108380")) {
            ipChange.ipc$dispatch("108380", new Object[]{this});
        } else {
            // The returned agent is not kept, so only the effects of getInstance itself matter.
            // With no try/catch, any exception from it reaches the caller.
            SpdyAgent.getInstance(this.application, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
        }
    }

}
