/*
 * Measures frame rate through Choreographer and passes the results to registered IMUSFpsListener
 * instances, using one lazily created singleton held by Holder. Registering the first listener
 * starts the tracker by posting fpsFrameCallback, and removing the last listener stops it by
 * removing that callback. The started flag makes repeated starts and stops harmless.
 * fpsFrameCallback is given mFpsListener, whose heartBeat re-posts the callback and forwards the
 * beat directly, while its sendFps switches to the main thread before calling each listener.
 */
package com.taobao.android.weex_framework.tool.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

@TargetApi(16)
public class MUSFpsTracker {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1736707719);
    }

    /**
     * Bound to the main looper, so fps values reach listeners on the UI thread whatever thread
     * produced them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Choreographer.getInstance is per thread and needs a Looper on the thread that first touches
     * Holder, so the first call into this class must come from a Looper thread.
     */
    private Choreographer choreographer = Choreographer.getInstance();
    private FpsFrameCallback fpsFrameCallback = new FpsFrameCallback();

    private Set<IMUSFpsListener> fpsListeners = new HashSet<>();

    private boolean started = false;

    private MUSFpsTracker() {
        // mFpsListener is already set at this point even though it is declared below, because
        // field initializers run in textual order before the constructor body.
        fpsFrameCallback.setListener(mFpsListener);
    }


    private IMUSFpsListener mFpsListener = new IMUSFpsListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1766161350);
            ReportUtil.addClassCallTime(896420410);
        }

        @Override
        public void heartBeat() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"95326")){
                ipChange.ipc$dispatch("95326",new Object[]{this});
                return;
            }
            // Choreographer frame callbacks fire once, so re-posting here keeps measurement going
            // frame after frame. It happens even when no listener is registered.
            choreographer.postFrameCallback(fpsFrameCallback);

            if(fpsListeners.isEmpty()){
                return;
            }

            // Listeners get the beat synchronously on the calling thread, unlike sendFps, which
            // goes through the handler.
            for (IMUSFpsListener listener : fpsListeners) {
                listener.heartBeat();
            }
        }

        @Override
        public void sendFps(final double fps) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"95334")){
                ipChange.ipc$dispatch("95334",new Object[]{this,new Double(fps)});
                return;
            }

            // fps is captured as a final value, so each posted task reports the reading taken at
            // that moment even if newer ones arrive before it runs.
            handler.post(new RunnableEx() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(768976595);
                }

                @Override
                public void safeRun() throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"95254")){
                        ipChange.ipc$dispatch("95254",new Object[]{this});
                        return;
                    }
                    if(fpsListeners.isEmpty()){
                        return;
                    }

                    for (IMUSFpsListener listener : fpsListeners) {
                        listener.sendFps(fps);
                    }
                }
            });

        }
    };



    public static void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95286")){
            ipChange.ipc$dispatch("95286",new Object[0]);
            return;
        }
        // Choreographer exists only from API 16, so on older devices start returns before touching
        // Holder.
        if(Build.VERSION.SDK_INT < 16){
            return;
        }

        Holder.INSTANCE.startTracker();
    }

    public static void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95291")){
            ipChange.ipc$dispatch("95291",new Object[0]);
            return;
        }
        if(Build.VERSION.SDK_INT < 16){
            return;
        }
        Holder.INSTANCE.stopTracker();
    }

    private void startTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95288")){
            ipChange.ipc$dispatch("95288",new Object[]{this});
            return;
        }

        // A repeated start returns here, so the callback is never queued twice.
        if (started) {
            return;
        }

        started = true;

        choreographer.postFrameCallback(fpsFrameCallback);
    }

    private void stopTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95297")){
            ipChange.ipc$dispatch("95297",new Object[]{this});
            return;
        }
        if (!started) {
            return;
        }
        started = false;

        if (fpsFrameCallback != null) {
            choreographer.removeFrameCallback(fpsFrameCallback);
        }
    }

    public static void registerFpsListener(IMUSFpsListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95274")){
            ipChange.ipc$dispatch("95274",new Object[]{listener});
            return;
        }

        // Checked before adding, so only the first listener starts tracking. A duplicate add
        // leaves the set unchanged, and start does nothing while already running.
        if(Holder.INSTANCE.fpsListeners.isEmpty()){
            start();
        }

        Holder.INSTANCE.fpsListeners.add(listener);
    }

    public static void unregisterFpsListener(IMUSFpsListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95299")){
            ipChange.ipc$dispatch("95299",new Object[]{listener});
            return;
        }

        Holder.INSTANCE.fpsListeners.remove(listener);

        // Removing a listener that was never registered still stops tracking if the set is then
        // empty. stop does nothing when tracking is already stopped.
        if(Holder.INSTANCE.fpsListeners.isEmpty()){
            stop();
        }
    }


    /**
     * Holder idiom: the JVM creates INSTANCE on first access to Holder, once and thread-safely.
     */
    private static final class Holder {
        static {
            ReportUtil.addClassCallTime(-44223657);
        }
        private static final MUSFpsTracker INSTANCE = new MUSFpsTracker();
    }

}
