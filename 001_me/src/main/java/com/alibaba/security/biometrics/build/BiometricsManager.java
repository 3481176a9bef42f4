/*
 * Holds the setup for one biometrics session: context, event listener, params, extras and config.
 * Callers fill these through the setters and then call start. start registers the current listener
 * with the BiometricsCore singleton and hands this object to ALBiometricsActivity.start. getConfig
 * builds a default config on first use when none was set, and setParams returns this so calls can
 * be chained.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.activity.ALBiometricsActivity;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.common.track.model.TrackLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BiometricsManager {

    private static transient IpChange $ipChange;

    public static final String TAG = "ALBiometricsManager";

    public Context context;

    /**
     * Null until setEventListener is called. start passes whatever is here, null included, to
     * BiometricsCore.
     */
    public ALBiometricsEventListener eventListener;

    /**
     * Starts as a default ALBiometricsParams. setParams replaces it outright, null included.
     */
    public ALBiometricsParams params = new ALBiometricsParams();

    /**
     * Starts empty and is replaced by setParams together with params.
     */
    public Bundle extras = new Bundle();

    /**
     * Null until setConfig is called or getConfig fills it with a default.
     */
    public ALBiometricsConfig config;

    static {
        ReportUtil.addClassCallTime(-974092867);
    }

    public BiometricsManager(Context context) {
        this.context = context;
    }

    public void start(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185560")) {
            change.ipc$dispatch("185560", new Object[]{this, context});
            return;
        }
        // The listener is registered before the activity launches, and its value is read at the
        // moment start runs.
        BiometricsCore.getInstance().setEventListener(getEventListener());
        // This uses the context argument, not the stored field; the two may differ.
        ALBiometricsActivity.start(context, this);
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185619")) {
            return (Context) change.ipc$dispatch("185619", new Object[]{this});
        }
        return context;
    }

    public ALBiometricsEventListener getEventListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185629")) {
            return (ALBiometricsEventListener) change.ipc$dispatch("185629", new Object[]{this});
        }
        return eventListener;
    }

    public ALBiometricsParams getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185650")) {
            return (ALBiometricsParams) change.ipc$dispatch("185650", new Object[]{this});
        }
        return params;
    }

    public Bundle getExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185671")) {
            return (Bundle) change.ipc$dispatch("185671", new Object[]{this});
        }
        return extras;
    }

    /**
     * 将 TrackLog 转交给事件监听器
     */
    private void dispatchTrackLog(final TrackLog trackLog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185550")) {
            change.ipc$dispatch("185550", new Object[]{this, trackLog});
            return;
        }
        // Throws NullPointerException when no listener has been set.
        getEventListener().onLogTrack(trackLog);
    }

    public void setEventListener(ALBiometricsEventListener eventListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185574")) {
            change.ipc$dispatch("185574", new Object[]{this, eventListener});
            return;
        }
        this.eventListener = eventListener;
    }

    /**
     * 设置Params和extras
     *
     * @param extras 随路数据
     * @param params 必选参数
     * @return BiometricsManager
     */
    public BiometricsManager setParams(Bundle extras, ALBiometricsParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185587")) {
            return (BiometricsManager) change.ipc$dispatch("185587", new Object[]{this, extras, params});
        }
        // Both are stored as given, with no null check, so the getters return exactly what was
        // passed.
        this.params = params;
        this.extras = extras;
        return this;
    }

    public ALBiometricsConfig getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185597")) {
            return (ALBiometricsConfig) change.ipc$dispatch("185597", new Object[]{this});
        }
        // Lazy default: the first call with no config builds one from an empty Builder and keeps
        // it. Later calls return that same object until setConfig replaces it.
        if (config == null) {
            config = new ALBiometricsConfig.Builder().build();
        }
        return config;
    }

    public void setConfig(final ALBiometricsConfig alBiometricsConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185609")) {
            change.ipc$dispatch("185609", new Object[]{this, alBiometricsConfig});
            return;
        }
        // Passing null here makes the next getConfig build a fresh default.
        this.config = alBiometricsConfig;
    }
}
