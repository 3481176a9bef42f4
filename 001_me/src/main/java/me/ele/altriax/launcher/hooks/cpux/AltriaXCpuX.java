/*
 * Exposes CPU core controls (core count, big-core and small-core binding, the CPU a thread is
 * running on) and a timed CPU boost. Each static helper first has AltriaXHooks load the cpux
 * native library and calls its native counterpart only when loading succeeds, otherwise returning
 * -1. The boost goes through the singleton: it lazily builds and initialises a QCpuBoost and keeps
 * the last boost result. Every method first asks AndroidInstantRuntime whether its call id is
 * supported and, if so, hands its arguments to $ipChange instead of running its own body.
 */
package me.ele.altriax.launcher.hooks.cpux;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.io.Serializable;

import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.MainThread;
import me.ele.altriax.launcher.hooks.AltriaXHooks;
import me.ele.altriax.launcher.hooks.cpux.boost.CpuBoostLogger;
import me.ele.altriax.launcher.hooks.cpux.boost.QCpuBoost;

/**
 * AltriaX cpux manager
 */
@Keep
public class AltriaXCpuX implements Serializable {
    private static final String CLASS = "AltriaXCpuX";
    private static final String TAG = "AltriaX";
    /**
     * When AndroidInstantRuntime reports support for a call id, the method's body is replaced by
     * ipc$dispatch on this object.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null until the first boostCpuInner call, when checkQCpuBoost creates and initialises it.
     */
    private QCpuBoost qCpuBoost;
    // 标记是否加速成功了
    private boolean boostCpu = false;

    /**
     * The JVM creates INSTANCE only when this holder class is first used, so getInstance builds
     * the singleton lazily, on its first call.
     */
    public static class SingletonHolder {
        private static final AltriaXCpuX INSTANCE = new AltriaXCpuX();
    }

    private AltriaXCpuX() {
    }

    public static AltriaXCpuX getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "180081") ? (AltriaXCpuX) ipChange.ipc$dispatch("180081", new Object[0]) : SingletonHolder.INSTANCE;
    }

    /**
     * 获取核心数
     */
    public static int getCpuCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180076")) {
            return ((Integer) ipChange.ipc$dispatch("180076", new Object[0])).intValue();
        }
        // -1 means the native library could not be loaded, not that the device has no cores.
        return AltriaXHooks.getInstance().loadCpuXSo() ? getCpuCountNative() : -1;
    }

    private static native int getCpuCountNative();

    /**
     * 绑定大核
     */
    public static int autoBindBigCore() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "180053") ? ((Integer) ipChange.ipc$dispatch("180053", new Object[0])).intValue() : AltriaXHooks.getInstance().loadCpuXSo() ? autoBindBigCoreNative() : -1;
    }

    /**
     * 绑定大核
     */
    private static native int autoBindBigCoreNative();

    /**
     * 获取当前线程的 cpu
     */
    public static int getThreadRunningCpu() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "180087") ? ((Integer) ipChange.ipc$dispatch("180087", new Object[0])).intValue() : AltriaXHooks.getInstance().loadCpuXSo() ? getThreadRunningCpuNative() : -1;
    }

    /**
     * 获取当前线程的 cpu
     */
    private static native int getThreadRunningCpuNative();

    /**
     * 绑定 small core
     */
    private static native int autoBindSmallCoreNative();

    /**
     * 绑定 small core
     */
    public static int autoBindSmallCoreByName(String name) {
        IpChange ipChange = $ipChange;
        // The name is passed unchanged to the native binding.
        return AndroidInstantRuntime.support(ipChange, "180059") ? ((Integer) ipChange.ipc$dispatch("180059", new Object[]{name})).intValue() : AltriaXHooks.getInstance().loadCpuXSo() ? autoBindSmallCoreNativeByNameNative(name) : -1;
    }

    /**
     * 绑定 small core
     */
    private static native int autoBindSmallCoreNativeByNameNative(String name);

    /**
     * boost cpu
     */
    public boolean boostCpuInner(int time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180062")) {
            return ((Boolean) ipChange.ipc$dispatch("180062", new Object[]{this, Integer.valueOf(time)})).booleanValue();
        }
        // Must run before the null check so that the first boost call creates the booster.
        checkQCpuBoost();
        if (qCpuBoost != null) {
            // 不能超过 2333 ms
            final int realTime = Math.min(time, 2333);
            // 不能 <= 0
            int finalTime = realTime <= 0 ? 2333 : realTime;

            AltriaXTrace.beginSection("QCpuBoost#boostCpu");

            if (AltriaXLog.logOpen()) {
                CpuBoostLogger.log();
            }

            // The result is stored in the field, so it is also what later calls return if
            // qCpuBoost is still null.
            boostCpu = qCpuBoost.boost(finalTime);

            if (AltriaXLog.logOpen()) {
                try {
                    // The second log lands halfway through the boost, e.g. 500 ms after a 1000 ms
                    // boost, so CPU state is captured both before and during it.
                    MainThread.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "180047")) {
                                ipChange.ipc$dispatch("180047", new Object[]{this});
                            } else {
                                CpuBoostLogger.log();
                            }
                        }
                    }, finalTime / 2);
                } catch (Throwable e) {

                }
            }

            AltriaXTrace.endSection();
        }

        // This is false if no boost has ever been run.
        return boostCpu;
    }

    private void checkQCpuBoost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180072")) {
            ipChange.ipc$dispatch("180072", new Object[]{this});
        } else if (qCpuBoost == null) {
            qCpuBoost = new QCpuBoost();

            AltriaXTrace.beginSection("QCpuBoost#init");

            // Uses the application held by LauncherRuntime, so that must be set before the first
            // boost.
            qCpuBoost.init(LauncherRuntime.application);

            AltriaXTrace.endSection();
        }
    }
}
