/*
 * Retries a request once a login attempt finishes: on login success the stored call is run again,
 * asynchronously with its callback when one was saved, otherwise synchronously, while login
 * failure and cancellation only log.
 */
package me.ele.android.network.gateway;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.Call3;
import me.ele.android.network.error.NetException;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.thread.MainThread2;

public class DefaultLoginListener implements Call3.Listener {
    private static final String TAG = "Network.DefaultLogin";
    /**
     * Holds the call to retry and its optional callback; here context.callback supplies the Call2
     * and context.call the Callback2.
     */
    private final RequestWrapper context;

    public DefaultLoginListener(RequestWrapper context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (Logger2.isLoggable()) {
            Logger2.log(TAG, "onReceive: NOTIFY_LOGIN_SUCCESS.");
            Logger2.log(TAG, "currentThread: " + Thread.currentThread().getName());
            Logger2.log(TAG, "retryRequest: " + context.request.toString());
        }

        final Call2 call = context.callback;
        final Callback2 callback2 = context.call;
        // 如果是回调调用，重新执行即可
        if (callback2 != null) {
            call.enqueue(callback2);
            return;
        }
        // keep the synchronous retry off the main thread
        if (MainThread2.isMainThread()) {
            // The result of execute() is discarded and a NetException is only printed, so nothing
            // reports the outcome of this retry.
            Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("RetrySyncRequest") {
                @Override
                protected void execute() {
                    try {
                        call.execute();
                    } catch (NetException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Already off the main thread, so the retry runs inline on the thread that delivered
            // the login result.
            try {
                call.execute();
            } catch (NetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure() {
        // Login failure leaves the original request without a retry.
        Logger2.d(TAG, "onReceive: NOTIFY_LOGIN_FAILED.");
    }

    @Override
    public void onCancel() {
        Logger2.d(TAG, "onReceive: NOTIFY_LOGIN_CANCEL.");
    }
}
