/*
 * Process-wide singleton that holds the application context, the installed adapter, an init flag
 * and a background handler. Most accessors forward to the adapter and return null when no adapter
 * has been set. Several chain through another accessor, so a null at any step gives null.
 * Monitoring prefers the adapter's monitor and otherwise falls back to a built-in one created in
 * the constructor. The constructor also starts a dedicated handler thread whose looper backs
 * handler(), so work posted there runs off the main thread.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.preload.IPreRenderCallback;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.tabcontainer.TabContainerMonitorHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class PHAGlobal {
    public static final String BUILD_VERSION = "1.7.0.1";

    private Context mContext;
    private Handler mHandler;
    private PHAAdapter mAdapter;
    /**
     * Kept atomic so threads see the latest value; only setInited changes it, and nothing in this
     * class calls that itself.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private PHAMonitor mPHAMonitor;
    private boolean mEnableDebugHeader = false;

    /**
     * Holder idiom: the JVM initializes this class on the first instance() call, so the singleton
     * and its handler thread are created lazily and once, without locking.
     */
    private static final class SingleHolder {
        private static final PHAGlobal INSTANCE = new PHAGlobal();
    }

    public static PHAGlobal instance() {
        return SingleHolder.INSTANCE;
    }

    public Context context() {
        return mContext;
    }

    /**
     * Stored as given; context() returns null until this is called.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public Handler handler() {
        return mHandler;
    }

    public void setAdapter(PHAAdapter adapter) {
        this.mAdapter = adapter;
    }

    public PHAAdapter adapter() {
        return mAdapter;
    }

    public void setInited(boolean inited) {
        mInited.set(inited);
    }

    /**
     * Only toggles the debug-header flag read back by isDebugHeaderEnable.
     */
    public void setAirGreyEnable(boolean isDebugHeaderEnable) {
        mEnableDebugHeader = isDebugHeaderEnable;
    }

    public boolean isDebugHeaderEnable() {
        return mEnableDebugHeader;
    }

    public boolean inited() {
        return mInited.get();
    }

    /**
     * The adapter's monitor wins when it exists; otherwise the built-in monitor from the
     * constructor is used, so a missing adapter still yields a monitor.
     */
    public IPHAMonitor phaMonitor() {
        if (mAdapter != null && mAdapter.getMonitor() != null) {
            return mAdapter.getMonitor();
        } else {
            return mPHAMonitor;
        }
    }

    /**
     * Follows whichever monitor phaMonitor picked, so without an adapter monitor this comes from
     * the built-in one.
     */
    public IPHAMonitorHandler tabContainerMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getTabContainerMonitor();
        } else {
            return null;
        }
    }

    public IPHAAssetsHandler assetsHandler() {
        if (mAdapter != null) {
            return mAdapter.getPHAAssetsHandler();
        } else {
            return null;
        }
    }

    public PHAContainerAdapter phaContainerAdapter() {
        if (mAdapter != null) {
            return mAdapter.getPHAContainerAdapter();
        } else {
            return null;
        }
    }

    public TabContainerAdapter tabContainerAdapter() {
        if (mAdapter != null) {
            return mAdapter.getTabContainerAdapter();
        } else {
            return null;
        }
    }

    /**
     * Chains two lookups: null when there is no adapter or the adapter supplies no tab container
     * adapter.
     */
    public ITabContainerConfig tabContainerConfig() {
        if (tabContainerAdapter() != null) {
            return tabContainerAdapter().getConfig();
        } else {
            return null;
        }
    }

    public IUserTrack phaContainerUserTrackHandler() {
        if (phaContainerAdapter() != null) {
            return phaContainerAdapter().getUserTrack();
        } else {
            return null;
        }
    }

    public ILogHandler logHandler() {
        if (mAdapter != null) {
            return mAdapter.getLogHandler();
        } else {
            return null;
        }
    }

    public IPHALoggerHandler loggerHandler() {
        if (mAdapter != null) {
            return mAdapter.getPHALoggerHandler();
        } else {
            return null;
        }
    }

    public IJSEngineHandler jsEngineHandler() {
        if (mAdapter != null) {
            return mAdapter.getJSEngineHandler();
        } else {
            return null;
        }
    }

    public IImageLoader imageLoader() {
        if (mAdapter != null) {
            return mAdapter.getImageLoader();
        } else {
            return null;
        }
    }

    public Class<? extends ITabHeaderHandler> tabHeaderHandler() {
        if (mAdapter != null) {
            return mAdapter.getTabHeaderHandler();
        } else {
            return null;
        }
    }

    public IPreRenderCallback getPreRenderCallback() {
        if (mAdapter != null) {
            return mAdapter.getPreRenderCallback();
        } else {
            return null;
        }
    }

    private PHAGlobal() {
        // The thread must be started before getLooper, which waits until its looper is ready;
        // nothing here quits it, so it stays up for the life of the singleton.
        final HandlerThread thread = new HandlerThread("NativeSideRender");
        thread.start();

        mHandler = new Handler(thread.getLooper());

        // Fallback monitor wired with a tab container monitor, used whenever the adapter provides
        // none.
        mPHAMonitor = new PHAMonitor.Builder().setTabContainerMonitor(new TabContainerMonitorHandler()).build();
    }

}
