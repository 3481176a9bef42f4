/*
 * Reports the progress of one split install session by calling the static
 * SplitInstallListenerRegistry.onExcuteResult with a status code, and records timings through an
 * IMonitor obtained from BeanFactory. On the verify path, notifyVerifying first stamps the start
 * time. sendVerifyResult then reports status 4, moves features from status 1 to 2, commits the
 * verify durations and rebroadcasts the intent through LocalBroadcastManager. onExcuteResult()
 * reports status 5 and clears both timestamps, while the three-argument overload reports status 6
 * with -201 and the error code.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.status.FeatureStatusManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ExcuteResultSenderProxy {
    private static transient IpChange $ipChange;
    /**
     * Both timestamps are static, so they are shared by every instance, and a second session
     * overwrites the first one's values.
     */
    private static long installStart;
    private static long start;
    final Context context;
    /**
     * Resolved once for each instance, when the instance is constructed.
     */
    private IMonitor mMonitor = ((IMonitor) BeanFactory.getInstance(IMonitor.class));
    final SplitInstallListenerRegistry splitInstallListenerRegistry;
    final SplitInstallSessionState splitInstallSessionState;
    final Intent intent;

    public SplitInstallSessionState getSplitInstallSessionState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167891")) {
            return (SplitInstallSessionState) ipChange.ipc$dispatch("167891", new Object[]{this});
        }
        return this.splitInstallSessionState;
    }

    public ExcuteResultSenderProxy(SplitInstallListenerRegistry splitInstallListenerRegistry, SplitInstallSessionState splitInstallSessionState, Intent intent, Context context) {
        this.splitInstallListenerRegistry = splitInstallListenerRegistry;
        this.splitInstallSessionState = splitInstallSessionState;
        this.intent = intent;
        this.context = context;
    }

    public void onExcuteResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167908")) {
            ipChange.ipc$dispatch("167908", new Object[]{this});
            return;
        }
        // Resetting after the report means a later sendVerifyResult with no fresh notifyVerifying
        // sees start == 0 and skips the verify timing.
        SplitInstallListenerRegistry.onExcuteResult(this.splitInstallListenerRegistry, this.splitInstallSessionState, 5, 0, 0);
        start = 0;
        installStart = 0;
    }

    public void notifyInstalling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167900")) {
            ipChange.ipc$dispatch("167900", new Object[]{this});
            return;
        }
        SplitInstallListenerRegistry.onExcuteResult(this.splitInstallListenerRegistry, this.splitInstallSessionState, 4, 0, 0);
    }

    public void notifyVerifying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167905")) {
            ipChange.ipc$dispatch("167905", new Object[]{this});
            return;
        }
        // Stamped before the status-10 notification. sendVerifyResult subtracts it to get the
        // verify duration: stamped at 1000 ms and read at 1350 ms gives 350.
        start = System.currentTimeMillis();
        SplitInstallListenerRegistry.onExcuteResult(this.splitInstallListenerRegistry, this.splitInstallSessionState, 10, 0, 0);
    }

    public void sendVerifyResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167919")) {
            ipChange.ipc$dispatch("167919", new Object[]{this});
            return;
        }
        notifyInstalling();
        for (String next : this.splitInstallSessionState.moduleNames()) {
            // Only features whose status is 1 are moved to 2 and timed; the others are left
            // unchanged.
            if (FeatureStatusManager.getInstance().getFeatureStatus(next) == 1) {
                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(next, 2);
                // start is 0 when notifyVerifying was never called or onExcuteResult() has since
                // reset it. In that case the commit is skipped instead of recording a duration
                // measured from zero.
                if (start != 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long verifyStart = start;
                    int versionCode = SplitCompat.getInstance().getVersionCode();
                    this.mMonitor.commit(next, true, "verify", currentTimeMillis - verifyStart, 0, "", versionCode);
                }
            }
        }
        installStart = System.currentTimeMillis();
        // The extra marks an intent that this method has already rebroadcast. When the extra is
        // present the method logs and returns, so one intent is never sent twice from here.
        if (this.intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
            this.splitInstallListenerRegistry.getLogger().e("Splits copied and verified more than once.");
            return;
        }
        // This must be set before sendBroadcast so the broadcast intent itself carries the flag.
        this.intent.putExtra("triggered_from_app_after_verification", true);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(this.intent);
    }

    public void onExcuteResult(int status, int errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167911")) {
            ipChange.ipc$dispatch("167911", new Object[]{this, Integer.valueOf(status), Integer.valueOf(errorCode), errorMessage});
            return;
        }
        // Per-module monitor records are committed only for status 10. For every status, the
        // registry is still notified with 6, -201 and errorCode.
        if (status == 10) {
            for (String next : this.splitInstallSessionState.moduleNames()) {
                int versionCode = SplitCompat.getInstance().getVersionCode();
                this.mMonitor.commit(next, false, status, 0L, errorCode, errorMessage, versionCode);
            }
        }
        SplitInstallListenerRegistry.onExcuteResult(this.splitInstallListenerRegistry, this.splitInstallSessionState, 6, -201, errorCode);
    }
}
