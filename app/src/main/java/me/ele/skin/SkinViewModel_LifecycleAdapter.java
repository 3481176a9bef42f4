/*
 * Forwards lifecycle events from an owner to the matching SkinViewModel callbacks, optionally
 * letting a MethodCallsLogger approve each call before it runs.
 */
package me.ele.skin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Generated code do not modify!
 */
@SuppressWarnings("unused")
public class SkinViewModel_LifecycleAdapter implements GeneratedAdapter {
    static {
        ReportUtil.addClassCallTime(1029118951);
        ReportUtil.addClassCallTime(753730763);
    }

    /**
     * Receives every dispatched callback; set once by the package-private constructor.
     */
    final SkinViewModel viewModel;

    SkinViewModel_LifecycleAdapter(SkinViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAnyCalled,
                            MethodCallsLogger logger) {
        // A null logger means any matching callback runs without approval.
        boolean hasLogger = logger != null;
        // When onAnyCalled is true nothing is dispatched, since the view model has no ON_ANY
        // handler.
        if (onAnyCalled) {
            return;
        }
        // Each match returns at once, so at most one callback runs per call; ON_START, ON_STOP and
        // other events match no branch and do nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            // A false result from approveCall skips the callback.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                viewModel.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                viewModel.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                viewModel.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModel.onDestroy();
            }
            return;
        }
    }
}
