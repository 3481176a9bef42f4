/*
 * Wraps a response callback: onResponse is forwarded directly, while onResult is routed by the
 * stored state. onResult first passes the response to AdResponseHandler, then calls the wrapped
 * callback inline only when state is 3 or 4 and the lowest AdStateManager flag bit is set.
 * Otherwise it posts the call through ThreadUtils2. State defaults to 0, which takes the
 * runOnMainThreadSafe path.
 */
package com.lorradex.mainthread;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdResponse;
import com.lorradex.autotest.AdResult;
import com.lorradex.jsbridge2.JsBridge2;
import com.lorradex.report.AdResponseHandler;
import com.lorradex.state.AdStateManager;
import com.lorradex.thread.ThreadUtils2;

@VersionInfo(value = {0, 1, 491, 39})
public class StatefulDelegate implements JsBridge2.ResponseCallback {
    // Read only by onResult and set through setState.
    public int state;
    public JsBridge2.ResponseCallback delegate;

    public StatefulDelegate(JsBridge2.ResponseCallback delegate) {
        this.delegate = delegate;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onResponse(int code, String msg, AdResult data) {
        if (delegate != null) delegate.onResponse(code, msg, data);
    }

    @Override
    public void onResult(final AdResponse response, final AdResult result) {
        AdResponseHandler.handle(response);
        // States 3 and 4 select the main-thread dispatch path
        boolean isLastOK = state == 3 || state == 4;

        boolean canCallByCurrentTread = false;

        if (isLastOK) {
            // Tests the lowest flag bit: flags 5 gives 1, so the call runs inline, while flags 4
            // gives 0, so it is posted.
            final boolean isShowing = (AdStateManager.getInstance().getFlags() & 1) == 1;
            canCallByCurrentTread = isShowing;
        }

        if (canCallByCurrentTread) {
            if (delegate != null) delegate.onResult(response, result);
        } else {
            if (delegate != null) {
                // The Runnable reads the delegate field when it runs, not when it is posted.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        delegate.onResult(response, result);
                    }
                };
                if (isLastOK) {
                    ThreadUtils2.runOnMainThread(run);
                } else {
                    ThreadUtils2.runOnMainThreadSafe(run);
                }
            }
        }
    }
}
