/*
 * Wraps a callback id held by a native MUS instance so Java code can call back into script. Each
 * of invoke, invokeAndKeepAlive and release first checks the released flag and the weakly held
 * instance on the calling thread. It then posts a RunnableEx to the instance's JS queue, which
 * checks the flag again and calls MUSInstanceNativeBridge there. invoke marks the callback
 * released on the JS thread, so later calls are dropped; invokeAndKeepAlive leaves it usable. If
 * the object is collected while still unreleased, finalize posts MyRunnableEx to remove the native
 * callback.
 */
package com.taobao.android.weex_framework.bridge;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_framework.util.WeexTracing;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class SimpleMUSCallback implements MUSCallback {
    /**
     * Task posted by finalize. Being a static class, it keeps no reference to the callback being
     * finalized, and it holds the instance strongly until it runs on the JS thread.
     */
    public static class MyRunnableEx extends RunnableEx {
        private static transient /* synthetic */ IpChange $ipChange;
        private final MUSDKInstance mMusdkInstance;
        private final int mCallbackId;

        static {
            ReportUtil.addClassCallTime(1801062796);
        }

        public MyRunnableEx(MUSDKInstance musdkInstance, int callbackId) {
            this.mMusdkInstance = musdkInstance;
            this.mCallbackId = callbackId;
        }

        public void safeRun() throws Exception {
            IpChange ipChange = $ipChange;
            // When AndroidInstantRuntime reports support for this key, the call goes to ipChange
            // and the body below is skipped. Most methods in these files open with the same check.
            if (AndroidInstantRuntime.support(ipChange, "102122")) {
                ipChange.ipc$dispatch("102122", new Object[]{this});
            } else {
                MUSInstanceNativeBridge.removeCallback(this.mMusdkInstance, this.mCallbackId);
            }
        }
    }

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Flow id passed to WeexTracing.flowEnd when a posted task finds the callback already
     * released; it is fixed at 0.
     */
    private final long traceId = 0;

    /**
     * Held weakly so a pending callback does not keep the instance alive. Once the reference is
     * cleared, invoke, invokeAndKeepAlive, release and finalize all return without posting.
     */
    private final WeakReference<MUSDKInstance> instance;

    private final int callbackId;
    /**
     * Volatile because it is read on the caller's thread and written on the JS thread by invoke's
     * task.
     */
    private volatile boolean released = false;
    /**
     * Passed to setExecuteContextInternal just before each native invokeCallback.
     */
    private final Object executeContext;

    static {
        ReportUtil.addClassCallTime(-1302084428);
        ReportUtil.addClassCallTime(230857286);
    }

    public SimpleMUSCallback(@NonNull MUSDKInstance instance, int callbackId, Object executeContext) {
        this.instance = new WeakReference<>(instance);
        this.callbackId = callbackId;
        this.executeContext = executeContext;
    }

    @AnyThread
    public void invoke(final Object... data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102163")) {
            ipChange.ipc$dispatch("102163", new Object[]{this, data});
            return;
        }
        // A callback that has already fired through invoke is dropped here without posting a task.
        if (released) {
            return;
        }
        final MUSDKInstance ins = instance.get();
        if (ins == null || ins.isDestroyed()) {
            return;
        }
        ins.postTaskToJs(new RunnableEx() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1467651007);
            }

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "102202")) {
                    ipChange.ipc$dispatch("102202", new Object[]{this});
                } else {
                    // Re-checked on the JS thread because several invoke calls can pass the first
                    // check before any of their tasks runs. A task that finds the flag already set
                    // only ends the trace flow.
                    if (released) {
                        WeexTracing.flowEnd("Inst#InvokeCallback/post", traceId);
                        return;
                    }
                    // Set before the native call, so the callback counts as released even if
                    // invokeCallback throws.
                    released = true;
                    ins.setExecuteContextInternal(executeContext);
                    // Arguments are converted on the JS thread. The final false is the only
                    // difference from the call in invokeAndKeepAlive, which passes true.
                    MUSInstanceNativeBridge.invokeCallback(ins, callbackId, transform(data), false);
                }
            }
        });
    }

    @Override
    public void invokeAndKeepAlive(final Object... data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102171")) {
            ipChange.ipc$dispatch("102171", new Object[]{this, data});
            return;
        }
        if (released) {
            return;
        }
        // Goes through checkInstance, which also logs a warning when the instance has been
        // collected.
        final MUSDKInstance ins = checkInstance();
        if (ins == null || ins.isDestroyed()) {
            return;
        }
        ins.postTaskToJs(new RunnableEx() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1467651006);
            }

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "102142")) {
                    ipChange.ipc$dispatch("102142", new Object[]{this});
                } else {
                    if (released) {
                        WeexTracing.flowEnd("Inst#InvokeCallbackKeepAlive/post", traceId);
                        return;
                    }
                    // released is not set here, so the callback can be fired again.
                    ins.setExecuteContextInternal(executeContext);
                    MUSInstanceNativeBridge.invokeCallback(ins, callbackId, transform(data), true);
                }
            }
        });
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102174")) {
            ipChange.ipc$dispatch("102174", new Object[]{this});
            return;
        }
        if (released) {
            return;
        }
        final MUSDKInstance ins = checkInstance();
        if (ins == null || ins.isDestroyed()) {
            return;
        }
        ins.postTaskToJs(new RunnableEx() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1467651005);
            }

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "102101")) {
                    ipChange.ipc$dispatch("102101", new Object[]{this});
                } else {
                    // A callback that has already fired through invoke is not removed again.
                    if (released) {
                        return;
                    }
                    MUSInstanceNativeBridge.removeCallback(ins, callbackId);
                }
            }
        });
    }

    /**
     * Returns the live instance, or null when it has been collected (logged as a warning) or
     * destroyed.
     */
    private MUSDKInstance checkInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102152")) {
            return (MUSDKInstance) ipChange.ipc$dispatch("102152", new Object[]{this});
        }
        MUSDKInstance instance = this.instance.get();
        if (instance == null) {
            MUSLog.w("[MUSCallback] MUSCallback is not valid because it is not alive");
            return null;
        }
        if (instance.isDestroyed()) {
            return null;
        }
        return instance;
    }

    /**
     * Converts the arguments for the native call. No arguments or a null array gives null, and a
     * null element stays null at its own index. Example: ("a", null) gives a two-slot array whose
     * second slot is null, provided "a" is a supported type.
     */
    @Nullable
    private MUSValue[] transform(Object... data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102177")) {
            return (MUSValue[]) ipChange.ipc$dispatch("102177", new Object[]{this, data});
        }
        if (data == null || data.length == 0) {
            return null;
        }

        MUSValue[] values = new MUSValue[data.length];
        int index = 0;

        for (Object datum : data) {
            if (datum == null) {
                values[index] = null;
                index++;
                continue;
            }
            // A single unsupported value discards the whole argument list.
            if (!MUSUtils.isValueTypeSupported(datum)) {
                // The new Exception only supplies a stack trace for the log; nothing is thrown.
                MUSLog.e("[MUSCallback] input data is not supported", new Exception());
                return new MUSValue[0];
            }
            values[index] = MUSUtils.castToMUSValue(datum);
            index++;
        }

        return values;
    }

    /**
     * Runs on the finalizer thread. When the callback never fired through invoke and the instance
     * is still reachable, it posts MyRunnableEx to remove the native callback; any throwable is
     * swallowed.
     */
    @Override
    protected void finalize() throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102160")) {
            ipChange.ipc$dispatch("102160", new Object[]{this});
            return;
        }
        try {
            if (released) {
                return;
            }
            MUSDKInstance instance = this.instance.get();
            if (instance != null) {
                instance.postTaskToJs(new MyRunnableEx(instance, callbackId));
            }
        } catch (Throwable t) {

        }
    }
}
