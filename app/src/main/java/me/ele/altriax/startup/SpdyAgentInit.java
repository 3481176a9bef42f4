/*
 * Start-up task whose only work is calling SpdyAgent.getInstance with the Application,
 * SpdyVersion.SPDY3 and SpdySessionKind.NONE_SESSION. getInstance caches one task built from the
 * first Application given.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class SpdyAgentInit extends LaunchTask {
    private static transient IpChange $ipChange;

    private SpdyAgentInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static SpdyAgentInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101024")) {
            return (SpdyAgentInit) change.ipc$dispatch("101024", new Object[]{application});
        }
        // Later calls return this first instance and ignore their argument.
        if (instance == null) {
            instance = new SpdyAgentInit(application, "InitSpdyAgent");
        }
        return instance;
    }

    private static SpdyAgentInit instance;

    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101030")) {
            change.ipc$dispatch("101030", new Object[]{this});
            return;
        }
        // The returned agent is not kept. The call is made for what getInstance does inside
        // SpdyAgent.
        SpdyAgent.getInstance(application, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
    }
}
