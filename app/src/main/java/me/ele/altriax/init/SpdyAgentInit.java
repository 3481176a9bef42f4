/*
 * Startup task that obtains the SpdyAgent singleton for the application, asking for SPDY3 and no
 * session kind. getInstance lazily builds one shared instance named "InitSpdyAgent".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * spdy代理初始化
 */
public class SpdyAgentInit extends StartupTask {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SpdyAgentInit instance;


    public static SpdyAgentInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new SpdyAgentInit(application, "InitSpdyAgent");
        }

        return instance;
    }


    private SpdyAgentInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // The returned agent is not stored; the call is made only for the effect of getting the
        // agent, with SPDY3 as the version and NONE_SESSION as the session kind.
        SpdyAgent.getInstance(this.application,
            SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
    }
}
