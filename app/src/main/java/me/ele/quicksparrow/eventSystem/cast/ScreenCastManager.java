/*
 * Watches displays through DisplayManager and reports cast changes to a CastCallback.
 * startMonitoring starts a dedicated HandlerThread, creating it again if it has died. It then
 * registers the listener through that thread's handler, so listener events arrive on that thread
 * rather than on the caller's. The registered flag stops a second registration. The singleton
 * accessor, the callback setter, stop, the scan of existing displays and the listener callbacks
 * are native.
 */
package me.ele.quicksparrow.eventSystem.cast;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.quicksparrow.SparrowLog;

/**
 * ScreenCastManager
 * 防止重复注册显示设备监听.
 * 事件都在子线程回调.
 */
public class ScreenCastManager {

    private final DisplayManager displayManager;
    /**
     * Copy-on-write, so a reader iterates over a snapshot while another thread adds or removes
     * ids.
     */
    private final List<Integer> connectedCastIds = new CopyOnWriteArrayList<>();
    private final CastDisplayListener displayListener;
    private CastCallback callback;
    /**
     * Volatile because the posted task writes it on the cast thread while startMonitoring reads it
     * on the caller's thread.
     */
    private volatile boolean registered = false;
    private HandlerThread castThread;
    private Handler castHandler;
    private static ScreenCastManager instance;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native static synchronized ScreenCastManager getInstance(Context context);

    public ScreenCastManager(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayListener = new CastDisplayListener();
    }

    public interface CastCallback {
        void onCastDisconnected(int displayId);

        void onCastStatusChanged(Display display);

        void onCastConnected(Display display);
    }

    public native void setCallback(CastCallback callback);

    public void startMonitoring() {
        synchronized (this) {
            // Returns early only after a registration has succeeded. A failed registration leaves
            // the flag false, so a later call tries again.
            if (registered) return;
            if (castThread == null || !castThread.isAlive()) {
                castThread = new HandlerThread("sparrow-cast-thread");
                castThread.start();
                castHandler = new Handler(castThread.getLooper());
            }
            // Registration runs on the cast thread, and the flag becomes true only if
            // registerDisplayListener returns without throwing.
            castHandler.post(() -> {
                try {
                    displayManager.registerDisplayListener(displayListener, castHandler);
                    registered = true;
                } catch (Exception e) {
                    SparrowLog.logDebug("displayManager register error: " + e.getMessage());
                }
            });
        }
        // Runs on the caller's thread after the lock is released, and possibly before the posted
        // registration has run.
        checkExistingDisplays();
    }

    public native void stopMonitoring();

    private native void checkExistingDisplays();

    private native boolean isValidCastDisplay(Display display);

    public class CastDisplayListener implements DisplayManager.DisplayListener {
        static {
            MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        }

        @Override
        public native void onDisplayAdded(int displayId);

        @Override
        public native void onDisplayRemoved(int displayId);

        @Override
        public native void onDisplayChanged(int displayId);
    }
}
