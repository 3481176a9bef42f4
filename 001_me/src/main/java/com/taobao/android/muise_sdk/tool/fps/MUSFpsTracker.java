/*
 * Keeps one FpsFrameCallback running on the main Choreographer and fans its results out to
 * registered listeners. The constructor wires the inner mFpsListener into the callback. On each
 * heartBeat that listener re-posts the callback for the next frame, which keeps the per-frame loop
 * alive, and relays the heartBeat to every registered listener. On sendFps, which arrives from the
 * FPS background thread, it posts to the main looper before relaying the rate. Registering the
 * first listener starts tracking and removing the last stops it; start and stop do nothing below
 * API 16. Each method forwards to $ipChange when it is set.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

@TargetApi(16)
public class MUSFpsTracker {
    public static transient volatile IpChange $ipChange;
    /**
     * Choreographer.getInstance binds to the looper of the thread that first initializes Holder,
     * and that thread must have a looper.
     */
    private Choreographer choreographer = Choreographer.getInstance();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A HashSet, so registering the same listener twice keeps one entry and one unregister removes
     * it.
     */
    private Set<IMUSFpsListener> fpsListeners = new HashSet();
    private IMUSFpsListener mFpsListener = new IMUSFpsListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void sendFps(final double fps) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // sendFps is called on the FpsThreadUtil thread, so the rate is moved to the main
                // looper before listeners see it.
                MUSFpsTracker.this.handler.post(new RunnableEx() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void safeRun() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (!MUSFpsTracker.this.fpsListeners.isEmpty()) {
                                for (IMUSFpsListener listener : MUSFpsTracker.this.fpsListeners) {
                                    listener.sendFps(fps);
                                }
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                    }
                });
            } else {
                ipChange.ipc$dispatch("sendFps.(D)V", new Object[]{this, new Double(fps)});
            }
        }

        @Override
        public void heartBeat() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Re-posting here is what makes the callback fire on every frame; without it,
                // tracking would stop after one frame.
                MUSFpsTracker.this.choreographer.postFrameCallback(MUSFpsTracker.this.fpsFrameCallback);
                if (!MUSFpsTracker.this.fpsListeners.isEmpty()) {
                    for (IMUSFpsListener listener : MUSFpsTracker.this.fpsListeners) {
                        listener.heartBeat();
                    }
                }
            } else {
                ipChange.ipc$dispatch("heartBeat.()V", new Object[]{this});
            }
        }
    };
    private FpsFrameCallback fpsFrameCallback = new FpsFrameCallback();
    private boolean started = false;

    static {
        ReportUtil.addClassCallTime(-1837529359);
    }

    public static final class Holder {
        public static transient volatile IpChange $ipChange;
        private static final MUSFpsTracker INSTANCE;

        static {
            ReportUtil.addClassCallTime(-43317537);
            INSTANCE = new MUSFpsTracker();
        }

        private Holder() {
        }
    }

    private MUSFpsTracker() {
        // Routes the callback's heartBeat and sendFps through mFpsListener, which then reaches the
        // registered listeners.
        this.fpsFrameCallback.setListener(this.mFpsListener);
    }

    public static void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (Build.VERSION.SDK_INT >= 16) {
                Holder.INSTANCE.startTracker();
            }
        } else {
            ipChange.ipc$dispatch("start.()V", new Object[0]);
        }
    }

    public static void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (Build.VERSION.SDK_INT >= 16) {
                Holder.INSTANCE.stopTracker();
            }
        } else {
            ipChange.ipc$dispatch("stop.()V", new Object[0]);
        }
    }

    private void startTracker() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The started flag stops a second start from posting a duplicate callback.
            if (!this.started) {
                this.started = true;
                this.choreographer.postFrameCallback(this.fpsFrameCallback);
            }
        } else {
            ipChange.ipc$dispatch("startTracker.()V", new Object[]{this});
        }
    }

    private void stopTracker() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.started) {
                this.started = false;
                if (this.fpsFrameCallback != null) {
                    // Removes the pending callback so no further doFrame calls it again.
                    this.choreographer.removeFrameCallback(this.fpsFrameCallback);
                }
            }
        } else {
            ipChange.ipc$dispatch("stopTracker.()V", new Object[]{this});
        }
    }

    public static void registerFpsListener(IMUSFpsListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The check runs before the add, so tracking starts only when the set goes from empty
            // to non-empty.
            if (Holder.INSTANCE.fpsListeners.isEmpty()) {
                start();
            }
            Holder.INSTANCE.fpsListeners.add(listener);
            return;
        }
        ipChange.ipc$dispatch("registerFpsListener.(Lcom/taobao/android/muise_sdk/tool/fps/IMUSFpsListener;)V", new Object[]{listener});
    }

    public static void unregisterFpsListener(IMUSFpsListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Holder.INSTANCE.fpsListeners.remove(listener);
            // Tracking stops once the last listener is gone; removing a listener that was never
            // added can also trigger this when the set is empty.
            if (Holder.INSTANCE.fpsListeners.isEmpty()) {
                stop();
            }
        } else {
            ipChange.ipc$dispatch("unregisterFpsListener.(Lcom/taobao/android/muise_sdk/tool/fps/IMUSFpsListener;)V", new Object[]{listener});
        }
    }
}
