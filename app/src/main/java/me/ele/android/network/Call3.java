package me.ele.android.network;

import me.ele.android.network.request.RequestWrapper;

/**
 * A call that can be enqueued and canceled.
 */
public interface Call3 {

    /**
     * Schedules the request to be executed.
     */
    void enqueue(Listener responseCallback, RequestWrapper request);

    interface Listener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    /**
     * Returns true if this request has been canceled.
     */
    boolean isCanceled();

}
