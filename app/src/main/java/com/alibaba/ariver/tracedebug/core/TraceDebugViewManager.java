/*
 * Drives the trace-debug panel and state overlay for an app, posting all view work to the main
 * thread through prebuilt Runnables. showTraceDebugPanel creates the panel in connecting state.
 * After that, each toggleTraceDebugPanelStatus call flips a connection flag and switches the panel
 * between connected and disconnected text, chosen by the debug mode. Nothing happens unless the
 * app had an AppContext at construction, and toggles are ignored until the panel-show action has
 * run.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;

import me.ele.R;

public class TraceDebugViewManager {
    private static final String TAG = "AriverTraceDebug:" + TraceDebugViewManager.class.getSimpleName();
    private App mApp;
    private AppContext mAppContext;
    /**
     * Starts false, so the first toggle shows the connected state, the second the disconnected
     * one, and so on in turn.
     */
    private volatile boolean mConnStatus;
    private volatile boolean mIsPanelShow;
    /**
     * Set once in the constructor from whether the app had an AppContext. Both public methods
     * return early when it is false.
     */
    private volatile boolean mIsValid;
    private TraceDebugInfoPanelView mPanelView;
    private TraceDebugStateView mStateView;
    private volatile TraceDebugMode mTraceDebugMode;
    private View.OnClickListener mExitAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TraceDebugViewManager.this.mApp != null) {
                TraceDebugViewManager.this.mApp.exit();
            }
        }
    };
    private Runnable mShowPanelAction = new Runnable() {
        @Override
        public void run() {
            // mPanelView is assigned before mIsPanelShow is set, so a toggle, which requires
            // mIsPanelShow, finds the panel already created.
            TraceDebugViewManager.this.mPanelView = new TraceDebugInfoPanelView(TraceDebugViewManager.this.mAppContext.getContext());
            TraceDebugViewManager.this.mPanelView.setStateConnecting(R.string.tiny_trace_debug_connecting);
            TraceDebugViewManager.this.mIsPanelShow = true;
        }
    };
    private Runnable mConnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            TraceDebugViewManager.this.mPanelView.setStateConnected(getPanelTextResourceIdBy(TraceDebugViewManager.this.mTraceDebugMode));
        }

        // Maps the mode to the connected panel text; a mode outside the three cases yields 0.
        int getPanelTextResourceIdBy(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.tiny_trace_debug_connected;
                case NET_DEBUG:
                    return R.string.tiny_trace_debug_network_connected;
                case EXPERIENCE_DEBUG:
                    return R.string.tiny_trace_debug_experience_connected;
                default:
                    return 0;
            }
        }
    };
    private Runnable mDisconnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            TraceDebugViewManager.this.mPanelView.setStateConnectFailed(getPanelTextResourceIdBy(TraceDebugViewManager.this.mTraceDebugMode));
            // On each disconnect a new state view is built and made visible (0 is View.VISIBLE).
            // Its exit button is wired to call App.exit.
            TraceDebugViewManager.this.mStateView = new TraceDebugStateView(TraceDebugViewManager.this.mAppContext.getContext());
            TraceDebugViewManager.this.mStateView.setStateText(getStateTextResourceIdBy(TraceDebugViewManager.this.mTraceDebugMode));
            TraceDebugViewManager.this.mStateView.setVisibility(0);
            TraceDebugViewManager.this.mStateView.setExitListener(TraceDebugViewManager.this.mExitAction);
        }

        int getPanelTextResourceIdBy(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.tiny_trace_debug_disconnected;
                case NET_DEBUG:
                    return R.string.tiny_trace_debug_network_disconnected;
                case EXPERIENCE_DEBUG:
                    return R.string.tiny_trace_debug_experience_disconnected;
                default:
                    return 0;
            }
        }

        // Picks the interruption message for the state view, which is separate from the panel's
        // disconnected text.
        int getStateTextResourceIdBy(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.tiny_trace_debug_connect_interrupt;
                case NET_DEBUG:
                    return R.string.tiny_trace_debug_network_connect_interrupt;
                case EXPERIENCE_DEBUG:
                    return R.string.tiny_trace_debug_experience_connect_interrupt;
                default:
                    return 0;
            }
        }
    };

    public TraceDebugViewManager(App app, TraceDebugMode traceDebugMode) {
        this.mApp = app;
        this.mAppContext = app.getAppContext();
        // Without an AppContext the views cannot obtain a Context, so the manager stays inert.
        this.mIsValid = this.mAppContext != null;
        this.mTraceDebugMode = traceDebugMode;
    }

    public void showTraceDebugPanel() {
        if (!this.mIsValid) {
            return;
        }
        // Skipped once the show action has run. mIsPanelShow is only set inside that action, on
        // the main thread.
        if (!this.mIsPanelShow) {
            ExecutorUtils.runOnMain(this.mShowPanelAction);
        }
    }

    public void toggleTraceDebugPanelStatus() {
        if (this.mIsValid && this.mIsPanelShow && this.mAppContext != null) {
            RVLogger.d(TAG, "toggleTraceDebugPanelStatus...");
            // Chooses by the flag's value before flipping it: false posts the connected action and
            // true posts the disconnected one. The flip then happens here, on the calling thread,
            // right after posting.
            if (!this.mConnStatus) {
                ExecutorUtils.runOnMain(this.mConnectedPanelAction);
            } else {
                ExecutorUtils.runOnMain(this.mDisconnectedPanelAction);
            }
            this.mConnStatus = !this.mConnStatus;
        }
    }
}
