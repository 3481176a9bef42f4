/*
 * Receives lifecycle events that arrive with a Bundle and hands each one to the
 * MainProcessLifeManager singleton on the main thread. On the UI thread the call is made directly;
 * otherwise a Runnable is posted to a Handler on the main looper. Most events first go through
 * checkTimeStamp, which compares the bundle's dispatch time with the last one accepted. It reports
 * an older stamp to MonitorService but still forwards the event. For create and save-state events,
 * a bundle holding the tbProcessNullBundle key is replaced by null before forwarding.
 * mLastTimeStamp is the only state, and it is touched only on the main thread.
 */
package com.taobao.process.interaction.lifecycle.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.lifecycle.MainProcessLifeManager;
import com.taobao.process.interaction.utils.ProcessUtils;
import com.taobao.process.interaction.utils.log.PLogger;

/**
 * Turns each IIPCLifeCycleProxy call into the matching MainProcessLifeManager call; the Bundle is
 * forwarded only for create and save-state events, and elsewhere it serves only the timestamp
 * check.
 */
public class IPCLifeCycleExtension implements IIPCLifeCycleProxy {
    private static transient IpChange $ipChange;
    private final static String TAG = "IPCLifeCycleExtension";

    public IPCLifeCycleExtension() {
    }

    /**
     * The timestamp check runs before forwarding. Off the main thread, both the check and the
     * forward are posted, and the check's Runnable is queued first on the same main looper, so it
     * runs first.
     */
    @Override
    public void onActivityStopped(final int pid, final int hashCode, final Activity mActivity, final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234290")) {
            ipChange.ipc$dispatch("234290", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, bundle}); return;
        }
        checkTimeStamp(bundle);
        // The result decides between a synchronous call and a post; in the posted form, this
        // method returns before any listener runs.
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivityStopped(pid, hashCode, mActivity);
        } else {
            // A new Handler on the main looper is made per event; the final parameters are
            // captured, so the Activity reference is held until the Runnable runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234188")) {
                        ipChange.ipc$dispatch("234188", new Object[]{this}); return;
                    }
                    // Repeats the check on the main thread. With stamp 1000, the earlier posted
                    // check has already set mLastTimeStamp to 1000, and 1000 is not greater than
                    // 1000, so this second pass records no error.
                    checkTimeStamp(bundle);
                    MainProcessLifeManager.getInstance().onActivityStopped(pid, hashCode, mActivity);
                }
            });

        }
    }

    /**
     * On the main thread the destroy is forwarded at once without reading the bundle. From another
     * thread, the posted Runnable checks the bundle's timestamp and then forwards.
     */
    @Override
    public void onProcessDestroyed(final int pid, final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234294")) {
            ipChange.ipc$dispatch("234294", new Object[]{this, new Integer(pid), bundle}); return;
        }
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onProcessDestroyed(pid);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234473")) {
                        ipChange.ipc$dispatch("234473", new Object[]{this}); return;
                    }
                    checkTimeStamp(bundle);
                    MainProcessLifeManager.getInstance().onProcessDestroyed(pid);
                }
            });

        }
    }

    /**
     * Same pattern as onActivityStopped, including the second check inside the Runnable; the
     * forwarded start is what makes MainProcessLifeManager record the activity for a later stop
     * replay.
     */
    @Override
    public void onActivityStarted(final int pid, final int hashCode, final Activity mActivity, final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234285")) {
            ipChange.ipc$dispatch("234285", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, bundle}); return;
        }
        checkTimeStamp(bundle);
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivityStarted(pid, hashCode, mActivity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234316")) {
                        ipChange.ipc$dispatch("234316", new Object[]{this}); return;
                    }
                    checkTimeStamp(bundle);
                    MainProcessLifeManager.getInstance().onActivityStarted(pid, hashCode, mActivity);
                }
            });

        }
    }


    /**
     * outState must be non-null, because it is read for the timestamp and for the null marker
     * before any thread switch.
     */
    @Override
    public void onActivitySaveInstanceState(final int pid, final int hashCode, final Activity mActivity, final Bundle outState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234280")) {
            ipChange.ipc$dispatch("234280", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, outState}); return;
        }
        checkTimeStamp(outState);
        // A bundle holding the tbProcessNullBundle key makes listeners receive null instead of the
        // bundle; the flag is computed here on the calling thread and captured by the Runnable.
        final boolean isNull = outState.containsKey("tbProcessNullBundle");
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivitySaveInstanceState(pid, hashCode, mActivity, isNull ? null : outState);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234304")) {
                        ipChange.ipc$dispatch("234304", new Object[]{this}); return;
                    }
                    // This Runnable only forwards; the bundle's timestamp is examined by the
                    // checkTimeStamp call made before the thread test.
                    MainProcessLifeManager.getInstance().onActivitySaveInstanceState(pid, hashCode, mActivity, isNull ? null : outState);
                }
            });

        }
    }


    /**
     * Resume events are forwarded without a second timestamp check in the Runnable, relying on the
     * call made before the thread test.
     */
    @Override
    public void onActivityResumed(final int pid, final int hashCode, final Activity mActivity, final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234276")) {
            ipChange.ipc$dispatch("234276", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, bundle}); return;
        }
        checkTimeStamp(bundle);
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivityResumed(pid, hashCode, mActivity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234209")) {
                        ipChange.ipc$dispatch("234209", new Object[]{this}); return;
                    }
                    MainProcessLifeManager.getInstance().onActivityResumed(pid, hashCode, mActivity);
                }
            });

        }
    }

    /**
     * Pause events follow the same single-check pattern as resume.
     */
    @Override
    public void onActivityPaused(final int pid, final int hashCode, final Activity mActivity, final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234271")) {
            ipChange.ipc$dispatch("234271", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, bundle}); return;
        }
        checkTimeStamp(bundle);
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivityPaused(pid, hashCode, mActivity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234435")) {
                        ipChange.ipc$dispatch("234435", new Object[]{this}); return;
                    }
                    MainProcessLifeManager.getInstance().onActivityPaused(pid, hashCode, mActivity);
                }
            });

        }
    }

    /**
     * Destroy events follow the same single-check pattern; no mMap bookkeeping is triggered,
     * because MainProcessLifeManager tracks only start and stop.
     */
    @Override
    public void onActivityDestroyed(final int pid, final int hashCode, final Activity mActivity, final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234263")) {
            ipChange.ipc$dispatch("234263", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, bundle}); return;
        }
        checkTimeStamp(bundle);
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivityDestroyed(pid, hashCode, mActivity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234321")) {
                        ipChange.ipc$dispatch("234321", new Object[]{this}); return;
                    }
                    MainProcessLifeManager.getInstance().onActivityDestroyed(pid, hashCode, mActivity);
                }
            });

        }
    }

    /**
     * savedInstanceState must be non-null even for a fresh activity; the absence of saved state is
     * signalled by the tbProcessNullBundle key and turned back into null below.
     */
    @Override
    public void onActivityCreated(final int pid, final int hashCode, final Activity mActivity, final Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234256")) {
            ipChange.ipc$dispatch("234256", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, savedInstanceState}); return;
        }
        checkTimeStamp(savedInstanceState);
        final boolean isNull = savedInstanceState.containsKey("tbProcessNullBundle");
        if (ProcessUtils.isUiThread()) {
            MainProcessLifeManager.getInstance().onActivityCreated(pid, hashCode, mActivity, isNull ? null : savedInstanceState);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234306")) {
                        ipChange.ipc$dispatch("234306", new Object[]{this}); return;
                    }
                    MainProcessLifeManager.getInstance().onActivityCreated(pid, hashCode, mActivity, isNull ? null : savedInstanceState);
                }
            });
        }

    }

    /**
     * Largest dispatch time accepted so far, with 0 meaning none yet. It is read and written only
     * on the main thread, because checkTimeStamp either runs there or posts itself there.
     */
    long mLastTimeStamp = 0;

    /**
     * Detects out-of-order delivery using the bundle's tbProcessDispatchTime, which reads as 0
     * when absent. With last 500, a stamp of 400 counts one lifecycle error and leaves 500 in
     * place, while 600 raises it to 600. Equal stamps pass, and stamps of 0 or less are ignored.
     * The event itself is never dropped here.
     */
    private void checkTimeStamp(final Bundle bundle) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234250")) {
            ipChange.ipc$dispatch("234250", new Object[]{this, bundle}); return;
        }
        if (ProcessUtils.isUiThread()) {
            long curTimeStamp = bundle.getLong("tbProcessDispatchTime", 0);
            if (curTimeStamp > 0) {
                if (mLastTimeStamp > curTimeStamp) {
                    PLogger.d(TAG, "timeStamp error");
                    PRProxy.get(MonitorService.class).monitorLifecycleErrorCount();
                } else {
                    mLastTimeStamp = curTimeStamp;
                }
            }
        } else {
            // Off the main thread, the whole comparison is posted, so this method returns before
            // the check runs and the bundle is read only when the Runnable executes.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "234233")) {
                        ipChange.ipc$dispatch("234233", new Object[]{this}); return;
                    }
                    long curTimeStamp = bundle.getLong("tbProcessDispatchTime", 0);
                    if (curTimeStamp > 0) {
                        if (mLastTimeStamp > curTimeStamp) {
                            PLogger.d(TAG, "timeStamp error");
                            PRProxy.get(MonitorService.class).monitorLifecycleErrorCount();
                        } else {
                            mLastTimeStamp = curTimeStamp;
                        }
                    }
                }
            });

        }
    }
}
